package com.sydevel.takeadvantage.activity.timeup;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Timed draw detail screen: its title and back button. */
public class TimeUpDetailActivity extends TitleOnlyActivity {
	public TimeUpDetailActivity() {
		super("限时摇奖详情");
	}
}
