/*
 * Builds the personal center page and keeps it in sync with the server. initReplaceView inflates a
 * pull-to-zoom scroll layout into the base content frame, sizes its header, binds the row views
 * and sends the first requests. Requests go out through HttpMessageTool under a numeric code, and
 * OnMessage handles replies tagged with the same code: 1023 profile, 1015 sign-in, 5001 notices
 * and 1047 VIP. A 1052 reply is also handled, and initDatas sends a 3002 request. Parsed results
 * update views, UserDataMgr and the static fields. onClick opens other screens, passing along raw
 * reply JSON that earlier replies saved.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.percent.MyWalletActivity;
import android.support.percent.PullToZoomScrollViewEx;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.google.gson.Gson;
import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizeActivity;
import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.CustomShakeActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MoreAddressCanRemoveActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CircleImageView;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * 个人中心
 */

public class Personnal_Self_Activity extends HeadBaseActivity {
	/**
	 * Set only by a 1047 reply, to a value from 1 to 4. It stays 0 until then and is static, so
	 * other classes can read the latest level.
	 */
	public static int vipLevel;
	/**
	 * Updated from each 1023 reply together with imgURL. Both are static, so they outlive this
	 * activity instance.
	 */
	public static String nike = "";
	private TextView person_name;
	private CircleImageView person_img;
	public static String imgURL;
	private ImageView vip_level;
	/**
	 * msg_circle follows the 5001 notice list. online_Servicepoint_imv is hidden in initViews.
	 */
	private ImageView msg_circle, online_Servicepoint_imv; // 消息红点, 客服红点
	LinearLayout my_winning, come_vip, in_money, out_money, message_layout,
			my_trading, my_announced, my_task, ll_feedback, myAddress,
			id_confirmation, help, my_Sunaward, my_activity,
			custom_shake_layout, online_Service,regulation_desc_layout;
	RelativeLayout sign_in_layout;

	/**
	 * saveState is not read anywhere in the shown code.
	 */
	String saveState = "savestate";
	RequestNews requestNews;
	ResultNews resultNews;
	Bundle bundle;
	private ImageView sign_in_noread_img, share_point_img; // 签到未读提示, 分享赢大奖未读提示,
	private ImageView personself_center, set;
	private PullToZoomScrollViewEx scrollView;
	LinearLayout myWalletLinear;

	/**
	 * Raw JSON of the latest 5001 reply. It stays empty until one arrives and is handed to
	 * MessageActivity unparsed.
	 */
	String toMesJsonStr = "";

	ShareFlauntPrizeResult shareResult = NewOnce.shareResult();

	/**
	 * Raw JSON of the latest 1047 reply. It is null before the first reply, and in that case
	 * PDL_VIP_Activity receives null under "vipdata".
	 */
	private String json;

	private TextView confirmation_state;

	ObjectAnimator animF_Prize = null;

	/**
	 * Looks the scroll view up again by id, so it only works after initReplaceView has added
	 * activity_pull_to_zoom_scroll_view to the window. Each part is inflated with no parent and
	 * then given to the scroll view as its header, zoom and content.
	 */
	private void loadViewForCode() {

		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

		View headView = LayoutInflater.from(Personnal_Self_Activity.this)
				.inflate(R.layout.profile_head_view, null, false);
		View zoomView = LayoutInflater.from(Personnal_Self_Activity.this)
				.inflate(R.layout.profile_zoom_view, null, false);

		View contentView = LayoutInflater.from(Personnal_Self_Activity.this)
				.inflate(R.layout.profile_content_view, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// IDs without a case, such as personself_center, reach default and do nothing.
		switch (v.getId()) {
		// 个人中心---我的地址
		case R.id.myAddress:
			// Reuses the bundle field. Type 1 is passed under "addtype" to
			// MoreAddressCanRemoveActivity.
			bundle = new Bundle();
			bundle.putInt("addtype", 1);
			OpenActivity(mContext, MoreAddressCanRemoveActivity.class, bundle);
			break;

		// 头像
		case R.id.person_img:
			OpenActivity(mContext, PersonalInfoActivity.class);
			break;

		// VIP
		case R.id.come_vip:
			Bundle bundles = new Bundle();
			bundles.putString("vipdata", json);
			OpenActivity(mContext, PDL_VIP_Activity.class, bundles);
			// 将本地的json传到下一个页面
			break;

		// 消息
		case R.id.message_layout:
			bundle = new Bundle();
			bundle.putCharSequence("message", toMesJsonStr);
			OpenActivity(mContext, MessageActivity.class, bundle);
			break;
		// 签到
		case R.id.sign_in_layout:
			OpenActivity(mContext, SigninEveryDayActivity.class);
			break;

		case R.id.my_winning:// 我的中奖
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		// 我的晒奖
		case R.id.my_Sunaward:
			OpenActivity(mContext, MyFlauntPrizeActivity.class);
			break;
		// 我要分享
		case R.id.my_activity:
			OpenActivity(mContext, ShareFlauntPrizeActivity.class);
			break;

		// 我的任务
		case R.id.my_task:
			OpenActivity(mContext, TaskActivity.class);
			break;

		// 实名认证
		case R.id.id_confirmation:
			// Any non-null verifyStatus (review, verified or failed) leads to IdentityCheck, and
			// null leads to certification. This is the same test checkState uses for the label.
			if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
				// 已提交实名信息,去身份验证
				OpenActivity(mContext, IdentityCheck.class);

			} else {
				// 未实名认证,去实名验证
				OpenActivity(mContext, CertificattionActivity.class);
			}

			break;

		// 设置
		case R.id.setting:
			OpenActivity(mContext, SettingActivity.class);
			break;

		// 我的钱包
		case R.id.myWalletLinear:
			OpenActivity(mContext, MyWalletActivity.class);
			break;

		// 客服
		case R.id.online_Service:
			// Registers nickname and avatar with the chat helper under the user's mobile number
			// before the chat login screen opens. The same number is also passed as
			// INTENT_CODE_USERNAME.
			DemoHelper.getInstance().setUserNickName(
					UserDataMgr.getGoUserInfo().p.user.mobile,
					UserDataMgr.getGoFirstPageContentResult().p.userName);
			DemoHelper.getInstance().setUserAvatar(
					UserDataMgr.getGoUserInfo().p.user.mobile,
					UserDataMgr.getGoFirstPageContentResult().p.headImg);
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("message_to", 0);
			intent.putExtra("INTENT_CODE_USERNAME",
					UserDataMgr.getGoUserInfo().p.user.mobile);
			startActivity(intent);

			break;

		// 自定义晃一晃
		case R.id.custom_shake_layout:
			OpenActivity(mContext, CustomShakeActivity.class);
			break;

		// 规则说明
		case R.id.regulation_desc_layout:
			// This local bundle hides the bundle field inside this case, so the field keeps its
			// earlier value.
			Bundle bundle = new Bundle();
			bundle.putInt("prize", 35);
			OpenActivity(mContext, ErnieRecordActivity.class, bundle);
			break;

		default:

			break;

		}

	}

	@Override
	public void appHead(View view) {
		// Hides both the standard header and topView and makes topView's background fully
		// transparent. The zoom header takes the place of the title bar.
		head.setVisibility(View.GONE);
		top_text.setText("个人中心");
		btn_right.setOnClickListener(this);
		topView.setVisibility(View.GONE);
		topView.getBackground().setAlpha(0);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initReplaceView() {

		// Adds the pull-to-zoom layout into the base content frame. The steps below depend on it
		// being attached first.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content); // 得到parent
		View view = View.inflate(this, R.layout.activity_pull_to_zoom_scroll_view,
				null);
		base_centent.addView(view);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		base_centent.setLayoutParams(layoutParams);

		// Fills the scrollView field. loadViewForCode looks up the same view separately.
		scrollView = $(R.id.scroll_view);
		scrollView.setParallax(true);
		loadViewForCode();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int heightPixels = displayMetrics.heightPixels; // 屏幕高(像素)
		int screenWidth = displayMetrics.widthPixels; // 屏幕宽(像素)
		// Header height is width × 10 / 16, truncated to int. For example, a 1080 px wide screen
		// gives 1080 / 16 × 10 = 675 px.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenWidth / 16.0F * 10.0f));
		scrollView.setHeaderLayoutParams(headerParams);

		// initViews itself sends the 1023 and 1047 requests. The sign-in and share requests follow
		// it.
		initViews();

		RequestSignInInfoData();
		initDatas();

	}

	private void initDatas() {
		// Asks for page 0 with up to 10 entries under code 3002. OnMessage has no 3002 branch.
		ShareFlauntPrizeRequest request = NewOnce.shareflauntprizerequest();

		request.p.page = 0;
		request.p.pageSize = 10;
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		// The numeric user id is turned into a string by concatenating it with "".
		request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;

		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3002", jsonStr,
				"3002");

	}

	private void initNews() {
		// The notice request carries only the user id and token. The reply comes back as 5001 in
		// OnMessage.
		requestNews = NewOnce.requestnews();
		requestNews.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String jsonStr = NewOnce.newGson().toJson(requestNews);
		HttpMessageTool.GetInst().Request("5001", jsonStr,
				"5001");

	}

	/*
	 * 页面获取焦点时刷新实名状态、用户信息、签到及消息
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Uses the cached user info only, so the verification label updates at once without
		// waiting for a reply.
		checkState();

		// These refresh the profile, sign-in dot, message dot and VIP level each time the page
		// gains focus.
		RequestModifyInfo(); // 用户信息
		RequestSignInInfoData();
		initNews(); // 消息
		requestVIP();
	}

	/** 通知切换首页标签 **/
	private void LocalBroadCast(String className, int type) {

		// Only receivers registered through LocalBroadcastManager for this action get the intent,
		// with the className and type extras.
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager
				.getInstance(mContext);
		moLocalBroadCast.sendBroadcast(new Intent(
				"com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", className).putExtra("type", type));

	}

	/*
	 * (接口返回消息)
	 * 
	 * @see com.sydevel.takeadvantage.activity.HeadBaseActivity#OnMessage
	 * (java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Responses that arrive while this page is not resumed are dropped. onResume sends the
		// 1023, 1015, 5001 and 1047 requests again, so those views catch up when the page comes back.
		if (this.IsResumed()) {
			// The raw JSON is kept before parsing, so MessageActivity gets the full reply.
			// INVISIBLE hides the dot but keeps its layout space.
			if (astrMessage.equals("5001")) {
				toMesJsonStr = astrJson;
				resultNews = NewOnce.newGson().fromJson(astrJson,
						ResultNews.class);
				if (resultNews.p.userNoticeList.size() > 0) {
					msg_circle.setVisibility(View.VISIBLE);
				} else {
					msg_circle.setVisibility(View.INVISIBLE);
				}
			} else if (astrMessage.equals("1023")) {

				MyInfoMationResult infoResult = NewOnce.newGson().fromJson(
						astrJson, MyInfoMationResult.class);
				UserDataMgr.setMyInfoMationResult(infoResult);

				// A null or empty nickname shows "未设置".
				nike = infoResult.p.UserExtendUser.nickname;
				imgURL = infoResult.p.UserExtendUser.headImgUrl;
				if (TextUtils.isEmpty(nike)) {
					person_name.setText("未设置");
				} else {
					person_name.setText(nike);
				}
				if (!TextUtils.isEmpty(imgURL)) {
					ImageLoaderUtil.loadImage(imgURL, person_img);// 设置个人头像
				} else {
					// Without a URL the default head is set as the background, not the image
					// content.
					person_img.setBackgroundResource(R.drawable.default_head);
				}

				// The URL is saved under "head_img" in the "headimg" preferences, even when it is
				// null or empty. commit writes it before returning.
				SharedPreferences sp = getSharedPreferences("headimg",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("head_img", imgURL); // 存储头像
				editor.commit();

			} else if (astrMessage.equals("1047")) {
				// VIP等级
				Pdl_vip_Result pdlresult = NewOnce.newGson().fromJson(astrJson,
						Pdl_vip_Result.class);
				// The parsed result is stored for other screens. The raw text is kept in json for
				// the VIP page.
				UserDataMgr.setGoPdl_vip_Result(pdlresult);
				json = astrJson;
				Log.d("result", json);

				// Integer division drops the last two digits before the level check. For example,
				// 35000 becomes 350, which gives level 3, and 19999 becomes 199, which gives level
				// 1. A negative value matches no branch, so vipLevel and the icon keep their earlier
				// state.
				int growthValue = pdlresult.p.growthValue / 100;

				// The ranges are checked on the divided value: 0–199 is level 1, 200–349 is level
				// 2, 350–499 is level 3, and 500 or more is level 4. vipLevel records that level.
				if (growthValue >= 0 && growthValue < 200) {
					vipLevel = 1;
					vip_level.setImageDrawable(getResources().getDrawable(
							R.drawable.star));
				} else if (growthValue >= 200 && growthValue < 350) {
					vipLevel = 2;
					vip_level.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_icon_one));
				} else if (growthValue >= 350 && growthValue < 500) {
					vipLevel = 3;
					vip_level.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_icon_two));
				} else if (growthValue >= 500) {
					vipLevel = 4;
					vip_level.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_third));
				}

			} else if (astrMessage.equals("1052")) {

				GetNowAlipayAccountResult accountResult = NewOnce.newGson().fromJson(
						astrJson, GetNowAlipayAccountResult.class);

				// Type 0 opens withdrawal, 1 opens certification, and 2 or 3 open identity check.
				// Any other type opens nothing.
				switch (accountResult.p.type) {
				case 0:
					OpenActivity(mContext, Alipay_WithDraw_MoneyActivity.class);
					break;

				case 1:
					OpenActivity(mContext, CertificattionActivity.class);
					break;

				case 2:
					OpenActivity(mContext, IdentityCheck.class);
					break;
				case 3:
					OpenActivity(mContext, IdentityCheck.class);
					break;

				default:
					break;
				}

			}
			// 签到信息
			else if (astrMessage.equals("1015")) {
				SignInInfoResult moSignRet = NewOnce.newGson().fromJson(
						astrJson, SignInInfoResult.class);
				// When isTrue is false the dot keeps whatever visibility it had before.
				if (moSignRet.p.isTrue) {
					if (moSignRet.p.canSign == true) {
						sign_in_noread_img.setVisibility(View.VISIBLE);
					} else {
						sign_in_noread_img.setVisibility(View.INVISIBLE);
					}
				}

			}
		}
	}

	/**
	 * Starts at 0, so the first back press always shows the toast, because the current time minus
	 * 0 is far above 2000.
	 */
	long mExitTime; // 记录退出时间

	@Override
	protected void setOnClicks(View... view) {
		// Ignores its arguments and always passes these fields, so it only has an effect after
		// initViews has assigned them. set is the R.id.setting view that onClick maps to
		// SettingActivity.
		super.setOnClicks(personself_center, my_winning, my_Sunaward, my_activity, my_task,
				message_layout, sign_in_layout, come_vip, set,
				id_confirmation, myAddress, myWalletLinear,
				custom_shake_layout, regulation_desc_layout, online_Service,
				person_img);

	}

	// 我的信息界面
	private void RequestModifyInfo() {
		// Builds a new request on each call from the current user id and token. The reply is
		// handled as 1023.
		MyInfoMationRequest loInfo = new MyInfoMationRequest();
		loInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lstrJson = NewOnce.newGson().toJson(loInfo);
		HttpMessageTool.GetInst().Request("1023", lstrJson,
				"1023");

	}

	private void initViews() {

		RequestModifyInfo();

		// Binds views from the inflated profile layouts. The dots and the verification label are
		// set up before the first replies can reach OnMessage.
		vip_level = $(R.id.vip_level);
		set = $(R.id.setting); // 设置按钮
		msg_circle = $(R.id.msg_circle);
		share_point_img = $(R.id.share_point_img); // 小红点提示
																// 分享赢大奖提示
		sign_in_noread_img = $(R.id.sign_in_noread_img);

		confirmation_state = $(R.id.confirmation_state);

		my_winning = $(R.id.my_winning); // 我的中奖
		my_Sunaward = $(R.id.my_Sunaward); // 我的晒奖
		my_activity = $(R.id.my_activity); // 我要分享
		my_task = $(R.id.my_task);
		id_confirmation = $(R.id.id_confirmation); // 实名认证

		person_name = $(R.id.person_name);

		person_img = $(R.id.person_img);

		personself_center = $(R.id.personself_center);
		sign_in_layout = $(R.id.sign_in_layout);// 点击签到

		message_layout = $(R.id.message_layout);// 消息
		come_vip = $(R.id.come_vip);

		vip_level = $(R.id.vip_level);
		myAddress = $(R.id.myAddress);

		myWalletLinear = $(R.id.myWalletLinear);
		custom_shake_layout = $(R.id.custom_shake_layout);
		regulation_desc_layout = $(R.id.regulation_desc_layout);

		online_Service = $(R.id.online_Service); // 客服
		online_Servicepoint_imv = $(R.id.online_Servicepoint_img); // 客服的红点
		// The support dot starts hidden, and no branch in OnMessage shows it.
		online_Servicepoint_imv.setVisibility(View.GONE);
		// Fills the verification label from cached data and asks for the VIP level straight after
		// binding.
		checkState();
		requestVIP();
	}

	/*
	 * 设置实名状态显示 0审核中，1已认证，2验证失败，null未认证
	 */
	void checkState() {
		// The null check lets checkState run without effect before initViews has bound
		// confirmation_state.
		if (confirmation_state != null) {
			if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
				// The Integer is unboxed only after the null test. A status other than 0, 1 or 2
				// leaves the label unchanged.
				int verifyStatus = UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus;
				if (verifyStatus == 0) {// 正在审核中
					confirmation_state.setText("身份验证审核中");
					confirmation_state.setTextColor(Color.parseColor("#ffb438"));
				} else if (verifyStatus == 1) {// 已认证
					confirmation_state.setText("已认证");
					confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
				} else if (verifyStatus == 2) {// 验证失败
					confirmation_state.setText("验证失败");
					confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
				}
			} else {// 未认证
				confirmation_state.setText("未认证");
				confirmation_state.setTextColor(Color.parseColor("#ff524f"));
			}
		}
	}

	// 构建VIP等级请求
	private void requestVIP() {
		// Each call sends a new 1047 request. The reply sets vipLevel, the icon and the json
		// field.
		Pdl_vip_Request pdlvip = new Pdl_vip_Request();
		pdlvip.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		pdlvip.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(pdlvip);
		HttpMessageTool.GetInst().Request("1047", json, "1047");

	}

	private void UpdateViewAnimate(final View aoView) {
		// Animates a value from 1.4 down to 1.0 over 400 ms. The listener copies it to scaleX and
		// scaleY, so the view shrinks from 140% to its normal size.
		animF_Prize = ObjectAnimator.ofFloat(aoView, "zhy", new float[] { 1.4f,
				1.0f }).setDuration(400);
		animF_Prize.start();
		animF_Prize.setRepeatCount(20);
		animF_Prize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				aoView.setScaleX(cVal);
				aoView.setScaleY(cVal);
				// Alpha changes only when the animated value exactly equals an endpoint. Values in
				// between leave it as it was.
				if (cVal == 1.0) {
					aoView.setAlpha(255f);
				} else if (cVal == 1.4) {
					aoView.setAlpha(0f);
				}
			}
		});
	}

	private void RequestSignInInfoData() {
		// Uses the m_ variants of the NewOnce Gson and request objects. The reply is handled as
		// 1015 and drives the sign-in dot.
		Gson gson = NewOnce.m_Gson();

		SignInInfoRequest signInRequestInfo = NewOnce.m_SignInInfoRequest();

		signInRequestInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		signInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String astrJsonStr = gson.toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1015",
				astrJsonStr, "1015");
	}

	/*
	 * (二次退出)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and records the time. A second press within 2000 ms,
		// for example at 1500 ms, closes all activities through AppManager. A later press shows
		// the toast again and resets the timer.
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				AppManager.finishAllActivity2();
			}
			// Returning true consumes the back key, so the default handling never finishes this
			// activity. The menu key is consumed the same way.
			isExit = true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 屏蔽菜单键
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}

		return isExit;
	}

	/**
	 * Returns the same fixed string on every call.
	 */
	private static String staffName() {
		String staffName = "示例名称";
		return staffName;
	}
}
