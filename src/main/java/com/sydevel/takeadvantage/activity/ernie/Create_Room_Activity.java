package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Room creation screen: its title and back button with SharePop's top-right menu. */
public class Create_Room_Activity extends TitleOnlyActivity {
	public Create_Room_Activity() {
		super("创建房间", true);
	}
}
