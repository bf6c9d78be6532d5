package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Scheduled draw room screen: its title and back button with SharePop's top-right menu. */
public class ToTimeErnie extends TitleOnlyActivity {
	public ToTimeErnie() {
		super("定时摇奖", true);
	}
}
