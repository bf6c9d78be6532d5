package com.sydevel.takeadvantage.activity.myinfomation;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Delivery address list screen: its title and back button. */
public class MoreAddressCanRemoveActivity extends TitleOnlyActivity {
	public MoreAddressCanRemoveActivity() {
		super("收货地址");
	}
}
