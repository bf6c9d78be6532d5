package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews: a URL is fetched and decoded off the main thread (a GIF gives its
 * first frame); the bitmap is set on the main thread if the view still waits for that URL.
 */
public class ImageLoaderUtil {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoaderUtil");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** The URL each view waits for, so a recycled list row does not get an older image. */
	private static final Map<ImageView, String> WAITING = new WeakHashMap<ImageView, String>();

	/** Shows a grey placeholder until the image arrives. */
	public static void loadImage(String url, ImageView view) {
		view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
		load(url, view);
	}

	public static void loadImage(int resId, ImageView view) {
		WAITING.remove(view);
		view.setImageResource(resId);
	}

	/** Keeps what the view shows until the image arrives. */
	public static void loadImageNoDefault(String url, ImageView view) {
		load(url, view);
	}

	/** A GIF shows its first frame. */
	public static void loadGifImage(Context context, String url, ImageView view) {
		loadImage(url, view);
	}

	private static void load(final String url, final ImageView view) {
		if (url == null || url.isEmpty()) {
			WAITING.remove(view);
			return;
		}
		WAITING.put(view, url);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(WAITING.get(view))) {
							WAITING.remove(view);
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtil.i("ImageLoaderUtil", url + ": " + e);
			return null;
		}
	}
}
