/*
 * Sends requests on one daemon worker thread, one at a time, so their results reach the main
 * thread in the order Request() was called. Building a tool stores it as the static instance that
 * GetInst() returns, so one must be built before the first GetInst(). The server is picked when
 * Request() runs, not when the worker gets to the request.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's one way to its server: each request's JSON is POSTed, in the order asked, to the first
 * server of UserDataMgr.getGoServerList(); on the main thread the reply goes through
 * HttpMessageFactory and then to the current HeadBaseActivity as OnMessage(key, reply), with the
 * caller's own key object. A failure arrives as OnMessage("HttpMsgError", message).
 */
public class HttpMessageTool {
	private static final String ERROR_KEY = "HttpMsgError";

	/**
	 * This is the last constructed tool, and it stays null until the constructor has run once.
	 */
	private static HttpMessageTool moInst;
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpMessageTool");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Context mContext;

	public HttpMessageTool(Context context) {
		// The tool keeps the application context, so it does not hold the activity that created
		// it.
		mContext = context.getApplicationContext();
		moInst = this;
	}

	public static HttpMessageTool GetInst() {
		return moInst;
	}

	public void Request(final String astrCode, final String astrJson, final String astrKey) {
		final List<String> loServers = UserDataMgr.getGoServerList();
		// A null or empty server list gives null here, and the worker turns that into the "no
		// server" error.
		final String lstrUrl = loServers == null || loServers.isEmpty() ? null : loServers.get(0);
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (lstrUrl == null) {
						throw new IOException("no server");
					}
					final String lstrReply = post(lstrUrl, astrJson);
					mMain.post(new Runnable() {
						@Override
						public void run() {
							// The factory handles the reply before the current screen receives it
							// under the caller's key.
							HttpMessageFactory.GetInst().OnReply(astrCode, lstrReply);
							deliver(astrKey, lstrReply);
						}
					});
				} catch (IOException e) {
					// For code "100" answered with status 500, post() throws "HTTP 500", so this
					// gives "100: HTTP 500".
					final String lstrError = astrCode + ": " + e.getMessage();
					LogUtil.i("HttpMessageTool", lstrError);
					mMain.post(new Runnable() {
						@Override
						public void run() {
							deliver(ERROR_KEY, lstrError);
						}
					});
				}
			}
		});
	}

	private static void deliver(String astrKey, String astrJson) {
		// If the top screen is not a HeadBaseActivity, or no screen is open, the message is
		// dropped.
		Activity loCur = AppManager.getAppManager().currentActivity();
		if (loCur instanceof HeadBaseActivity) {
			((HeadBaseActivity) loCur).OnMessage(astrKey, astrJson);
		}
	}

	private static String post(String astrUrl, String astrJson) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(astrUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try {
			byte[] body = astrJson.getBytes("UTF-8");
			// The length is the UTF-8 byte count, which is larger than the character count for
			// non-ASCII JSON.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Any status other than 200 is a failure and goes to the error path.
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return StreamUtils.parserInputStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
