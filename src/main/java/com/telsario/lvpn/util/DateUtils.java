/*
 * Formats and parses dates with shared patterns for day, hour-start and compact time strings, and
 * computes local day and month boundaries. Boundary helpers round-trip through a day string to
 * drop the time part; on failure the today helpers fall back to the current instant, the month
 * helpers to null, and the parsers to 0.
 */
package com.telsario.lvpn.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat hourFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat compactTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HHmmss");
	/**
	 * Digits in the pattern are literal, so minutes and seconds always print as 0000.
	 */
	private static SimpleDateFormat hourStartFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH0000");

	public static int getDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns 0 when the string does not match 'yyyy-MM-dd HHmmss'.
	 */
	public static long parseCompactTime(String dateString) {
		Date date = null;
		try {
			date = compactTimeFormat.parse(dateString);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String formatCompactTime(Date date) {
		return compactTimeFormat.format(date);
	}

	/**
	 * Compares the 'yyyy-MM' prefix of both dates, so it checks the year as well as the month; 0
	 * maps to the epoch.
	 */
	public static boolean isSameMonth(long time) {
		String timeDate = dateFormat.format(new Date(time));
		String today = dateFormat.format(new Date());
		if (timeDate.substring(0, 7).equals(today.substring(0, 7))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same behaviour as parseCompactTime.
	 */
	public static long parseCompactTimeValue(String dateString) {
		Date date = null;
		try {
			date = compactTimeFormat.parse(dateString);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String currentHourStart() {
		return hourStartFormat.format(new Date());
	}

	public static String formatHourStart(Date date) {
		return hourStartFormat.format(date);
	}

	public static int getDaysInMonth() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Rolling back one from day 1 wraps to the month's last day without changing the month,
		// e.g. 28 in a non-leap February.
		cal.roll(Calendar.DAY_OF_MONTH, -1);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static Date startOfToday() {
		Date date = new Date();
		try {
			String day = dateFormat.format(date);
			// Parsing the day-only string yields local midnight.
			date = dateFormat.parse(day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date endOfToday() {
		Date date = new Date();
		try {
			String day = dateFormat.format(date);
			// The end is 23:59:59 with zero milliseconds.
			date = dateTimeFormat.parse(day + " 23:59:59");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date startOfMonth() {
		Date date = null;
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			date = dateFormat.parse(dateFormat.format(cal.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date endOfMonth() {
		Date date = null;
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// The first of next month minus one day lands on this month's last day.
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			date = dateTimeFormat.parse(dateFormat.format(cal.getTime())
					+ " 23:59:59");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
