package com.sydevel.takeadvantage.activity.myinfomation;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Prize confirmation screen: its title and back button. */
public class ConfirmPrizeActivity extends TitleOnlyActivity {
	public ConfirmPrizeActivity() {
		super("确认奖品");
	}
}
