package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews: a URL is fetched and decoded off the main thread (a GIF gives its
 * first frame) through a small memory cache; the bitmap is set on the main thread if the view
 * still waits for that URL.
 */
public class ImageLoaderUtil {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoaderUtil");
		t.setDaemon(true);
		return t;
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
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			WAITING.remove(view);
			view.setImageBitmap(cached);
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
						if (bitmap != null) {
							CACHE.put(url, bitmap);
						}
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
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtil.i("ImageLoaderUtil", url + ": " + e);
			return null;
		}
	}
}
