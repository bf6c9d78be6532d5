package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.view.View;

import com.sydevel.takeadvantage.R;

/**
 * Bottom popup offering a picture from the gallery (from_pic_btn) or the camera (from_camera_btn);
 * those clicks go to the listener given, cancel closes it.
 */
public class SelectHeadPicPopupWindow extends BottomPopup {

    public SelectHeadPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        super(View.inflate(context, R.layout.select_head_pic_popup, null));
        mView.findViewById(R.id.from_pic_btn).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.from_camera_btn).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.pic_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
