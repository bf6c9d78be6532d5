package com.sydevel.takeadvantage.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down on the main thread: from start() the delegation gets event 1 at once and then every
 * interval with the milliseconds left, and event 2 when the total has run out; finish() stops it.
 */
public class CommonTimer {
	private static final int EVENT_TICK = 1;
	private static final int EVENT_END = 2;

	/** Receives the timer's events; the return value is not used. */
	public interface TimerDelegation {
		boolean TimerHandler(long alMill, int aiEvent);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final long mTotal;
	private final long mInterval;
	private final String mName;
	private final TimerDelegation mDelegation;
	private long mEnd;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEnd - SystemClock.uptimeMillis();
			if (left <= 0) {
				mDelegation.TimerHandler(0, EVENT_END);
				return;
			}
			mDelegation.TimerHandler(left, EVENT_TICK);
			mHandler.postDelayed(this, Math.min(mInterval, left));
		}
	};

	public CommonTimer(long alTotal, long alInterval, String astrName, TimerDelegation aoDelegation) {
		mTotal = alTotal;
		mInterval = alInterval;
		mName = astrName;
		mDelegation = aoDelegation;
	}

	public void start() {
		mHandler.removeCallbacks(mTick);
		mEnd = SystemClock.uptimeMillis() + mTotal;
		mHandler.post(mTick);
	}

	public void finish() {
		mHandler.removeCallbacks(mTick);
	}
}
