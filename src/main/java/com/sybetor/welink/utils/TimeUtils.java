package com.sybetor.welink.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats of the times the server sends as epoch milliseconds, and the formats of the values the
 * date pickers produce ("yyyy-MM-dd" from the full-date picker, "yyyy-MM" from the month picker).
 * The formats are not thread-safe; they are used on the UI thread.
 */
public class TimeUtils {

	/** A full date as the date picker writes it (the longer form, tagged "^f"). */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/** A year and month as the month picker writes it (tagged "^d"). */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

	/** Date and time to the minute, e.g. 2015-11-20 14:05. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** The date only, e.g. 2015-11-20. */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** The calendar day a time falls on, used to group items per day; "" for no time. */
	public static String formatDay(Long millis) {
		if (millis == null)
			return "";
		return formatDate(millis.longValue());
	}
}
