package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;

import com.sydevel.takeadvantage.R;

/**
 * Bottom popup with a date picker for the birthday, starting at the date PersonalInfoActivity
 * last kept (today when none); its OK button (my_birth_btn_ok1) goes to the listener given.
 */
public class SelectBirthdayPopupWindow extends BottomPopup {
    public int year;
    public int month;
    public int day;
    public WheelMain wheelMain;

    public SelectBirthdayPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(View.inflate(context, R.layout.select_birthday_popup, null));
        year = PersonalInfoActivity.year2;
        month = PersonalInfoActivity.month2;
        day = PersonalInfoActivity.day2;
        wheelMain = new WheelMain((DatePicker) mView.findViewById(R.id.birthday_picker), year, month, day);
        mView.findViewById(R.id.my_birth_btn_ok1).setOnClickListener(itemsOnClick);
    }
}
