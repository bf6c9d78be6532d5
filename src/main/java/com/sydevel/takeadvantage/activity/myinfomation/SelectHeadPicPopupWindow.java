package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydevel.takeadvantage.R;

/**
 * Bottom popup offering a picture from the gallery (from_pic_btn) or the camera (from_camera_btn);
 * those clicks go to the listener given, cancel closes it. Holds a PopupWindow rather than being
 * one (see plan.md).
 */
public class SelectHeadPicPopupWindow {
    private final PopupWindow mPopup;

    public SelectHeadPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_head_pic_popup, null);
        view.findViewById(R.id.from_pic_btn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.from_camera_btn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pic_cancel_btn).setOnClickListener(v -> dismiss());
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
