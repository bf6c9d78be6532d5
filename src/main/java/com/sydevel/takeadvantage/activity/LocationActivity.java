package com.sydevel.takeadvantage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Area picker over the area file of the splash step (Constant.CFG_AREAFILE, else the area.json
 * asset): province, city, then area, returned with RESULT_OK as "province", "city" and "area".
 * ProfessionActivity is the same picker over its own file and keys.
 */
public class LocationActivity extends TitleOnlyActivity {
	private final String[] mstrLists;
	private final String[] mstrKeys;
	private final String[] mstrPicked;
	private ListView moList;
	private JsonArray moItems;
	private int miLevel;

	public LocationActivity() {
		this("所在地区", new String[] { "provinces", "cities", "areas" }, new String[] { "province", "city", "area" });
	}

	/** astrLists: the JSON list of each level; astrKeys: the result extra of each level. */
	protected LocationActivity(String astrTitle, String[] astrLists, String[] astrKeys) {
		super(astrTitle);
		mstrLists = astrLists;
		mstrKeys = astrKeys;
		mstrPicked = new String[astrKeys.length];
		Arrays.fill(mstrPicked, "");
	}

	/** The file the picker lists, as SplashActivity.GetAreaFile reads it. */
	protected String ReadContent() {
		String lstrContent = FileUtil.readFile(this, Constant.CFG_AREAFILE);
		return lstrContent != null ? lstrContent : FileUtil.readAssets(this, "area.json");
	}

	@Override
	public void initReplaceView() {
		moList = new ListView(this);
		((FrameLayout) $(R.id.base_content)).addView(moList);
		moList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Pick(position);
			}
		});
		String lstrContent = ReadContent();
		Show(lstrContent == null ? new JsonArray()
				: JsonParser.parseString(lstrContent).getAsJsonObject().getAsJsonArray(mstrLists[0]));
	}

	private void Show(JsonArray aoItems) {
		moItems = aoItems;
		List<String> loNames = new ArrayList<String>();
		for (JsonElement loItem : aoItems) {
			loNames.add(Name(loItem));
		}
		moList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loNames));
	}

	private static String Name(JsonElement aoItem) {
		return aoItem.isJsonObject() ? aoItem.getAsJsonObject().get("name").getAsString() : aoItem.getAsString();
	}

	/** Goes one level down, or returns the picked names when the item has nothing below it. */
	private void Pick(int aiPosition) {
		JsonElement loItem = moItems.get(aiPosition);
		mstrPicked[miLevel++] = Name(loItem);
		JsonArray loNext = miLevel < mstrLists.length && loItem.isJsonObject()
				? loItem.getAsJsonObject().getAsJsonArray(mstrLists[miLevel]) : null;
		if (loNext != null && loNext.size() > 0) {
			Show(loNext);
			return;
		}
		Intent loResult = new Intent();
		for (int i = 0; i < mstrKeys.length; i++) {
			loResult.putExtra(mstrKeys[i], mstrPicked[i]);
		}
		setResult(RESULT_OK, loResult);
		CloseActivity();
	}
}
