/*
 * Formats millisecond timestamps into display strings for chat and feed items. getChatTime labels
 * today, yesterday or the day before within the current month and falls back to getTime otherwise.
 * ShowIndateTime parses a date string and passes its epoch millis to getLastTime, which sorts the
 * elapsed seconds into relative phrases. Each call builds its own SimpleDateFormat in the default
 * time zone and locale.
 */
package com.torrabex.app.sc.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * Thirty days in seconds: getLastTime uses it as its month unit, and twelve of them as the
	 * limit before "很久以前".
	 */
	private static final long MDAY = 30 * 24 * 60 * 60;

	private static final long DAY = 24 * 60 * 60;

	public static String getTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}

	public static String getHourAndMin(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}

	private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

	/**
	 * True only when the gap is strictly over 30 s, so exactly 30000 ms gives false.
	 */
	public static boolean isLongTimeInterval(long currTime, long otherTime) {
		if (currTime - otherTime > INTERVAL_IN_MILLISECONDS) {
			return true;
		}
		return false;
	}

	public static String getChatTime(long timesamp) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date today = new Date(System.currentTimeMillis());
		Date otherDay = new Date(timesamp);
		// Difference in day-of-month only, e.g. today 15 and timestamp 14 gives 1; a future
		// timestamp in the same month gives a negative value and falls to default.
		int temp = Integer.parseInt(sdf.format(today))
				- Integer.parseInt(sdf.format(otherDay));

		// 不同年月时，日期之差没有意义
		SimpleDateFormat monthSdf = new SimpleDateFormat("yyyyMM");
		if (!monthSdf.format(today).equals(monthSdf.format(otherDay))) {
			return getTime(timesamp);
		}

		switch (temp) {
		case 0:
			result = "今天 " + getHourAndMin(timesamp);
			break;
		case 1:
			result = "昨天 " + getHourAndMin(timesamp);
			break;
		case 2:
			result = "前天 " + getHourAndMin(timesamp);
			break;

		default:
			result = getTime(timesamp);
			break;
		}

		return result;
	}

	/**
	 *显示朋友圈发表时间
	 * @param type
	 *            0 (yyyy-MM-dd HH:mm:ss) 1 (yyyy-MM-dd HH:mm)
	 */
	public static String ShowIndateTime(String str, int type) {
		// Returned unchanged when the string does not match the chosen pattern.
		String mtime = "很久以前";
		SimpleDateFormat sdf = null;
		if (type == 0) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		try {
			Date date = sdf.parse(str);
			mtime = getLastTime(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mtime;
	}

	public static String getLastTime(long lastTime) {
		DecimalFormat df = new DecimalFormat("0");
		String Duration = "刚刚";
		long curTime = System.currentTimeMillis();
		if (lastTime > 0) {
			// Whole elapsed seconds; zero or negative (same second or a future time) keeps "刚刚",
			// as does a non-positive lastTime.
			long time = ((curTime - lastTime) / 1000);
			if (time > 0) {
				if (time < 60) {
					Duration = time + "秒前";
				} else if (time >= 60 && time < 60 * 60) {
					// DecimalFormat "0" rounds rather than truncates: 90 s gives 1.5 and is shown
					// as 2.
					Duration = df.format((double) time / (double) 60) + "分钟前";
				} else if (time >= 60 * 60 && time < 24 * 60 * 60) {
					Duration = df.format((double) time / (double) (60 * 60))
							+ "小时前";
				} else if (time >= DAY && time < MDAY) {
					Duration = df.format((double) time / (double) DAY) + "天前";
				} else if (time >= MDAY && time < MDAY * 12) {
					Duration = df.format((double) time / (double) MDAY)
							+ "个月前";
				} else {
					Duration = "很久以前";
				}
			}
		}
		return Duration;

	}

}
