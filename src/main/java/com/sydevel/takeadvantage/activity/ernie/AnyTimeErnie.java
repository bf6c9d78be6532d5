package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Anytime draw room screen: its title and back button with SharePop's top-right menu. */
public class AnyTimeErnie extends TitleOnlyActivity {
	public AnyTimeErnie() {
		super("随时摇奖", true);
	}
}
