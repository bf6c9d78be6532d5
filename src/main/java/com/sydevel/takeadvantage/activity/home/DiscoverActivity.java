/*
 * Shows the discover screen with entries leading to prize sharing and to the record screen, and
 * handles the back key with a press-twice-to-exit rule.
 */
package com.sydevel.takeadvantage.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.utils.AppManager;

public class DiscoverActivity extends HeadBaseActivity {

	LinearLayout ll_share_flaunt_prize;
	LinearLayout LL_thing_name;
	LinearLayout grow_Merchant;
	long mExitTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// LL_thing_name has no case here, so its click falls to default and does nothing.
		case R.id.ll_share_flaunt_prize:
			OpenActivity(mContext, ShareFlauntPrizeActivity.class);
			break;
		case R.id.grow_Merchant:
			Bundle mBundle = new Bundle();
			// Opens ErnieRecordActivity with prize 30, the same way AdvertisementActivity passes
			// 34 for its ad.
			mBundle.putInt("prize", 30);
			OpenActivity(mContext, ErnieRecordActivity.class, mBundle);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void appHead(View head_layout) {
		top_text.setText("发现");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View
				.inflate(mContext, R.layout.activity_discover, null);
		base_content.addView(view);
		ll_share_flaunt_prize = (LinearLayout) findViewById(R.id.ll_share_flaunt_prize);
		ll_share_flaunt_prize.setOnClickListener(this);
		LL_thing_name = (LinearLayout) findViewById(R.id.LL_thing_name);
		LL_thing_name.setOnClickListener(this);
		// The row gets a listener but is hidden straight away.
		LL_thing_name.setVisibility(View.GONE);
		grow_Merchant = $(R.id.grow_Merchant);
		grow_Merchant.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mbFlag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// 退出
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(DiscoverActivity.this, "再按一次退出",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				AppManager.finishAllActivity();
			}
			break;
		default:
			mbFlag = super.onKeyDown(keyCode, event);
		}
		return mbFlag;
	}
}
