package com.sydevel.takeadvantage.utils;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Text files in the app's private storage (openFileOutput/openFileInput) and in its assets.
 */
public class FileUtil {

	public static void writeFile(Context context, String name, String content) {
		try {
			OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean exists(Context context, String name) {
		return name != null && name.length() > 0 && context.getFileStreamPath(name).isFile();
	}

	/** The file's text, or null when it cannot be read. */
	public static String readFile(Context context, String name) {
		try {
			return StreamUtils.parserInputStream(context.openFileInput(name));
		} catch (Exception e) {
			return null;
		}
	}

	/** The asset's text, or null when it cannot be read. */
	public static String readAssets(Context context, String name) {
		try {
			return StreamUtils.parserInputStream(context.getAssets().open(name));
		} catch (IOException e) {
			return null;
		}
	}
}
