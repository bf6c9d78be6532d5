package com.sydevel.takeadvantage.httpHandler;

import com.google.gson.JsonParseException;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.entity.result.UserInfo;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * Stores, before a screen sees a reply, the results that later code reads from UserDataMgr without
 * parsing them: login 1002, poster list 1010, room 3005, task list 1027.
 */
public class HttpMessageFactory {
	private static final HttpMessageFactory INST = new HttpMessageFactory();

	public static HttpMessageFactory GetInst() {
		return INST;
	}

	/** Called by HttpMessageTool on the main thread with each reply and the code it answers. */
	public void OnReply(String astrCode, String astrJson) {
		try {
			if (astrCode.equals("1002")) {
				UserInfo loUser = NewOnce.newGson().fromJson(astrJson, UserInfo.class);
				// A failed login keeps the user already logged in, if any.
				if (loUser.p.isTrue) {
					UserDataMgr.setGoUserInfo(loUser);
				}
			} else if (astrCode.equals("1010")) {
				AdvertisingListResult loList = NewOnce.newGson().fromJson(astrJson, AdvertisingListResult.class);
				UserDataMgr.setGoAdvertisingListResult(loList);
			} else if (astrCode.equals("3005")) {
				UserDataMgr.SetShowPriceResult(NewOnce.newGson().fromJson(astrJson, ShowPriceResult.class));
			} else if (astrCode.equals("1027")) {
				UserDataMgr.SetTaskListResult(NewOnce.newGson().fromJson(astrJson, TaskListResult.class));
			}
		} catch (JsonParseException e) {
			LogUtil.i("HttpMessageFactory", astrCode + ": " + e);
		}
	}
}
