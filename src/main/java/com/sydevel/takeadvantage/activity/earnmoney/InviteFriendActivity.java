/*
 * Invite-friends screen: initReplaceView inflates its layout into the base content frame and adds
 * a FragmentShare into invite_share_frame, and each network reply the activity receives goes
 * through the base handling before being passed to that fragment.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.view.View;
import android.widget.FrameLayout;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentShare;

/** Invite friends: holds FragmentShare (made with this Context for its dialog) and hands it the replies (1045). */
public class InviteFriendActivity extends TitleOnlyActivity {

    FragmentShare moShare;

    public InviteFriendActivity() {
        super("邀请好友");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_invite_friend, null));
        moShare = new FragmentShare(this);
        getSupportFragmentManager().beginTransaction().add(R.id.invite_share_frame, moShare).commit();
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // Forwards every message code without filtering, so choosing which replies matter is left
        // to FragmentShare.
        moShare.onMessage(astrMessage, astrJson);
    }
}
