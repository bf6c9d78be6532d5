package com.sydevel.takeadvantage.jpush;

/**
 * Small helpers of the push receiver.
 */
public class ExampleUtil {

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
