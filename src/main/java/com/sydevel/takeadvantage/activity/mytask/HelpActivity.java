/*
 * Shows a help screen on top of HeadBaseActivity's shared header and content frame.
 * initReplaceView inflates help_layout into the base_content frame, appHead sets up the header
 * views, and onClick either closes the screen or opens FeedBackActivity.
 */
package com.sydevel.takeadvantage.activity.mytask;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

public class HelpActivity extends HeadBaseActivity {

	@Override
	public void onClick(View v) {
		// Only the back and feedback ids are handled; any other clicked view falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.feedback:
			OpenActivity(mContext, FeedBackActivity.class);// 反馈意见
			break;
		default:
			break;
		}
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		login_text.setVisibility(View.VISIBLE);
		login_text.setText("个人中心");
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("帮助");
		top_text.setTextColor(Color.BLACK);
		top_text.setTextSize(20);
		feedback.setVisibility(View.VISIBLE);
	}

	private void initViews() {
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.help_layout, null);
		base_centent.addView(view);
		initViews();
		setClick();
	}

	/**
	 * Both buttons are header fields inherited from the base class, and this activity is their
	 * listener, so their clicks go to onClick above.
	 */
	private void setClick() {
		btn_left.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}

}
