package com.sydevel.takeadvantage.utils;

/**
 * Year, month and day out of a date text such as "1990-5-20" or "1990年05月20日" (its first three numbers).
 */
public class GetBirthdayInfo {

	public static int getYear(String date) {
		return part(date, 0);
	}

	public static int getMonth(String date) {
		return part(date, 1);
	}

	public static int getDay(String date) {
		return part(date, 2);
	}

	private static int part(String date, int index) {
		String[] parts = date.replaceFirst("^\\D+", "").split("\\D+");
		return parts.length > index ? String_U.Sring2Int(parts[index], 0) : 0;
	}
}
