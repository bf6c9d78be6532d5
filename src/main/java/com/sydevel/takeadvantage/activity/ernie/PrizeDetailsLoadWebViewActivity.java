package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Prize detail web page screen: its title and back button with SharePop's top-right menu. */
public class PrizeDetailsLoadWebViewActivity extends TitleOnlyActivity {
	public PrizeDetailsLoadWebViewActivity() {
		super("奖品详情", true);
	}
}
