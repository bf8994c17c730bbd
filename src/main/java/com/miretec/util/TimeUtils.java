package com.miretec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手机端日期时间
 */
public class TimeUtils {

	/** yyyyMMdd, the form the server's webDate comes back in. */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/** HHmmss, the form the server's webTime comes back in. */
	public static String getTime() {
		return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date());
	}

	/** Parses yyyy-MM-dd; an unreadable date gives null. */
	public static Date parseDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Whole days from start to end (0 on the same day); a null date counts as far apart. */
	public static int daysBetween(Date start, Date end) {
		if (start == null || end == null) {
			return Integer.MAX_VALUE;
		}
		long day = 24L * 60 * 60 * 1000;
		return (int) Math.abs(Math.round((end.getTime() - start.getTime()) / (double) day));
	}
}
