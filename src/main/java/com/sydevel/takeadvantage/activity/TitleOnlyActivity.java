package com.sydevel.takeadvantage.activity;

import android.view.View;

import com.sydevel.takeadvantage.popwindow.SharePop;

/**
 * Base of the screens whose header shows only their title and a back button; a screen that
 * SharePop's rules menu names also gets the top-right menu button.
 */
public abstract class TitleOnlyActivity extends HeadBaseActivity {
	private final String mstrTitle;
	private final boolean mbMenu;

	protected TitleOnlyActivity(String astrTitle) {
		this(astrTitle, false);
	}

	protected TitleOnlyActivity(String astrTitle, boolean abMenu) {
		mstrTitle = astrTitle;
		mbMenu = abMenu;
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText(mstrTitle);
		if (mbMenu) {
			btn_right3.setVisibility(View.VISIBLE);
			btn_right3.setImageResource(android.R.drawable.ic_menu_more);
			btn_right3.setOnClickListener(this);
		}
	}

	@Override
	public void initReplaceView() {
	}

	@Override
	public void onClick(View v) {
		if (v == btn_left) {
			CloseActivity();
		} else if (v == btn_right3) {
			new SharePop().sharePop(this, v);
		}
	}
}
