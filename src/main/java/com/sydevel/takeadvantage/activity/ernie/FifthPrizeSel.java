package com.sydevel.takeadvantage.activity.ernie;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.utils.AppManager;

/** Fifth-prize choice screen of a room: its title and back button. */
public class FifthPrizeSel extends TitleOnlyActivity {
	public FifthPrizeSel() {
		super("选择五等奖");
	}

	/** Finishes every open FifthPrizeSel screen. */
	public static void CloseCurRoom() {
		AppManager.getAppManager().finishActivity(FifthPrizeSel.class);
	}
}
