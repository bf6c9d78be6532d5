package com.sydevel.takeadvantage.activity.personalcenter;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Settings screen: its title and back button. */
public class SettingActivity extends TitleOnlyActivity {
	public SettingActivity() {
		super("设置");
	}
}
