package com.sydevel.takeadvantage.utils;

import java.util.Calendar;

/**
 * Checks a resident ID number: 18 characters with the GB 11643 check digit, or the old 15 digits;
 * the birth date in it must be a real date, not in the future.
 */
public class IDCard {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK = "10X98765432";

	public IDCard() {
	}

	public boolean verify(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			return isBirthday("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9X]") || !isBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return id.charAt(17) == CHECK.charAt(sum % 11);
	}

	/** yyyyMMdd is a real date, from 1900 on and not after today. */
	private boolean isBirthday(String ymd) {
		int year = Integer.parseInt(ymd.substring(0, 4));
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		cal.clear();
		cal.set(year, Integer.parseInt(ymd.substring(4, 6)) - 1, Integer.parseInt(ymd.substring(6, 8)));
		try {
			return year >= 1900 && !cal.getTime().after(new java.util.Date());
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
