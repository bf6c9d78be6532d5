package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.sydevel.takeadvantage.activity.home.AdvertisementActivity;
import com.sydevel.takeadvantage.activity.home.GuiActivity;
import com.sydevel.takeadvantage.activity.home.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestBase {

    @Test
    public void splashInflatesIntoBaseContent() {
        SplashActivity splash = start(SplashActivity.class);
        FrameLayout content = splash.findViewById(R.id.base_content);
        assertTrue(content.getChildCount() > 0);
        assertTrue(content.findViewById(R.id.iv_splash_image) != null);
    }
}
