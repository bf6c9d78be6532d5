package com.sydevel.takeadvantage.activity.mytask;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Feedback screen: its title and back button. */
public class FeedBackActivity extends TitleOnlyActivity {
	public FeedBackActivity() {
		super("意见反馈");
	}
}
