/*
 * Holds date helpers for reservations, all static. getWeekIdOfDateStr turns a "yyyy-MM-dd" string
 * into an index into WEEK_DAYS, which adapters use to label days. isSuitableReserv compares a
 * slot's start with the current clock time in minutes. initTodayToGetWorkDay formats today's date
 * in the same pattern.
 */
package com.ixdelix.reserve.utils;

import android.content.Context;
import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 预约用的日期工具
 */
public class DateUtil {

	/**
	 * 星期名称, indexed by getWeekIdOfDateStr (0 = 星期日).
	 */
	public static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 日期是星期几: 0 (星期日) .. 6 (星期六). A null or unparsable "yyyy-MM-dd" gives 0.
	 */
	public static int getWeekIdOfDateStr(String dateStr) {
		if (dateStr == null)
			return 0;
		try {
			// A new SimpleDateFormat is built on each call, so no formatter instance is shared
			// between callers or threads.
			Date date = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(dateStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
			// 0..6, matching the order of WEEK_DAYS.
			return calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 时间段今天是否还可以预约: true when the slot's start time ("HH:mm-HH:mm") has not yet come
	 * today. For example at 09:30, "10:00-11:00" gives true and "09:00-10:00" false. A null or
	 * malformed slot gives false.
	 */
	public static boolean isSuitableReserv(String timeStr) {
		if (timeStr == null)
			return false;
		// Only the part before the first "-" is used. A string with no "-" is treated as a start
		// time alone.
		String start = timeStr.split("-")[0].trim();
		String[] hm = start.split(":");
		if (hm.length < 2)
			return false;
		int startMinutes;
		try {
			// Converts the start to minutes after midnight. For example, "10:00" gives 10*60+0 =
			// 600.
			startMinutes = Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
		} catch (NumberFormatException e) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// The comparison is strict, so at the slot's exact start minute the result is false. For
		// example, at 10:00 the slot "10:00-11:00" gives 600 < 600, which is false.
		return nowMinutes < startMinutes;
	}

	/**
	 * 初始化当前日期. The workdays themselves come from getWorkdaysByService, so this only works
	 * out today's date ("yyyy-MM-dd") and posts nothing to the handler.
	 */
	public static String initTodayToGetWorkDay(Context context, Handler handler) {
		// Formats the current instant in the device's default time zone, using the same pattern
		// that getWeekIdOfDateStr parses.
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
	}

}
