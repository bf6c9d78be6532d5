package com.sydevel.takeadvantage.activity.mytask;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/** Task list screen: its title and back button. */
public class TaskActivity extends TitleOnlyActivity {
	public TaskActivity() {
		super("我的任务");
	}
}
