package com.sydevel.takeadvantage.activity.exchangemall;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Prop lock exchange screen: its title and back button with SharePop's top-right menu. */
public class ExchangeLocksActivity extends TitleOnlyActivity {
	public ExchangeLocksActivity() {
		super("兑换道具锁", true);
	}
}
