package com.sydevel.takeadvantage.activity.myinfomation;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Daily sign-in screen: its title and back button. */
public class SigninEveryDayActivity extends TitleOnlyActivity {
	public SigninEveryDayActivity() {
		super("每日签到");
	}
}
