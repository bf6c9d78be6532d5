package com.sydevel.takeadvantage.utils;

import android.app.Activity;

/** Status bar tint: keeps the tint colour and paints the activity's status bar with it when enabled. */
public class SystemBarTintManager {
    private final Activity mActivity;
    private boolean mEnabled;
    private int mColor;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mEnabled = enabled;
        apply();
    }

    public void setStatusBarTintColor(int color) {
        mColor = color;
        apply();
    }

    private void apply() {
        if (mEnabled && android.os.Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().setStatusBarColor(mColor);
        }
    }
}
