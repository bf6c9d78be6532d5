package com.sydevel.takeadvantage.activity.myinfomation;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown at the bottom of the screen. It holds a PopupWindow rather than being one: with
 * Android's generic findViewById, the callers' showAtLocation(findViewById(..), ...) would be
 * ambiguous on a PopupWindow subclass.
 */
public abstract class BottomPopup {
    protected final View mView;
    private final PopupWindow mPopup;

    protected BottomPopup(View view) {
        mView = view;
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopup.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
