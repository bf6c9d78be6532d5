package com.sydevel.takeadvantage.activity.personalcenter;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** About screen: its title and back button. */
public class AboutPaiDeLiActivity extends TitleOnlyActivity {
	public AboutPaiDeLiActivity() {
		super("关于我们");
	}
}
