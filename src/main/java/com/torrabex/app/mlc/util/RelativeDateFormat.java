/*
 * Turns a past instant into a short Chinese relative label by comparing it with the current clock:
 * seconds, minutes or hours ago, yesterday, days, months or years ago. The string overload parses
 * the text with a caller-supplied pattern and passes the result to the Date overload. That
 * overload picks a band by elapsed milliseconds and converts with truncating division.
 */
package com.torrabex.app.mlc.util;

import com.torrabex.app.ZttUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间转化（例：5分钟前，一小时前，1天前...）
 */
public class RelativeDateFormat {
	private static final long ONE_MINUTE = 60000L;
	private static final long ONE_HOUR = 3600000L;
	private static final long ONE_DAY = 86400000L;
	private static final long ONE_WEEK = 604800000L;

	private static final String ONE_SECOND_AGO = "秒前";
	private static final String ONE_MINUTE_AGO = "分钟前";
	private static final String ONE_HOUR_AGO = "小时前";
	private static final String ONE_DAY_AGO = "天前";
	private static final String ONE_MONTH_AGO = "月前";
	private static final String ONE_YEAR_AGO = "年前";

	public static void main(String[] args) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:m:s")
				.parse("2013-11-11 18:35:35");
		ZttUtils.println(RelativeDateFormat.format(date));
	}

	/**
	 * Returns an empty string when the text does not match the pattern; the parse error is only
	 * printed.
	 */
	public static String format(String date, String format) {
		String formatDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date d = sdf.parse(date);
			formatDate = RelativeDateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatDate;
	}

	public static String format(Date date) {
		String formatDate = "";
		// A negative difference, meaning a future date, falls into the first band and, after
		// clamping, reads as one second ago.
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff < ONE_MINUTE) {
			r = RelativeDateFormat.toSeconds(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_SECOND_AGO;
		} else if (diff < 45 * ONE_MINUTE) {
			r = RelativeDateFormat.toMinutes(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_MINUTE_AGO;
		} else if (diff < ONE_DAY) {
			r = RelativeDateFormat.toHours(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_HOUR_AGO;
		} else if (diff < 2 * ONE_DAY) {
			formatDate = "昨天";
		} else if (diff < 30 * ONE_DAY) {
			r = RelativeDateFormat.toDays(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_DAY_AGO;
		} else if (diff < 48 * ONE_WEEK) {
			r = RelativeDateFormat.toMonths(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_MONTH_AGO;
		} else {
			// Years use 365-day years, so 400 days gives 1.
			r = RelativeDateFormat.toYears(diff);
			r = 0 < r ? r : 1;
			formatDate = r + ONE_YEAR_AGO;
		}
		return formatDate;
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}
}
