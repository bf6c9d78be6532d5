package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.sydevel.takeadvantage.R;

/**
 * Bottom popup with a date picker for the birthday, starting at the date PersonalInfoActivity
 * last kept (today when none); its OK button (my_birth_btn_ok1) goes to the listener given.
 * Holds a PopupWindow rather than being one (see plan.md).
 */
public class SelectBirthdayPopupWindow {
    public int year;
    public int month;
    public int day;
    public WheelMain wheelMain;
    private final PopupWindow mPopup;

    public SelectBirthdayPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_birthday_popup, null);
        year = PersonalInfoActivity.year2;
        month = PersonalInfoActivity.month2;
        day = PersonalInfoActivity.day2;
        wheelMain = new WheelMain((DatePicker) view.findViewById(R.id.birthday_picker), year, month, day);
        view.findViewById(R.id.my_birth_btn_ok1).setOnClickListener(itemsOnClick);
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
