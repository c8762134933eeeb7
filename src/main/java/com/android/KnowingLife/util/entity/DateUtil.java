package com.android.KnowingLife.util.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/** True when more than the given minutes have passed since lastTime. */
	public static boolean isNeedRefresh(Calendar lastTime, int minutes) {
		return System.currentTimeMillis() - lastTime.getTimeInMillis() > minutes * 60L * 1000L;
	}

	/** True when the time ("yyyy-MM-dd HH:mm:ss") has passed; false when it is later or unreadable. */
	public static boolean compareTimeForDate(String time) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			return date.before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
