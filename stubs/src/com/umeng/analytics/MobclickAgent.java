package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK, which no registry here serves: records the events it is
 * told of in {@link #EVENTS} instead of sending them.
 */
public class MobclickAgent {

    /** Event ids in the order onEvent received them. */
    public static final List<String> EVENTS = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onKillProcess(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
