/*
 * Shows the user's flaunted prizes by inflating a holder layout into the base content, placing a
 * type-5 MyFlauntPrizesFragment in it and forwarding every server reply to that fragment.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.view.View;
import android.widget.FrameLayout;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** "My flaunted prizes" screen of the personal centre: the MyFlauntPrizesFragment page on its own. */
public class MyFlauntPrizeActivity extends TitleOnlyActivity {

    MyFlauntPrizesFragment moPage;

    public MyFlauntPrizeActivity() {
        super("我的晒单");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        // The layout must be added before the transaction so that R.id.flaunt_frame exists to hold
        // the fragment.
        base_content.addView(View.inflate(this, R.layout.activity_my_flaunt_prize, null));
        moPage = new MyFlauntPrizesFragment(this, 5);
        getSupportFragmentManager().beginTransaction().add(R.id.flaunt_frame, moPage).commit();
        moPage.setFragment_state(true);
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // The base handling runs first, then the page gets the same reply.
        moPage.onMessage(astrMessage, astrJson);
    }
}
