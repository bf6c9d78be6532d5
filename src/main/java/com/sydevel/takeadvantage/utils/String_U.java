package com.sydevel.takeadvantage.utils;

/**
 * Lenient number parsing: the default is returned for null or malformed text.
 */
public class String_U {

	public static int Sring2Int(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float Sring2Float(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
