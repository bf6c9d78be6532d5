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
		new Thread(() -> {
			File loFile = new File(loService.getExternalFilesDir(null), aiPosterId + ".apk");
			try (InputStream loIn = new URL(astrUrl).openStream(); OutputStream loOut = new FileOutputStream(loFile)) {
				byte[] loBuf = new byte[8192];
				for (int n; (n = loIn.read(loBuf)) > 0;) {
					loOut.write(loBuf, 0, n);
				}
			} catch (Exception e) {
				loMain.post(() -> Toast.makeText(loService, "下载失败", Toast.LENGTH_SHORT).show());
				return;
			}
			Intent loIntent = new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.fromFile(loFile), "application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			loMain.post(() -> loService.startActivity(loIntent));
		}).start();
	}
}
