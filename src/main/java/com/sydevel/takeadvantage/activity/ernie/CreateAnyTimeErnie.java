package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Anytime draw creation screen: its title and back button with SharePop's top-right menu. */
public class CreateAnyTimeErnie extends TitleOnlyActivity {
	public CreateAnyTimeErnie() {
		super("创建随时摇奖", true);
	}
}
