package com.sydevel.takeadvantage.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the text of each task's URL in turn on a background thread; on the main thread each
 * task's callback gets its text, then the finish callback gets the list. A task without URL, or
 * whose download fails, has its callback skipped.
 */
public class HttpDownLoadTool {

	/** One file to fetch. */
	public static class DLTask {
		public String mstrUrl;
		public DownLoadTaskCB moDownLoadCB;

		public DLTask() {
		}
	}

	/** Gets the downloaded text of one task. */
	public interface DownLoadTaskCB {
		boolean onFinish(String astrContent);
	}

	/** Called once all tasks are done. */
	public interface DownLoadTaskFinishCB {
		boolean onFinish(List<DLTask> aoList);
	}

	private final DownLoadTaskFinishCB moFinishCB;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public HttpDownLoadTool(DownLoadTaskFinishCB aoFinishCB) {
		moFinishCB = aoFinishCB;
	}

	public void Start(final List<DLTask> aoTasks) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final DLTask loTask : aoTasks) {
					if (loTask.mstrUrl == null || loTask.mstrUrl.isEmpty()) {
						continue;
					}
					try {
						final String lstrText = download(loTask.mstrUrl);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (loTask.moDownLoadCB != null) {
									loTask.moDownLoadCB.onFinish(lstrText);
								}
							}
						});
					} catch (IOException e) {
						LogUtil.i("HttpDownLoadTool", loTask.mstrUrl + ": " + e);
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						moFinishCB.onFinish(aoTasks);
					}
				});
			}
		}, "HttpDownLoadTool").start();
	}

	private static String download(String astrUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(astrUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return StreamUtils.parserInputStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
