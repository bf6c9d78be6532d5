/*
 * Shows a web page inside the activity, chosen by an integer "prize" extra that sets both the
 * header texts and the URL to load. initReplaceView reads the intent extras into fields and sets
 * the header by type, then calls initData, which builds mUrl from a server base plus a string
 * resource (or takes a URL from the extras) and loads it through MyWebViewClient. Page callbacks
 * drive the progress bar, the loading text and the error page; for prize, poster and banner types
 * the first finished page sends one open-record request. For type 31 with prizeDetails 2, the OK
 * button checks the user's score, confirms by dialog and sends a 3003 enrollment request, and
 * OnMessage deducts the fee and closes once the server answers errorCode "0".
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.mytask.FeedBackActivity;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ErnieRecordActivity extends HeadBaseActivity
{	
	private LinearLayout cell_Telephone;
	private LinearLayout grow_Merchant_bottom;

	private LinearLayout prize_details_button;

	private ProgressBar		 topBar;
	private RelativeLayout grow_bottom;
	private LinearLayout official_Web;
	private LinearLayout qq_Service;
	LinearLayout error_page;
	WebView webView;
	MyWebViewClient client;
	TextView loading;
	TextView telephone;
	private Context mContext;
	Button btn_ok;
	Button btn_cancel;
	/**
	 * Selects both the header texts in initReplaceView and the URL in initData; it also changes
	 * back-navigation (8 closes at once, 34 reopens the home screen, 37 needs a double press to
	 * exit).
	 */
	int prizeType=0;
	/**
	 * Starts at -1 but is overwritten in initReplaceView by Bundle.getInt, which gives 0 when the
	 * extra is absent; only 1 and 2 change the OK/cancel buttons.
	 */
	int prizeDetails= -1;
	int OrderDetails;
	int UserId;
	String tokenId;
	String winningRecordId;

	String mstrUrl="";
	String goodsLinkUrl="";
	String stopUrl = "";
	/**
	 * Read from the "id" extra; sent as prizeId, posterId or bannerId in the open-record request
	 * and as prizeId in the 3003 enrollment request.
	 */
	int miId =  0;
	String lstrPrizeID;
	String lstrPeriods;
	/**
	 * Address of the current page. shouldOverrideUrlLoading also uses it as the text that a link
	 * without an "h" first character must contain before it is loaded.
	 */
	String mUrl 	= null;
	int miPreErnieID = 0;
	int ernieid = 0;
	/**
	 * Shared by the insufficient-score dialog and the enrollment confirmation; the listeners
	 * dismiss whichever one was shown last.
	 */
	private SweetAlertDialog		moDlg 		= null;
	/**
	 * Keeps the open-record request to one per activity instance, even when later pages in the
	 * same WebView finish loading.
	 */
	boolean hasOpen = false;
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.qq_Service:
			SweetAlertDialogUtil.sweetChoose(mContext, "QQ客服：123456789", null,1).setCustomImage(R.drawable.qq).show();
			break;
		case R.id.official_Web:
			mUrl = "http://www.official-site.example";
			// Overwrites mUrl before loading, so later links without an "h" first character are
			// checked against this address, not the original page.
			client.shouldOverrideUrlLoading(webView, mUrl);
			break;
		case R.id.cell_Telephone:
			final   String   tel   = telephone.getText().toString();
			SweetAlertDialogUtil.sweetChoose(mContext, "是否拨打\n官网电话："+tel, new SweetAlertDialogUtil.SweetAlertDlgOnClick()
			{
				@Override
				public void onClick(int aiClick)
				{
					switch(aiClick)
					{
					case 1:
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent   intent=new   Intent("android.intent.action.DIAL",   Uri.parse("tel:"+tel));   
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
						startActivity(intent);
						break;
					case 2:
						dimiss();
						break;
					}
				}
			},1).setConfirmText("拨打").setCancelText("取消").setCustomImage(R.drawable.telephone).show();
			break;
		case R.id.btn_cancel:
			// A banner page (type 8) closes on cancel even if the WebView has history; other types
			// step back through history first.
			if (prizeType == 8) {
				CloseActivity();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					CloseActivity();
				}
			}
			break;	
		case R.id.btn_ok:
			// prizeDetails 1 shows a single button that just closes; 2 is the enroll flow.
			if(prizeDetails ==1){
				CloseActivity();
			}else if (prizeDetails ==2) {
				// Example: score 50 and enrollMaxScore 100 show the "not enough" dialog; score 300
				// goes on to the confirmation, and the score is only deducted later, in OnMessage,
				// after the server accepts.
				if (UserDataMgr.getGoUserInfo().p.user.score >= UserDataMgr.getGoUserInfo().p.enrollMaxScore) {
					applySuccess();
				} else {					
					moDlg = SweetAlertDialogUtil.sweetError(mContext, "拍币不足！", "提示：您可以去赚取拍币！", moSweetDlgListeners, 1);
					moDlg.setConfirmText("赚取拍币");
					moDlg.setCancelText("取\t\t\t消");
					moDlg.show();
					moDlg.showImageView(false);
					moDlg.showTitleTextView(true);
				}
			}
			break;
		case R.id.login_text:		
		case R.id.btn_left:
			// For type 34 the home screen opens first, and the code below still runs, so this
			// activity also goes back or closes.
			if(prizeType ==34){
				OpenActivity(mContext, MyHome.class);
			}
			if (prizeType == 8) {
				CloseActivity();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if(prizeType ==37){
						// mExitTime starts at 0, so the first press always shows the toast; a
						// second press within 2000 ms finishes all activities through AppManager.
						if((System.currentTimeMillis() - mExitTime) > 2000){
							Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
							mExitTime = System.currentTimeMillis();
						}else {
							AppManager.finishAllActivity2();
						}	
					}else{
						CloseActivity();
					}
				}
			}
			break;
		case R.id.feedback:
			OpenActivity(mContext, FeedBackActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Confirm (1) broadcasts a switch of the home tab to the earn-money page, closes the current
	 * rooms of FifthPrizeSel and ErnieRoom, and then this activity; cancel (2) only dismisses the
	 * dialog.
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListeners = new SweetAlertDialogUtil.SweetAlertDlgOnClick(){
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
				case 1:
					moDlg.dismiss();
					OpenEarnMoney();
					FifthPrizeSel.CloseCurRoom();
					ErnieRoom.CloseCurRoom();
					CloseActivity();
					break;
				case 2:
					moDlg.dismiss();
					break;
			}
		}
	};
	
	/**
	 * The title shows enrollMaxScore as read when the dialog is built; the listener below sends
	 * the enrollment request on confirm.
	 */
	private void applySuccess() {
		moDlg = SweetAlertDialogUtil.sweetChoose(this,"", moSweetDlgListener,1);				
		moDlg.show();
		moDlg.setCustomImage(R.drawable.auction_dialog_bg);
		moDlg.showTitleTextView(true);
		moDlg.showCancelButton(true);
		moDlg.setContentText("提示：报名后未按时参加摇奖，系统会自动为您进行摇奖");
		moDlg.setConfirmText("确定");
		moDlg.setTitleText("参加摇奖将扣除" + UserDataMgr.getGoUserInfo().p.enrollMaxScore + "拍币");
	}
	
	private SweetAlertDialogUtil.SweetAlertDlgOnClick    		moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick(){
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
				case 1:
					// The request only goes out here; the result arrives later in OnMessage under
					// message "3003".
					RequestSelFifthPrize();
					dimiss();
					break;
				case 2:
					dimiss();
					break;
			}
		}
	};

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClicks(View... view) {
		// Ignores the passed views and registers a fixed list; feedback is not in it and gets its
		// listener only for type 19.
		super.setOnClicks(login_text, btn_left, btn_right, btn_ok, btn_cancel, qq_Service, official_Web, cell_Telephone);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_ernie_record, null);
		// mContext must be set before initData, which reads string resources through it.
		mContext = this;
		base_centent.addView(view);	
		// Registers with AppManager so that finishAllActivity2 (type 37 double back) can close
		// this activity too.
		AppManager.getAppManager().addActivity(this);
		grow_Merchant_bottom = $(R.id.grow_Merchant_bottom);
		grow_Merchant_bottom.setVisibility(View.GONE);
		prize_details_button = $(R.id.prize_details_button);
		prize_details_button.setVisibility(View.GONE);
		grow_bottom =$(R.id.grow_bottom);
		grow_bottom.setVisibility(View.GONE);
		btn_ok =$(R.id.btn_ok);
		btn_cancel =$(R.id.btn_cancel);
		qq_Service =$(R.id.qq_Service);
		official_Web =$(R.id.official_Web);
		cell_Telephone =$(R.id.cell_Telephone);
		telephone =$(R.id.telephone);
		loading = (TextView)findViewById(R.id.loading);
		topBar =(ProgressBar)findViewById(R.id.topProgressBar);
		webView = (WebView)findViewById(R.id.ernie_record_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		client = new MyWebViewClient();	
		Intent intent = getIntent();
		// The activity must be started with extras, since every field below is read from this
		// bundle; int keys that are missing read as 0.
		Bundle bundle = intent.getExtras();
		prizeType = bundle.getInt("prize");
		ernieid = bundle.getInt("ernieid");
		goodsLinkUrl = bundle.getString("goodsLinkUrl");
		prizeDetails = bundle.getInt("prizeDetails");
		lstrPrizeID = getIntent().getExtras().getString("prizeId");
		lstrPeriods = getIntent().getExtras().getString("periods");
		error_page = (LinearLayout) findViewById(R.id.error_page);
		tokenId = bundle.getString("tokenId");
		winningRecordId = bundle.getString("winningRecordId");
		// Defaults to "", so a type 37 start without "stopServer" leaves mUrl empty and initData
		// loads nothing.
		stopUrl = getIntent().getExtras().getString("stopServer","");
		miPreErnieID = bundle.getInt("miPreErnieID");
		miId = bundle.getInt("id",0);
		// 设置主频道文字
		login_text.setText("返回");
		// Only header texts are set here; the matching URL for each type is chosen in initData,
		// after the extras below are read.
		switch (prizeType) {
		case 1:
			login_text.setText("个人中心");
			top_text.setText("往期揭晓");
			break;
		case 2:
			login_text.setText("返回房间");
			top_text.setText("自建摇奖");
			break;
		case 3:
			login_text.setText("注册");
			top_text.setText("玩家说明");
			break;
		case 4:
			login_text.setText("开心摇奖");
			top_text.setText("查找自己房间");
			break;
		case 5:
			login_text.setText("我的中奖");
			top_text.setText("我的物流");
			break;
		case 6:
			login_text.setText("个人中心");
			top_text.setText("帮助");
			break;
		case 7:
			login_text.setText("设置");
			top_text.setText("关于拍得利");
			break;
		case 8:
			login_text.setText("返回");
			top_text.setText("拍得利Banner");
			// A missing "LinkUrl" leaves mstrUrl null, and initData then skips loading.
			mstrUrl = bundle.getString("LinkUrl");
			break;
		case 9:
			login_text.setText("我要赚钱");
			top_text.setText("推荐好友详细规则");
			break;
		case 10:
			login_text.setText("开心摇奖");
			top_text.setText("摇奖详情");
			break;
		case 12:
			login_text.setText("返回");
			top_text.setText("关于产品");
			break;
		case 13:
			login_text.setText("返回");
			top_text.setText("关于公司");
			break;
		case 14:
			login_text.setText("返回");
			top_text.setText("拍得利用户协议");
			break;
		case 15:
			login_text.setText("返回");
			top_text.setText("自建摇奖规则");
			break;
		case 16:
			login_text.setText("返回");
			top_text.setText("随时摇奖规则");
			break;
		case 17:
			login_text.setText("返回");
			top_text.setText("到点摇奖规则");
			break;
		case 18:
			login_text.setText("返回");
			top_text.setText("道具锁使用规则");
			break;
		case 19:
			login_text.setText("个人中心");
			top_text.setText("帮助");
			feedback.setVisibility(View.VISIBLE);
			feedback.setTextColor(Color.WHITE);
			feedback.setOnClickListener(this);			
			break;
		case 20:
			login_text.setText("返回");
			top_text.setText("产品功能介绍");
			break;
		case 21:
			login_text.setText("提现");
			top_text.setText("提现规则");
			break;
		case 22:
			login_text.setText("返回");
			top_text.setText("创建自建摇奖说明");
			break;
		case 23:
			login_text.setText("返回");
			top_text.setText("创建 随时摇奖说明");
			break;
		case 24:
			login_text.setText("返回");
			top_text.setText("创建 免单摇奖说明");
			break;
		case 25:
			login_text.setText("兑换道具锁");
			top_text.setText("兑换锁规则");
			break;
		case 26:
			login_text.setText("返回");
			top_text.setText("免单摇奖规则");
			break;
		case 27:
			login_text.setText("我要赚钱");
			top_text.setText("赚钱规则");
			break;
		case 28:
			login_text.setText("返回");
			top_text.setText("奖品信息");
			break;
		case 29:
			login_text.setText("返回");
			top_text.setText("广告详情");
			break;
		case 30:
			login_text.setText("发现");
			top_text.setText("成为商家");
			grow_Merchant_bottom.setVisibility(View.GONE);
			break;
			
		case 31:
			login_text.setText("返回");
			top_text.setText("奖品详情");
			grow_bottom.setVisibility(View.VISIBLE);
			prize_details_button.setVisibility(View.VISIBLE);
			// Any other prizeDetails value leaves btn_cancel as the layout defines it.
			if (prizeDetails == 1) {
				btn_cancel.setVisibility(View.GONE);
			} else if (prizeDetails == 2) {
				btn_cancel.setVisibility(View.VISIBLE);
			}
			break;	
		case 32://实名认证规则
			login_text.setText("实名认证");
			top_text.setText("实名认证规则");
			break;
		case 33:
			login_text.setText("我的中奖");
			top_text.setText("商品详情");
			break;
		case 34:
			login_text.setText("");
			top_text.setText("");
			break;
			
		case 35:
			login_text.setText("");
			top_text.setText("规则说明");
			break;
		case 36://关注我们
			login_text.setText("");
			top_text.setText("关注我们");
			break;
		case 37:
			login_text.setText("");
			top_text.setText("停服公告");
			break;
		default:
			break;
		}
		// OrderDetails is parsed only when a non-empty "orderId" extra is present. It is used only in the
		// type 5 URL. A non-numeric orderId throws NumberFormatException here.
		if (bundle.getString("orderId") != null && !bundle.getString("orderId").isEmpty()) {
			OrderDetails = Integer.parseInt(bundle.getString("orderId"));
		}
		UserId = bundle.getInt("UserID");
		// 初始化配置
		initData();
	}
	
	/**初始化数据
	 * 
	 */
	private void initData(){
		switch (prizeType) {
		case 1:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ERNIE_RECORD_URL).toString(); 
			break;
		case 2:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.PRIZE_URL).toString()+miPreErnieID;		
			break;
		case 3:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ERNIE_RULEDESC_URL).toString(); 
			break;
		case 4:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ERNIE_SEARCHMYROOM_URL).toString() +UserId ;
			break;
		case 5:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ORDER_URL).toString() + OrderDetails;
			break;
		case 6:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.USER_QUESTION).toString(); 
			break;
		case 7:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.HISTORY_DETAIL).toString()+"=1&userId="+UserId+"&ernieId="+miPreErnieID;
			break;
		case 8:
			mUrl = mstrUrl;
			break;
		case 9:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.DETAIL_RULE).toString();
			break;
		case 10:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.CHECK_DETAIL).toString()+"&userId="+UserDataMgr.getGoUserInfo().p.user.id+"&ernieId="+ernieid;
			break;
		case 12:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"1";
			break;
		case 13:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"2";
			break;
		case 14:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"3";
			break;
		case 15:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"4";
			break;
		case 16:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"5";
			break;
		case 17:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"6";
			break;
		case 18:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"7";
			break;
		case 19:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"8";
			break;
		case 20:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"9";
			break;
		case 21:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"10";
			break;
		case 22:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"11";
			break;
		case 23:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"12";
			break;
		case 24:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"13";
			break;
		case 25:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"17";
			break;
		case 26:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"20";
			break;
		case 27:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"19";
			break;
		case 28:
			mUrl = goodsLinkUrl;
			break;
		case 29:
			mUrl = goodsLinkUrl;
			break;
		case 30:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.becomebusiness).toString(); 
			break;
		case 31:
			mUrl = goodsLinkUrl;
			break;
		case 32:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ABOUT_PDL).toString()+"22";
			break;
		case 33:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.PAY_BACK).toString()
					+"?userId="+UserId
					+"&tokenId="+tokenId
					+"&winningId="+winningRecordId;
			break;
		case 34:
			mUrl = goodsLinkUrl;
			break;
		case 35:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.RULE_DECLARE).toString();
			break;
		case 36:
			mUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ATTENTION_WE).toString();
			break;
		case 37:
			mUrl = stopUrl;
			break;
		default:
			break;
		}
		// A null or empty URL (types 11 and 34 to 37 without their extras, or an unknown type)
		// leaves the WebView blank and attaches no clients.
		if (mUrl != null && !mUrl.isEmpty()) {
			// The first load goes through the same link rule as later navigation. The WebView
			// reports page events back to the main thread only after this method returns, so the
			// clients set next are already in place for them.
			client.shouldOverrideUrlLoading(webView, mUrl);
			webView.setWebChromeClient(new MyWebChromeClient());
			webView.setWebViewClient(new MyWebViewClient());		
		}
	}
	
	 private class MyWebChromeClient extends WebChromeClient{
		 @Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden with GONE; a later page's progress shows it again.
			if (newProgress == 100) {
				topBar.setVisibility(View.GONE);
			} else {
				// Skips setVisibility when the bar already shows, so only the first update after a
				// hide changes it.
				if (View.VISIBLE != topBar.getVisibility()) {
					topBar.setVisibility(View.VISIBLE);
				}
				topBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	 }
	
	class MyWebViewClient	extends WebViewClient{
		private static final String WEIXINPACKAGENAME    = "com.tencent.mm";
		private static final String WEIXINLUNCHACTIVITY  = "com.tencent.mm.ui.LauncherUI";
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the first character is tested, so "http" and "https" both load directly.
			// Example: "tel:123" starts with "t" and does not contain mUrl, so it is dropped and
			// nothing loads.
			if(!(""+url.charAt(0)).equals("h")){
				String foramtUrl = "http://"+url;
				// 不带协议头的地址只在包含当前页面地址时加载
				if(url.indexOf(mUrl) == -1){
					return true;
				}
				view.loadUrl(foramtUrl);
			}else{
				view.loadUrl(url);
			}
			LogUtil.i(url+"---"+view);
			// Returning true in every case stops the WebView from handling navigation itself; each
			// link loads only through the explicit loadUrl calls above.
			return true;
		}
		
		private void startWeixinApp(){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(WEIXINPACKAGENAME,WEIXINLUNCHACTIVITY);
			intent.setComponent(cn);
			startActivity(intent);
		}	
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);
			int liId = miId;
			int liType = 7;// 默认为奖品的id		
			// Only prize (31, 28), poster (29) and banner (8) pages are recorded; every other type
			// returns after hiding the loading text.
			switch (prizeType) {
				case 31:
					liType = 7;
					break;
				case 28:
					liType = 7;
					break;						
				case 29:				
					liType = 8;
					break;	
				case 8:				
					liType = 9;
					break;
				default:
					return;
			}
			// Set before the request is built, so a second page finish cannot send it again.
			if (hasOpen == false) {
				hasOpen = true;
				RequestRecordOpenUrl loRecord = NewOnce.requestrecordopenurl();
				loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
				loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
				if (liType == 7) {// 奖品
					loRecord.p.prizeId = liId;
				} else if (liType == 8) {// 广告
					loRecord.p.posterId = liId;
				} else if (liType == 9) {// Banner
					loRecord.p.bannerId = liId;
				}		
				loRecord.p.type = liType;
				
				String lstrJson = NewOnce.newGson().toJson(loRecord);
				// Message code "2008" is used for both the request and its reply tag; this
				// activity's OnMessage does not handle that reply.
				HttpMessageTool.GetInst().Request("2008",lstrJson, "2008");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hides the page and shows the error layout; nothing in this activity makes the
			// WebView visible again.
			webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);			
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load rather than proceeding.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Hidden again in onPageFinished, so the text shows for each page load, including
			// history steps.
			loading.setVisibility(View.VISIBLE);
		}		
	}
	
	//报名之后，需要请求网络，减少用户的积分
	private void RequestSelFifthPrize(){
		AddErnieRequest addErnieRequest = NewOnce.addernierequest();
		AddErnieRequest.Pramater pramater = addErnieRequest.p;
		pramater.ernieId = lstrPeriods;
		// The prize id is sent as a string, built from the "id" extra; ernieId comes from the
		// "periods" extra.
		pramater.prizeId = miId + "";
		pramater.userId = GetUserIdUtil.getUserId(this);
		pramater.tokenId = GetUserIdUtil.getTokenId(this);
		String json = NewOnce.gson().toJson(addErnieRequest);
		HttpMessageTool.GetInst().Request("3003", json, "3003");
	}

	private void OpenEarnMoney()
	{		
		LocalBroadCast(EarnMoneyActivity.class.getName());		
	}
	
	// 通过本地广播通知主页切换到指定页面
	private void LocalBroadCast(String astrClassName)
	{
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
		// The receiver on the home screen is expected to switch to the tab named by "className";
		// "type" is always 1 here.
		moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").putExtra("className", astrClassName).putExtra("type", 1));		
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Other message codes go only to the superclass handler.
		if(astrMessage.equals("3003")){
			AddErnieResult loAddErnieResult = NewOnce.newGson().fromJson(astrJson, AddErnieResult.class);
			if (loAddErnieResult.p.errorCode.equals("0")) {
				// Deducts locally what the confirmation dialog showed, e.g. score 300 with
				// enrollMaxScore 100 becomes 200, then marks the room as answered before closing.
				UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() - UserDataMgr.getGoUserInfo().p.enrollMaxScore);
				ErnieRoom.hasAnswered(true);
				CloseActivity();
			}
		}
	}
	 /**
	  * Time of the last back press that showed the exit toast for type 37; 0 until the first one.
	  */
	 long mExitTime;
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			if(prizeType ==34){
				OpenActivity(mContext, MyHome.class);
			}
			if (prizeType == 8) {
				CloseActivity();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if(prizeType ==37){
						if((System.currentTimeMillis() - mExitTime) > 2000){
							Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
							mExitTime = System.currentTimeMillis();
						}else {
							AppManager.finishAllActivity2();
						}	
					}else{
						CloseActivity();
					}
				}
			}			
			// Consuming the key stops the default back handling from also finishing the activity,
			// since closing is decided above.
			return true;
    	} 
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}	
}
