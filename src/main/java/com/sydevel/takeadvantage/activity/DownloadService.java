/*
 * Downloads a package on a worker thread into the external files directory as the poster id plus
 * ".apk", then asks the system to open it as an Android package. The static instance set in
 * onCreate() supplies the Context, so the service must have been started before downNewFile is
 * called. Results reach the user through toasts and the installer, both posted to the main thread.
 */
package com.sydevel.takeadvantage.activity;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a promoted app's package into the app's external files and opens Android's installer
 * on it. AnswerCompleteActivity starts the service; downNewFile works through that instance.
 */
public class DownloadService extends Service {
	private static DownloadService moInst;

	@Override
	public void onCreate() {
		super.onCreate();
		moInst = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void downNewFile(final String astrUrl, final int aiPosterId, String astrTitle, String astrPackageName) {
		final DownloadService loService = moInst;
		final Handler loMain = new Handler(Looper.getMainLooper());
		Toast.makeText(loService, "开始下载" + astrTitle, Toast.LENGTH_SHORT).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is named by poster id, so a second download for the same poster
				// overwrites the first file.
				final File loFile = new File(loService.getExternalFilesDir(null), aiPosterId + ".apk");
				try {
					InputStream loIn = new URL(astrUrl).openStream();
					try {
						OutputStream loOut = new FileOutputStream(loFile);
						try {
							byte[] loBuf = new byte[8192];
							// read() returns -1 at the end of the stream, which ends the copy.
							for (int n; (n = loIn.read(loBuf)) > 0;) {
								loOut.write(loBuf, 0, n);
							}
						} finally {
							loOut.close();
						}
					} finally {
						loIn.close();
					}
				} catch (Exception e) {
					// Toasts need a looper thread, so the failure message is posted to the main
					// thread, and on failure no installer is opened.
					loMain.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(loService, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				final Intent loIntent = new Intent(Intent.ACTION_VIEW)
						.setDataAndType(Uri.fromFile(loFile), "application/vnd.android.package-archive")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				loMain.post(new Runnable() {
					@Override
					public void run() {
						loService.startActivity(loIntent);
					}
				});
			}
		}).start();
	}
}
