package com.sydevel.takeadvantage.activity.timeup;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Timed draw prize screen: its title and back button. */
public class TimeUpPrizesActivity extends TitleOnlyActivity {
	public TimeUpPrizesActivity() {
		super("限时摇奖奖品");
	}
}
