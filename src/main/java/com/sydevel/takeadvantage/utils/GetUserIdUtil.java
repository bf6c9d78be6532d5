package com.sydevel.takeadvantage.utils;

import android.content.Context;

import com.sydevel.takeadvantage.UserData.UserDataMgr;

/**
 * The logged-in user's id and token as request fields take them ("" before login).
 */
public class GetUserIdUtil {

	public static String getUserId(Context context) {
		return UserDataMgr.getGoUserInfo() == null ? "" : "" + UserDataMgr.getGoUserInfo().p.user.id;
	}

	public static String getTokenId(Context context) {
		return UserDataMgr.getGoUserInfo() == null ? "" : UserDataMgr.getGoUserInfo().p.tokenId;
	}
}
