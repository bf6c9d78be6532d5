package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** One-line notice text that keeps scrolling as a marquee. */
public class ellipsize_textview extends TextView {

    public ellipsize_textview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Always focused, so the marquee runs without the view taking focus. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
