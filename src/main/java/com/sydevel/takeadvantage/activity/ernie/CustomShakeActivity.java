package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Custom draw screen: its title and back button. */
public class CustomShakeActivity extends TitleOnlyActivity {
	public CustomShakeActivity() {
		super("自定义摇奖");
	}
}
