package com.sydevel.takeadvantage.activity.timeup;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Timed draw screen: its title and back button. */
public class TimeUpActivity extends TitleOnlyActivity {
	public TimeUpActivity() {
		super("限时摇奖");
	}
}
