package com.sydevel.takeadvantage.activity.myinfomation;

import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;

/**
 * Profession picker over the profession file of the splash step (Constant.CFG_PROFESSION):
 * industry, then profession, returned with RESULT_OK as "industry" and "profession".
 */
public class ProfessionActivity extends LocationActivity {
	public ProfessionActivity() {
		super("职业", new String[] { "industries", "professions" }, new String[] { "industry", "profession" });
	}

	@Override
	protected String ReadContent() {
		return FileUtil.readFile(this, Constant.CFG_PROFESSION);
	}
}
