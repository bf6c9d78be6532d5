package com.sydevel.takeadvantage.activity.ernie;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw room screen: the room of the last 3005 reply (UserDataMgr.GetShowPriceResult()) with its
 * state, whether the user enrolled in it, and its prizes.
 */
public class ErnieRoom extends TitleOnlyActivity {
	private static boolean mbAnswered;

	public ErnieRoom() {
		super("摇奖房间");
	}

	/** Opens the room stored from the 3005 reply; a reply without a room is told instead. */
	public static void OpenErnieRoom(Activity aoActivity) {
		if (!hasRoom(aoActivity)) {
			return;
		}
		mbAnswered = false;
		AppManager.getAppManager().OpenActivity(aoActivity, ErnieRoom.class);
	}

	/** The tab host opens this screen directly too, maybe before any 3005 reply; no room is told. */
	private static boolean hasRoom(Context aoContext) {
		ShowPriceResult loRoom = UserDataMgr.GetShowPriceResult();
		if (loRoom == null || loRoom.p.Ernie == null) {
			ToastUtils.makeText(aoContext, "房间不存在", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	public static void CloseCurRoom() {
		AppManager.getAppManager().finishActivity(ErnieRoom.class);
	}

	/** Records that the user enrolled in the open room (after a 3003 reply). */
	public static void hasAnswered(Boolean abAnswered) {
		mbAnswered = abAnswered;
	}

	@Override
	public void initReplaceView() {
		((FrameLayout) $(R.id.base_content)).addView(View.inflate(this, R.layout.activity_ernie_room, null));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasRoom(this)) {
			finish();
			return;
		}
		ShowPriceResult loRoom = UserDataMgr.GetShowPriceResult();
		((TextView) $(R.id.room_name)).setText(loRoom.p.Ernie.roomname + "（房间号：" + loRoom.p.Ernie.id + "）");
		((TextView) $(R.id.room_state)).setText("3".equals(loRoom.p.Ernie.ernieStatus) ? "已结束" : "进行中");
		((TextView) $(R.id.room_enrolled)).setText(mbAnswered ? "已报名" : "未报名");
		List<String> loPrizes = new ArrayList<String>();
		for (int i = 0; i < loRoom.p.prizeList.size(); i++) {
			loPrizes.add(loRoom.p.prizeList.get(i).name + "  名额：" + loRoom.p.prizeList.get(i).places);
		}
		((ListView) $(R.id.room_prizes)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loPrizes));
	}
}
