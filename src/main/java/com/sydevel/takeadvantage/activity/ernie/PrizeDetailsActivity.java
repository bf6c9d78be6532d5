package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Prize detail screen: its title and back button with SharePop's top-right menu. */
public class PrizeDetailsActivity extends TitleOnlyActivity {
	public PrizeDetailsActivity() {
		super("奖品详情", true);
	}
}
