package com.sydevel.takeadvantage.activity.widget;

import android.app.Activity;
import android.content.Intent;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Shares the content posted by ShareDirectUtil through Android's share chooser. */
public class ShareTool {
    private static String sText = "", sUrl = "";
    private final Activity mActivity;

    public ShareTool(Activity activity) {
        mActivity = activity;
    }

    /** The content the next performShare sends. */
    public static void setContent(String text, String url) {
        sText = text;
        sUrl = url;
    }

    /** Opens the share chooser for the platform with the text and link, and marks the share done. */
    public void performShare(SHARE_MEDIA media) {
        String name;
        switch (media) {
        case WEIXIN: name = "微信"; break;
        case WEIXIN_CIRCLE: name = "朋友圈"; break;
        case SINA: name = "新浪微博"; break;
        case QZONE: name = "QQ空间"; break;
        case QQ: name = "QQ"; break;
        default: name = media.name(); break;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The link is added unless the text already holds it.
        send.putExtra(Intent.EXTRA_TEXT, sUrl == null || sText.contains(sUrl) ? sText : sText + " " + sUrl);
        mActivity.startActivity(Intent.createChooser(send, "分享到" + name));
        UserDataMgr.setShareSuccess(true);
    }
}
