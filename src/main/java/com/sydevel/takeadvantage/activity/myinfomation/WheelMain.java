package com.sydevel.takeadvantage.activity.myinfomation;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/** The birthday popup's date picker; getTime() gives the picked date as yyyy-MM-dd. */
public class WheelMain {
    private final DatePicker mPicker;

    /** Starts at year, month (1-12), day; at today when year is 0. Out-of-range days roll over. */
    public WheelMain(DatePicker picker, int year, int month, int day) {
        mPicker = picker;
        Calendar c = Calendar.getInstance();
        if (year > 0) {
            c.set(year, month - 1, day);
        }
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d", mPicker.getYear(), mPicker.getMonth() + 1, mPicker.getDayOfMonth());
    }
}
