package com.sydevel.takeadavantage.activity.myprize;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Flaunted prize sharing screen (package spelled as its callers import it): its title and back button. */
public class ShareFlauntPrizeActivity extends TitleOnlyActivity {
	public ShareFlauntPrizeActivity() {
		super("晒奖分享");
	}
}
