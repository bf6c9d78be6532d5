package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Custom draw room screen: its title and back button with SharePop's top-right menu. */
public class CustomErnie extends TitleOnlyActivity {
	public CustomErnie() {
		super("自定义摇奖房间", true);
	}
}
