package com.sydevel.takeadvantage.activity.personalcenter;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Identity check status screen: its title and back button. */
public class IdentityCheck extends TitleOnlyActivity {
	public IdentityCheck() {
		super("身份认证");
	}
}
