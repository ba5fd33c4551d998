/*
 * Formats the current time, or a time shifted by whole months, into fixed-pattern strings, and
 * converts SQL timestamps to dates. Each shared static SimpleDateFormat is locked on while
 * formatting because SimpleDateFormat keeps mutable state and is not thread-safe. The other
 * methods build a fresh formatter per call instead, so they need no lock.
 */
package com.ralretec;

import com.torrabex.app.ZttUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 根据不同的需求定义时间格式，基于SimpleDateFormat类
 * 
 */
public class DateUtil {

	public static final String dtLong = "yyyyMMddHHmmss";

	public static final String dtShort = "yyyyMMdd";

	public static final String simple = "yyyy-MM-dd HH:mm:ss";

	public static SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	
	public static SimpleDateFormat sdfyyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat sdfyyMMdd = new SimpleDateFormat("yyMMdd");
	
	public static SimpleDateFormat sdfYYYYMMddHHmmssSSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	public static SimpleDateFormat sdfMMddHHmmssS = new SimpleDateFormat("MM-dd HH:mm:ss.S");
	
	public static SimpleDateFormat sdfYYMMddHHmmss = new SimpleDateFormat("yyMMddHHmmss");
	
	public static String getYYYYMMdd() {
		synchronized (sdfyyyyMMdd) { return sdfyyyyMMdd.format(new Date()); }
	}
	
	public static String getYYYY_MM_dd() {
		synchronized (sdfyyyy_MM_dd) { return sdfyyyy_MM_dd.format(new Date()); }
	}
	
	/**
	 * Parses with a local formatter, so no lock is needed. On any parse failure the error is
	 * printed and the input string is returned unchanged rather than thrown.
	 */
	public static String addMonth_YYYY_MM_dd(String date, int addMonths) {
		try {
			SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
			date=addMonth_YYYY_MM_dd(ft.parse(date), addMonths);
		} catch (Exception e) {
			ZttUtils.println("ERROR addMonth_YYYY_MM_dd:"+date);
			e.printStackTrace();
		}
		return date;
	}

	public static String addMonth_YYYY_MM_dd(Date date, int addMonths) {
		Calendar calender = Calendar.getInstance();
		calender.setTime(date);
		// Calendar clamps the day of month, so day 31 plus one month lands on the last day of a
		// 30-day month instead of rolling over. A negative addMonths moves backwards.
		calender.add(calender.MONTH, addMonths);
		synchronized (sdfyyyy_MM_dd) { return sdfyyyy_MM_dd.format(calender.getTime()); }
	}
	
	public static String addMonth_YYYY_MM_dd(int addMonths) {
		return addMonth_YYYY_MM_dd(new Date(), addMonths);
	}
	
	public static String getYYMMdd() {
		synchronized (sdfyyMMdd) { return sdfyyMMdd.format(new Date()); }
	} 
	

	public static String getYYYYMMddHHmmssSSS() {
		synchronized (sdfYYYYMMddHHmmssSSS) { return sdfYYYYMMddHHmmssSSS.format(new Date()); }
	}
	
	public static String getMMddHHmmssS() {
		synchronized (sdfMMddHHmmssS) { return sdfMMddHHmmssS.format(new Date()); }
	}
	
	public static String getYYMMddHHmmss() {
		synchronized (sdfYYMMddHHmmss) { return sdfYYMMddHHmmss.format(new Date()); }
	}
	
	public static Date TimestampToDate(Timestamp t) {
		if(t==null) {
			return null;
		}  
        // getTime includes the Timestamp's whole milliseconds, so only the sub-millisecond nanos
        // are lost in the copy.
        long time = t.getTime();    
        return new Date(time);    
    }
	
	public static void main(String[] args) {
		ZttUtils.println(addMonth_YYYY_MM_dd(12));
		ZttUtils.println(getYYYY_MM_dd());
	}
	
	/**
	 * 订单号
	 * 
	 * @return
	 */
	public static String getOrderNum() {
		Date date = new Date();
		// Same pattern as dtLong, with second resolution, so two calls within one second return
		// the same string.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); //设置日期格式
		return df.format(date);
	}
	
	/**
	 * 当前时间（yyyy-MM-dd HH:mm:ss）
	 * 
	 * @return
	 */
	public static String getDateFormatter() {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式
		return df.format(date);
	}

	// new Date()为获取当前系统时间
	public static String getDate() {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd"); //设置日期格式
		return df.format(date);
	}

	public static String getThree() {
		Random rad = new Random();
		// Yields 0 to 999 with no zero padding, so the length varies from one to three digits; for
		// example 7 gives "7".
		return rad.nextInt(1000) + "";
	}
}
