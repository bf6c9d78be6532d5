/*
 * Guide screen with its header hidden: a ViewPager shows one centred text page per PAGES entry,
 * built on demand and removed when the pager discards it. Both the enter button and Back go
 * through leave(), which saves isFist as false before closing, so either way out stores the flag.
 */
package com.sydevel.takeadvantage.activity.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.SPUtils;

/**
 * First-run guide opened by SplashActivity (request 3): a few pages to swipe; leaving it by 进入 or
 * Back stores "isFist" = false, so the splash flow goes on and later starts skip the guide.
 */
public class GuiActivity extends HeadBaseActivity {

    static final String[] PAGES = {"摇一摇，好礼拿不停", "看广告答题，赚拍币和金币", "中奖晒单，分享好运气"};

    @Override
    public void appHead(View head) {
        // Hides the shared header so the guide pages fill the screen.
        HeadVisible(false);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_gui, null));
        findViewById(R.id.gui_enter).setOnClickListener(this);
        ((ViewPager) findViewById(R.id.gui_pager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the TextView itself, because instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuiActivity.this);
                page.setText(PAGES[position]);
                page.setTextSize(22);
                page.setGravity(Gravity.CENTER);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are detached from the container so they do not pile up.
                container.removeView((View) object);
            }
        });
    }

    private void leave() {
        SPUtils.put(this, "isFist", false);
        CloseActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gui_enter) {
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never finishes the activity on its own path; leave() stores
        // the flag and closes it instead.
        leave();
    }
}
