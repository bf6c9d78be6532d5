/*
 * Wraps android.util.Log, and a null message is logged as the text "null".
 */
package com.sydevel.takeadvantage.utils;

import android.util.Log;

/**
 * Log shorthands with the app's tag.
 */
public class LogUtil {
	private static final String TAG = "takeadvantage";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
