/*
 * Builds and shows a toast with the given duration in a single call.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once.
 */
public class ToastUtils {

	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
