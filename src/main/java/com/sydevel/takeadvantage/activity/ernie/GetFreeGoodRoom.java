package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Free prize room screen: its title and back button with SharePop's top-right menu. */
public class GetFreeGoodRoom extends TitleOnlyActivity {
	public GetFreeGoodRoom() {
		super("免费领奖房间", true);
	}
}
