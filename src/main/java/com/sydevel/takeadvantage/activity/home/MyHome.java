package com.sydevel.takeadvantage.activity.home;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;

/**
 * The tab host reached after login: home, anytime shake, discover and the personal centre, each
 * tab tagged with its activity's class name. The "MYHomeChageTab" local broadcast switches to the
 * tab named by "className" (ErnieRoom meaning the anytime tab), or opens any other named screen with the "type" extra.
 */
public class MyHome extends TabActivity {

    public static final String ACTION_CHANGE_TAB = "com.jsjy.broadcasttest.MYHomeChageTab";
    static final Class<?>[] TABS = {HomePageActivity.class, AnytimeShakeActivity.class,
            DiscoverActivity.class, Personnal_Self_Activity.class};
    static final String[] TAB_NAMES = {"首页", "随时摇", "发现", "我的"};

    BroadcastReceiver moReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lstrName = intent.getStringExtra("className");
            if (ErnieRoom.class.getName().equals(lstrName)) {
                // The home 随时摇 icon names the room with type 1 (随时开奖): those draws are the anytime tab.
                lstrName = AnytimeShakeActivity.class.getName();
            }
            for (Class<?> loTab : TABS) {
                if (loTab.getName().equals(lstrName)) {
                    getTabHost().setCurrentTabByTag(lstrName);
                    return;
                }
            }
            startActivity(new Intent().setClassName(MyHome.this, lstrName)
                    .putExtra("type", intent.getIntExtra("type", 0)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        TabHost loHost = getTabHost();
        for (int i = 0; i < TABS.length; i++) {
            loHost.addTab(loHost.newTabSpec(TABS[i].getName()).setIndicator(TAB_NAMES[i])
                    .setContent(new Intent(this, TABS[i])));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(moReceiver, new IntentFilter(ACTION_CHANGE_TAB));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(moReceiver);
        super.onDestroy();
    }
}
