package com.sybetor.welink.chat.applib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times for the chat lists: the time of day today, "昨天" and the time yesterday, the date
 * within this year, else the full date.
 */
public class TimeFormatter {

	/**
	 * date must not be null: Calendar.setTime reads it.
	 */
	public static String format(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (sameDay(now, then))
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		Calendar yesterday = (Calendar) now.clone();
		// Clone first so now keeps today for the year check; on 1 January this lands on 31
		// December of the year before.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(yesterday, then))
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** True when the two times are within a minute of each other (no new time header in the chat). */
	public static boolean isCloseEnough(long time1, long time2) {
		long delta = time1 - time2;
		if (delta < 0)
			delta = -delta;
		// Exactly 60000 ms apart is no longer close.
		return delta < 60 * 1000;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
