/*
 * Shows a poster web page in a WebView and gates a quiz behind it. A Timer counts down from the
 * configured poster time, and a main-thread handler writes the seconds onto the button and opens
 * EarnWebAnswerActivity when the count reaches zero. That screen's result either locks the button
 * as answered for today or switches it to a manual retry. Page loads and share results are
 * reported under message "2008". The reply credits the user's score or gold locally, and on
 * leaving, the result code tells the caller whether an answer was completed.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.Timer;
import java.util.TimerTask;

public class EarnLoadWebViewActivity extends HeadBaseActivity {
	public static String mPreRoomClassName="";
	private int webAnswer = 1;
	TextView loading;
	private LinearLayout error_page;
	private Double posterPrice;
	private String title;
	private String posterUrl;
	private ProgressBar topBar;
	private Boolean clickType = false;
	private RelativeLayout topLayout;
	private WebView webView;
	private LinearLayout grow_Merchant_bottom;
	private RelativeLayout grow_bottom;
	private LinearLayout prize_details_button;
	private Button btn_cancel;
	private Button btn_ok;

	private String miId;
	private String answerType;
	private int trueAnswer;
	private LinearLayout official_Web;
	private LinearLayout cell_Telephone;// 跳web
	private LinearLayout qq_Service;
	private MyWebViewClient client;
	private Boolean hasReaded;

	// 不同跳转
	void openDialog() {
		// Passes the poster id, price, reward type, correct-answer value, title and URL to the
		// answer screen; its outcome comes back through onActivityResult.
		Bundle loBundle = new Bundle();
		loBundle.putCharSequence("posterId", miId);
		loBundle.putDouble("poster", posterPrice);
		loBundle.putCharSequence("type", answerType);
		loBundle.putInt("trueAnswer", trueAnswer);
		loBundle.putString("title", title);
		loBundle.putString("posterUrl", posterUrl);
		OpenActivityForResultWithParam(EarnLoadWebViewActivity.this,
				EarnWebAnswerActivity.class, webAnswer, loBundle);

	}

	Timer timer;
	private TimerTask task;
	/**
	 * Counts down from CFG_POSTERSTIME + 1 because the task decrements before sending; a value of
	 * 5 gives secondsLeft = 6, so the messages are 5, 4, ..., 0.
	 */
	int secondsLeft = String_U.Sring2Int(Constant.CFG_POSTERSTIME, 0) + 1;

	/**
	 * The timer and task are created only when missing, because timerCancel nulls them after
	 * cancelling and a cancelled Timer cannot be scheduled again. The first tick comes after one
	 * second, then one each second.
	 */
	public void beginAnswer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					secondsLeft--;
					// Once the count drops below zero the task keeps running but sends nothing, so
					// the zero message, and with it openDialog, is sent once per countdown.
					if (secondsLeft >= 0) {
						handler.sendEmptyMessage(secondsLeft);
					}
				}
			};
		}
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * While isFirst is true, taps on btn_ok are ignored. isReadCode becomes 1 once an answer is
	 * completed and is returned as the result code on leaving.
	 */
	private boolean isFirst = true;
	private int isReadCode = 0;
	
	/**
	 * Created with the activity on the main thread, so messages from the timer thread are handled
	 * where views may be changed; msg.what carries the seconds left.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btn_ok.setText(msg.what + "秒后开始答题");
			if (msg.what == 0) {
				openDialog();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {

			// Taps count only after an attempt returned without completion. isFirst is set back to
			// true, so a second tap before the next result does nothing.
			if (!isFirst) {
				btn_ok.setClickable(false);
				openDialog();
				isFirst = true;
			}

		}
			break;
		case R.id.btn_left:
		case R.id.login_text:
    	  Intent intent = new Intent();
    	  intent.putExtra("complete", true);
    	  // complete is always true here; the caller tells the outcome apart by the result code, 1
    	  // after a completed answer and 0 otherwise.
    	  EarnLoadWebViewActivity.this.setResult(isReadCode, intent);
			CloseActivity();
			break;

		}
	}

	// 获得赚钱完成状态
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For codes 0, 1 and 2 with data, a complete flag locks the button as done. Otherwise, and
		// for every other code, the countdown stops and the button switches to a manual retry.
		if (resultCode == 1
				|| resultCode == 2
				|| resultCode == 0) {

			if (data != null) {
				if (data.getBooleanExtra("complete", false)) {
					btn_ok.setText("今日已答过该题");
					btn_ok.setBackgroundColor(Color.parseColor("#DFDFDF"));
					btn_ok.setTextColor(Color.parseColor("#939393"));
					btn_ok.setClickable(false);
					isReadCode = 1;
				} else{
					timerCancel();
					btn_ok.setClickable(true);
					btn_ok.setText("参与答题");
					isFirst = false;
					}
			} else {

				btn_ok.setClickable(true);
				timerCancel();
				btn_ok.setText("参与答题");
				isFirst = false;
			}
			
			// The open-URL record is sent only while the share-success flag is set; OnMessage
			// clears that flag when the 2008 reply arrives.
			if (UserDataMgr.isShareSuccess()) {
				RecordOpenUrlRequest();// 记录该用户点击的链接
			}

		} else {
			timerCancel();
			btn_ok.setClickable(true);
			btn_ok.setText("参与答题");
			isFirst = false;
		}

	}

	/**
	 * A type 5 record, taking the poster id from the cached advertising details rather than from
	 * the posterId extra.
	 */
	private void RecordOpenUrlRequest() {
		RequestRecordOpenUrl loRecord = new RequestRecordOpenUrl();
		loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
		loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
		loRecord.p.posterId = UserDataMgr.getGoAdvertisingDetailsResult().p.poster.id;

		loRecord.p.type = 5;
		String lstrJson = NewOnce.newGson().toJson(loRecord);
		HttpMessageTool.GetInst().Request("2008",
				lstrJson, "2008");
	}

	/**
	 * Runs only when both objects exist. Nulling them lets beginAnswer build fresh ones.
	 */
	private void timerCancel() {
		if (timer != null && task != null) {
			timer.cancel();
			task.cancel();
			timer = null;
			task = null;
		}
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		answerType = getIntent().getExtras().getString("type");
		title = getIntent().getExtras().getString("title", "");

		top_text.setText(title);
		top_text.setSingleLine();
		top_text.setEllipsize(TextUtils.TruncateAt.END);
		top_text.setMaxEms(10);

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_ernie_record, null);
		mContext = this;
		base_centent.addView(view);
		
		AppManager.getAppManager().addActivity(this);

		grow_Merchant_bottom = $(R.id.grow_Merchant_bottom);
		grow_Merchant_bottom.setVisibility(View.GONE);
		prize_details_button = $(R.id.prize_details_button);
		prize_details_button.setVisibility(View.GONE);

		grow_bottom = $(R.id.grow_bottom);
		grow_bottom.setVisibility(View.GONE);
		btn_ok = $(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancel = $(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		posterPrice = getIntent().getDoubleExtra("posterPrice", 0.0);
		loading = (TextView) findViewById(R.id.loading);

		topBar = (ProgressBar) findViewById(R.id.topProgressBar);

		webView = (WebView) findViewById(R.id.ernie_record_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		error_page = (LinearLayout) findViewById(R.id.error_page);
		error_page.setVisibility(View.GONE);

		client = new MyWebViewClient();
		posterUrl = getIntent().getExtras().getString("posterUrl");
		client.shouldOverrideUrlLoading(webView, posterUrl);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		// h5参数
		miId = getIntent().getExtras().getString("posterId");
		trueAnswer = getIntent().getExtras().getInt("trueAnswer", 0);

		hasReaded = getIntent().getBooleanExtra("hasReaded", false);
		// setView reads hasReaded and answerType, so both must be set before it. The button then
		// stays unclickable until a result or a load error re-enables it.
		setView();

		btn_ok.setClickable(false);

	}

	private void setView() {

		grow_bottom.setVisibility(View.VISIBLE);// 显示底部
		prize_details_button.setVisibility(View.VISIBLE);

		btn_cancel.setVisibility(View.GONE);
		btn_ok.setVisibility(View.VISIBLE);
		// A poster already answered today never starts the countdown.
		if (hasReaded) {
			btn_ok.setText("今日已答过该题");
			btn_ok.setBackgroundColor(Color.parseColor("#DFDFDF"));
			btn_ok.setTextColor(Color.parseColor("#939393"));
			btn_ok.setClickable(false);
		} else {
			if (answerType.equals("0"))
				btn_ok.setText("立即答题  +" + posterPrice + "金币");
			else
				btn_ok.setText("立即答题  +" + posterPrice + "拍币");
			btn_ok.setText("参与答题");
			beginAnswer();// 开始答题倒计时
		}

	}

	public  static   void  CloseCurRoom(){
		AppManager.getAppManager().finishActivity(EarnLoadWebViewActivity.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, so the timer thread no longer posts messages or opens the answer
		// screen once the activity is destroyed.
		timerCancel();


	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides at 100 and reappears for the next load below 100.
			if (newProgress == 100) {
				// 网页加载完成
				topBar.setVisibility(View.GONE);
			} else {
				// 加载中
				if (View.GONE == topBar.getVisibility()) {
					topBar.setVisibility(View.VISIBLE);
				}
				topBar.setProgress(newProgress);

			}
			super.onProgressChanged(view, newProgress);
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String foramtUrl = "" + url.charAt(0);
			if (foramtUrl.equals("h")) {
				view.loadUrl(url);
			} else {


				foramtUrl = "http://" + url;
				if (url.indexOf(posterUrl) == -1) {
					return true;
				}
				view.loadUrl(foramtUrl);

			}

			LogUtil.i(url + "---" + view);
			// 不实现任何操作，就不会有activity打开了
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			loading.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (hasReaded) {
				btn_ok.setClickable(false);
			} else
				clickType = true;

			loading.setVisibility(View.GONE);
			
			// Each finished page load sends a type 8 record; a posterId that does not parse
			// becomes 0.
			int liId= String_U.Sring2Int(miId, 0); 
			
			RequestRecordOpenUrl loRecord = new RequestRecordOpenUrl();
			 loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
			 loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);

			 loRecord.p.posterId =liId ;
			loRecord.p.type=8;
			String lstrJson = NewOnce.newGson().toJson(loRecord);
			 HttpMessageTool.GetInst().Request("2008",lstrJson, "2008");
			
			
			
		}

		// 证书无效时拒绝加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Log.i("SslError", "" + error);

			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The page is swapped for the error view, and the button becomes clickable unless the
			// poster was already answered.
			webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
			if (hasReaded) {
				btn_ok.setClickable(false);
			} else
				btn_ok.setClickable(true);

		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Replies are applied only while the activity is resumed, and only when a share has
		// succeeded.
		if (IsResumed()) {
			if (astrMessage.equals("2008")) {
				if (UserDataMgr.isShareSuccess()) {
				int points;
				// A non-zero extensionPrice is added to the score; otherwise costPrice is added to
				// the gold balance. Clearing the flag afterwards limits each successful share to
				// one credit.
				if(UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice!=0){
					 points=UserDataMgr.getUserScore();
					 UserDataMgr.setUserInfo_Score(points+UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice);
				}else{
					double gold = UserDataMgr.getGoUserInfo().p.user.goldNum;
				  UserDataMgr.setUserInfo_GoldNum(gold+UserDataMgr.getGoAdvertisingDetailsResult().p.poster.costPrice);
				}

					UserDataMgr.setShareSuccess(false);
				}
						
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			  Intent intent = new Intent();
			  intent.putExtra("complete", true);
			  // Back returns the same result as the left button, then still passes the key on to
			  // the default handling.
			  EarnLoadWebViewActivity.this.setResult(isReadCode, intent);
			
			CloseActivity();
	    }
		return super.onKeyDown(keyCode, event);
	}

}
