/*
 * Holds the session state in static fields, so every screen in the process shares one copy, set by
 * the network reply handling and read by later screens. Nothing is written to storage, so all
 * values start empty again in a new process. Most members are a plain setter and getter. The few
 * that do more update parts of the logged-in user's record, derive the request base address from
 * the server list, or query and clear a set of prize ids.
 */
package com.sydevel.takeadvantage.UserData;

import android.content.Context;

import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.entity.result.UserInfo;
import com.sydevel.takeadvantage.utils.Constant;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The session's data: the logged-in user and the server results later screens read, kept in
 * memory.
 */
public class UserDataMgr {
	/**
	 * Starts as an empty string and is only replaced through SetPhoneNumber.
	 */
	private static String mstrPhoneNumber = "";
	/**
	 * Null until setGoUserInfo runs; the score, gold and verify-status methods dereference it and
	 * throw NullPointerException if called before login.
	 */
	private static UserInfo moUserInfo;
	private static String mstrIdNo;
	private static String mstrUserName;
	/**
	 * Starts as an empty list; setGoServerList replaces the reference with the caller's own list
	 * rather than a copy.
	 */
	private static List<String> moServerList = new ArrayList<String>();
	private static List<String> moPostersList = new ArrayList<String>();
	private static BackstageFileResult moBackstageFileResult;
	private static AdvertisingDetailsResult moAdvertisingDetailsResult;
	private static AdvertisingListResult moAdvertisingListResult;
	private static List<AdvertisingListResult.PosterTopList> moPosterTopList;
	private static List<ShareResult.extendInfo> moExtendInfos;
	private static FirstPageContentResult moFirstPageContentResult;
	private static ResultNews moResultNews;
	private static SignInInfoResult moSignInInfoResult;
	private static List<MyPrizeDatasResult.MyPrizeList> moTmpWinPrizeList;
	private static Pdl_vip_Result moPdl_vip_Result;
	private static MyInfoMationResult moMyInfoMationResult;
	private static DefultAddressResult moDefultAddressResult;
	private static ShowPriceResult moShowPriceResult;
	private static TaskListResult moTaskListResult;
	/**
	 * Final, so it is cleared in place and never replaced.
	 */
	private static final Set<Integer> moAnyTimeWins = new HashSet<Integer>();
	/**
	 * Each prize count is 0 until its setter runs.
	 */
	private static int miPrizeNum1, miPrizeNum2, miPrizeNum3;
	private static boolean mbShareSuccess, mbMsgCloseNow, mbToday, mbUpdateTip;
	private static Map<String, String> moClose;

	/** Called by SplashActivity at start-up; nothing is kept on the device to restore. */
	public static void LoadCache(Context context) {
	}

	public static void SetPhoneNumber(String phone) {
		mstrPhoneNumber = phone;
	}

	public static UserInfo getGoUserInfo() {
		return moUserInfo;
	}

	/** Set by HttpMessageFactory from the 1002 login reply. */
	public static void setGoUserInfo(UserInfo info) {
		moUserInfo = info;
	}

	public static int getUserScore() {
		// Reads through moUserInfo.p.user, so login must have stored a UserInfo with p and user
		// filled in.
		return moUserInfo.p.user.score;
	}

	public static void setUserInfo_Score(int score) {
		// Changes the stored UserInfo in place, so every screen holding that object sees the new
		// score.
		moUserInfo.p.user.score = score;
	}

	public static void setUserInfo_Gold(double gold) {
		moUserInfo.p.user.goldNum = gold;
	}

	public static void setUserInfo_GoldNum(double gold) {
		// Has the same effect as setUserInfo_Gold.
		setUserInfo_Gold(gold);
	}

	public static void setUserInfo_idNo(String idNo) {
		// Kept in its own field, not in moUserInfo.
		mstrIdNo = idNo;
	}

	public static void setUserInfo_userName(String userName) {
		mstrUserName = userName;
	}

	public static void setUserInfo_verifyStatus(int status) {
		// The verify record may be absent from the stored UserInfo, so one is created on first use
		// to hold the status.
		if (moUserInfo.p.idcardVerify == null) {
			// IdcardVerify is an inner class of UserInfo, so it is built on the stored UserInfo
			// instance.
			moUserInfo.p.idcardVerify = moUserInfo.new IdcardVerify();
		}
		moUserInfo.p.idcardVerify.verifyStatus = status;
	}

	public static AdvertisingDetailsResult getGoAdvertisingDetailsResult() {
		return moAdvertisingDetailsResult;
	}

	public static void setGoAdvertisingDetailsResult(AdvertisingDetailsResult result) {
		moAdvertisingDetailsResult = result;
	}

	public static AdvertisingListResult getGoAdvertisingListResult() {
		return moAdvertisingListResult;
	}

	/** Set by HttpMessageFactory from each 1010 reply. */
	public static void setGoAdvertisingListResult(AdvertisingListResult result) {
		moAdvertisingListResult = result;
	}

	public static List<AdvertisingListResult.PosterTopList> getGoPosterTopList() {
		return moPosterTopList;
	}

	public static void setGoPosterTopList(List<AdvertisingListResult.PosterTopList> list) {
		moPosterTopList = list;
	}

	public static BackstageFileResult getGoBackstageFileResult() {
		return moBackstageFileResult;
	}

	public static void setGoBackstageFileResult(BackstageFileResult result) {
		moBackstageFileResult = result;
	}

	public static List<ShareResult.extendInfo> getGoExtendInfos() {
		return moExtendInfos;
	}

	public static void setGoExtendInfos(List<ShareResult.extendInfo> list) {
		moExtendInfos = list;
	}

	public static FirstPageContentResult getGoFirstPageContentResult() {
		return moFirstPageContentResult;
	}

	public static void setGoFirstPageContentResult(FirstPageContentResult result) {
		moFirstPageContentResult = result;
	}

	public static List<String> getGoServerList() {
		return moServerList;
	}

	/** Requests go to the first server; its "scheme://host:port/" becomes Constant.CFG_VERSION_CONECTURL. */
	public static void setGoServerList(ArrayList<String> list) {
		moServerList = list;
		// An empty list keeps the current base address.
		if (list.size() > 0) {
			try {
				URL url = new URL(list.get(0));
				// For example, a first entry with protocol http, host h and port 8080 yields http,
				// "://", h, ":8080" and a final slash. With no port in the entry, getPort()
				// returns -1 and only the host precedes the slash. Any path or query is dropped.
				Constant.CFG_VERSION_CONECTURL = url.getProtocol() + "://" + url.getHost()
						+ (url.getPort() != -1 ? ":" + url.getPort() : "") + "/";
			} catch (MalformedURLException e) {
				// A malformed first entry leaves Constant.CFG_VERSION_CONECTURL unchanged, though
				// the list has already been stored.
				e.printStackTrace();
			}
		}
	}

	public static void setGoPostersList(ArrayList<String> list) {
		moPostersList = list;
	}

	public static void setGoResultNews(ResultNews result) {
		moResultNews = result;
	}

	public static void setGoSignInInfoResult(SignInInfoResult result) {
		moSignInInfoResult = result;
	}

	public static void setGoTmpWinPrizeList(List<MyPrizeDatasResult.MyPrizeList> list) {
		moTmpWinPrizeList = list;
	}

	public static void setGoPdl_vip_Result(Pdl_vip_Result result) {
		moPdl_vip_Result = result;
	}

	public static MyInfoMationResult getMyInfoMationResult() {
		return moMyInfoMationResult;
	}

	public static void setMyInfoMationResult(MyInfoMationResult result) {
		moMyInfoMationResult = result;
	}

	public static void setDefultAddressResult(DefultAddressResult result) {
		moDefultAddressResult = result;
	}

	public static ShowPriceResult GetShowPriceResult() {
		return moShowPriceResult;
	}

	public static void SetShowPriceResult(ShowPriceResult result) {
		moShowPriceResult = result;
	}

	public static TaskListResult GetTaskListResult() {
		return moTaskListResult;
	}

	/** Set by HttpMessageFactory from the 1027 reply. */
	public static void SetTaskListResult(TaskListResult result) {
		moTaskListResult = result;
	}

	public static boolean IsAnyTimeWinPrize(int ernieId) {
		// True only for ids in the set, and false for every id after ClearAnyTimeWinPrize.
		return moAnyTimeWins.contains(ernieId);
	}

	public static void ClearAnyTimeWinPrize() {
		moAnyTimeWins.clear();
	}

	public static int getPrizeNum1() {
		return miPrizeNum1;
	}

	public static int getPrizeNum2() {
		return miPrizeNum2;
	}

	public static int getPrizeNum3() {
		return miPrizeNum3;
	}

	public static void setPrizeNum1(int num) {
		miPrizeNum1 = num;
	}

	public static void setPrizeNum2(int num) {
		miPrizeNum2 = num;
	}

	public static void setPrizeNum3(int num) {
		miPrizeNum3 = num;
	}

	public static boolean isShareSuccess() {
		return mbShareSuccess;
	}

	public static void setShareSuccess(boolean success) {
		// A plain flag that stays as set until the next call.
		mbShareSuccess = success;
	}

	public static void setClose(Map<String, String> close) {
		// Stores the caller's map itself, not a copy.
		moClose = close;
	}

	public static void setMsg_aaCloseNow(boolean closeNow) {
		mbMsgCloseNow = closeNow;
	}

	public static void setToday(boolean today) {
		mbToday = today;
	}

	public static void setUpdateTip(boolean tip) {
		mbUpdateTip = tip;
	}
}
