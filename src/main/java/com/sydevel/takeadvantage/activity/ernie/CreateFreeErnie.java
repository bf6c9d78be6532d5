package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Free draw creation screen: its title and back button with SharePop's top-right menu. */
public class CreateFreeErnie extends TitleOnlyActivity {
	public CreateFreeErnie() {
		super("创建免费摇奖", true);
	}
}
