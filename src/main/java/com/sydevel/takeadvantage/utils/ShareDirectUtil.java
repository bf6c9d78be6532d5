package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.content.Context;

import com.sydevel.takeadvantage.activity.widget.ShareTool;

/** Keeps the text and link of one share; postShare() makes them what ShareTool shares next. */
public class ShareDirectUtil {
    private final String mText, mUrl;

    public ShareDirectUtil(Activity activity, Context context, String text, String url) {
        mText = text;
        mUrl = url;
    }

    /** The logo is not carried: a plain-text share has no place for a remote image. */
    public ShareDirectUtil(Activity activity, Context context, String text, String url, String logoUrl) {
        this(activity, context, text, url);
    }

    public void postShare() {
        ShareTool.setContent(mText, mUrl);
    }
}
