package com.sydevel.takeadvantage.utils;

/**
 * Input checks: digits only, and text free of emoji.
 */
public class PatterMaUtil {

	/** True when the text holds digits only (the empty text included). */
	public static boolean isNumber(String s) {
		return s != null && s.matches("[0-9]*");
	}

	/** True when the text has no emoji (no surrogate pairs, no dingbat or misc-symbol characters). */
	public static boolean isEmojiCharacter(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
				return false;
			}
		}
		return true;
	}
}
