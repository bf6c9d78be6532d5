package com.sydevel.takeadvantage.activity.myinfomation;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Recharge screen: its title and back button. */
public class RechargeMoneyActivity extends TitleOnlyActivity {
	public RechargeMoneyActivity() {
		super("充值");
	}
}
