package com.sydevel.takeadvantage.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Version check at start-up: compares the version the server announces (Constant.CFG_VERSION_CODE)
 * with the app's versionName. Up to date: message 1 (SplashActivity.VERSION_CHECK_OK) to the
 * handler; the server has a newer one: a dialog with Constant.CFG_VERSIONTIP, whose button then
 * sends message 1; no version to compare: message 2.
 */
public class APKUpData {
	private static final int VERSION_CHECK_OK = 1;
	private static final int CHECK_FAILED = 2;

	private final Context mContext;
	private Handler mCBHandler;
	private boolean mbOffered = false;

	public APKUpData(Context context) {
		mContext = context;
	}

	public void SetCBHandler(Handler handler) {
		mCBHandler = handler;
	}

	/** May run on any thread; abManual is not used by this check. */
	public void checkUpData(boolean abManual) {
		String lstrApp = null;
		try {
			lstrApp = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtil.i("APKUpData", e.toString());
		}
		String lstrServer = Constant.CFG_VERSION_CODE;
		if (lstrApp == null || lstrServer == null || lstrServer.isEmpty()) {
			mCBHandler.sendEmptyMessage(CHECK_FAILED);
		} else if (compare(lstrServer, lstrApp) > 0) {
			offerUpdate();
		} else {
			mCBHandler.sendEmptyMessage(VERSION_CHECK_OK);
		}
	}

	/** Compares dotted version names part by part as numbers ("1.10" > "1.9"). */
	static int compare(String a, String b) {
		String[] pa = a.trim().split("\\."), pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? String_U.Sring2Int(pa[i], 0) : 0;
			int y = i < pb.length ? String_U.Sring2Int(pb[i], 0) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** Shown once; the repeated checks of the start-up loop do not stack dialogs. */
	private void offerUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mbOffered) {
					return;
				}
				mbOffered = true;
				new AlertDialog.Builder(mContext)
						.setTitle("发现新版本 " + Constant.CFG_VERSION_CODE)
						.setMessage(Constant.CFG_VERSIONTIP)
						.setCancelable(false)
						.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mCBHandler.sendEmptyMessage(VERSION_CHECK_OK);
							}
						})
						.show();
			}
		});
	}
}
