/*
 * Runs the app's home screen: a two-column grid of draw items under a large header holding the
 * banner pager, feature cards, a countdown card and a notice line, with a top bar that fades in as
 * the header scrolls away. initReplaceView inflates and wires the views, then sends the 2009, 1056
 * and 5002 requests through HttpMessageTool. Each reply comes back to OnMessage under the same
 * code, and several replies send the next request: 1056 leads to 1007, 5002 to 1045, each 3024 to
 * the next prize type, and a 3037 invite or a scan result to 3005. Three timers run alongside: a
 * scheduled executor that moves the banner every 5 s through the main-thread handler, a
 * CommonTimer built with a 5000 ms interval whose event 1 sends 3020, and a 1000 ms CommonTimer
 * that redraws the countdown from contentResult. Fields such as contentResult, imageViews,
 * moPrizeId and map are filled by replies and read later by clicks and timers.
 */
package com.sydevel.takeadvantage.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.percent.MyWalletActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.activity.timeup.TimeUpActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.FirstPageContentRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.request.RequestCheckMyInvite;
import com.sydevel.takeadvantage.entity.request.RequestErnieNotice;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultCheckMyInvite;
import com.sydevel.takeadvantage.entity.result.ResultErnieNotice;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.emptyResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;
import com.sydevel.takeadvantage.utils.ellipsize_textview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.MyProgressDialog;

/**
 * The interface's own onScroll methods further down are empty; the grid gets an anonymous listener
 * in initReplaceView, and that listener drives the top-bar fade and the countdown range.
 */
public class HomePageActivity extends HeadBaseActivity implements AbsListView.OnScrollListener {
	
	/**
	 * Request code passed to startActivityForResult when the scanner opens; the scanned ernieId
	 * comes back through onActivityResult.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;
	
	/**
	 * Filled by OpenWatchAd from the poster answer split on '#'; only its length is passed on.
	 */
	private String[] trueAnswer;
	AbsListView alv;
	RequestNews requestNews;
	ResultNews resultNews;
	AdvertisingDetails advertisingDetails;

	private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;
	private ArrayAdapter emptyAdapter = null;
	String toMesJsonStr = "";

	/**
	 * Last parsed 1056 reply, or null before the first one. The countdown timer, the
	 * time_up_layout click, OpenWatchAd and RequestAdvertisingDetails all read it.
	 */
	FirstPageContentResult contentResult = null;
	private List<ImageView> imageViews;// 滚动的图片集合
    private List<View> dots; // 图片标题正文的那些点
    private List<View> dotList;
    private View dot0, dot1, dot2, dot3, dot4;
    TextView tv_title;
    /**
     * Shared by ScrollTask on the executor thread and by MyPageChangeListener on the UI thread;
     * the handler applies it to the pager.
     */
    private int currentItem = 0; // 当前图片的索引号
    ScrollTask st = new ScrollTask();
    private ViewPager adViewPager;
    private ellipsize_textview moEllTextView = null;

    /**
     * Reference to the notice-polling timer; the timer's own event 2 sets it back to null.
     */
    private CommonTimer moCommonTimer = null;
	SweetAlertDialog sad;
	long mExitTime;

	private ResultRoomList moCustomList = null;
	/**
	 * Server clock taken from the first 1056 reply and kept while non-zero, so later replies do
	 * not move the countdown base.
	 */
	long miServerNowTime = 0;
	/**
	 * Guards loCommonTimer.start() so that repeated 1056 replies start the countdown only once.
	 */
	private boolean mbStart = false;
	/**
	 * 60 * 60 * 10 * 1000 = 36,000,000 ms, ten hours; it is both the countdown timer's total and a
	 * term in the remaining-time formula.
	 */
	private int miTimerTotalTime = 60 * 60 * 10 * 1000;
	/**
	 * Written by the grid's scroll listener and read by the countdown loop to pick which positions
	 * to redraw.
	 */
	private int miFirstItem = 0;	//当前可视的第一个位置
	private int miVisibleItemCount = 0;	//当前可视的数量

	
	private int timeUp = 0; // 整点开奖
	/**
	 * Passed as the type extra when the anytime card broadcasts a switch to ErnieRoom.
	 */
	private int anytime = 1; // 随时开奖
	private int points = 0; // 积分
	private int coin = 1; // 金币
	
	private PullToRefreshGridViewWithHeader mGridView;
	
	private LinearLayout watch_wallet;//钱包
	private LinearLayout everyday_sign_in;//签到
	private RelativeLayout fm_banner; // 广告条图片的布片
	private RelativeLayout head; // 导航条的布片
	private ImageView time_up_img; // 整点抽奖
	private ImageView anytime_img; // 随时抽奖
	private ImageView earn_points_img; // 赚图分
	private ImageView earn_coin_img; // 赚金币
	private ImageView poster_img; // 观看广告
	private ImageView sign_in_img;// 签到
	private ImageView wallet_img;//钱包
	private ImageView cash_a_prize_img;// 尝试摇奖
	private ImageView win_prize_img;
	private ImageView first_page_no_shake;
	private ImageView room_img;
	ImageView scann;
	ImageView img_top_right;
	private LinearLayout time_up_layout; // 时间
	private LinearLayout win_prize;
	
	AlphaAnimation mHiddenAction;

	private LinearLayout invite_friends;//邀请好友
	private ImageView invite_friends_img;
	private RelativeLayout personal_msg_layout;// 个人消息条布片
	RelativeLayout author_layout;
	private TextView ernieBegintime;
	private TextView prize_msg;
	private TextView periods;
	private TextView timer_HH;
	private TextView timer_mm;
	private TextView timer_ss;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	
	private View red_line;
	private View red_line2;
	/**
	 * Banner height, measured again on each scroll event and used as the divisor of the fade
	 * fraction.
	 */
	private int headerHeight;
	
	View home_line;
	RelativeLayout head_homepage;
	private View top_View_homepage;
	TextView top_text_homepage;
	ImageView img_top_bg;
	
	View headerView ;
	View mHeader;
	View mView;

	private ResultRoomList.RoomInfo mInfo;

	/**
	 * Created anew on every invite tap; the back key closes it while it is showing.
	 */
	SharePop moSharePopTool;
	
	public final static int NEW_ERNIE_TYPE_TIMING = 8;
	public final static int EXCHANGE_PRIZE = 3;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.win_prize:
	    		OpenActivity(mContext, MyPrizeActivity.class);
	    		break;
			case R.id.invite_friends:
				moSharePopTool = new SharePop();
				moSharePopTool.share(this, moPanel, invitationUrl);
				break;
			case R.id.everyday_sign_in:
				OpenActivity(mContext, SigninEveryDayActivity.class);
				break;
			case R.id.watch_wallet:
				OpenActivity(mContext, MyWalletActivity.class);
				break;
			case R.id.time_up_img:
				Bundle aoParams = new Bundle();
				aoParams.putInt("fragmentId", 1);
				OpenActivity(mContext, TimeUpActivity.class, aoParams);
				break;
			case R.id.anytime_img:
				OpenErnie(anytime);
				break;
			// The layout only becomes clickable after a 1056 reply that has both ernie and prize,
			// so contentResult.p.prize is set whenever this branch runs.
			case R.id.time_up_layout:
				Bundle mBundle = new Bundle();
				mBundle.putInt("ernieId", String_U.Sring2Int(contentResult.p.prize.ernieId, 0));
				OpenActivity(this, TimeUpDetailActivity.class, mBundle);
				break;
			case R.id.earn_points_img:
				Bundle pointsParams = new Bundle();
				pointsParams.putString("PointsOrMoney", "points");
				OpenActivity(mContext, EarnMoneyActivity.class, pointsParams);
				break;
			case R.id.earn_coin_img:               //赚金币
				Bundle coinParams = new Bundle();
				coinParams.putString("PointsOrMoney", "money");
				OpenActivity(mContext, EarnMoneyActivity.class, coinParams);
				break;
			case R.id.poster_img:
				// Needs a 1007 reply to have been stored first; a tap before it opens nothing.
				// posterType "0" and "1" are forwarded as they are; any other value opens nothing.
				if (UserDataMgr.getGoAdvertisingDetailsResult() == null) {
					break;
				}
				if(UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterType.equals("0")){
					OpenWatchAd("0");
				}else if(UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterType.equals("1")){
					OpenWatchAd("1");
				}
				// Closes and drops the dialog that RequestAdvertisingDetails may have created, so
				// the next 1056 reply makes a new one.
				if (moProgressDialog != null) {
					moProgressDialog.cancel();
				}
				moProgressDialog = null;
				break;
			case R.id.cash_a_prize_img:
				if(("" + moPrizeId).isEmpty()){
					cash_a_prize_img.setClickable(false);
					break;
				}
				// The bundle and the shared map carry the same type, prizeId and ernieId; the map
				// goes to UserDataMgr.setClose, and the bundle goes to the activity.
				cash_a_prize_img.setClickable(true);
				Bundle mbBundle = new Bundle();
				mbBundle.putString("type", "20");
				mbBundle.putString("prizeId", "" + moPrizeId);
				mbBundle.putString("ernieId", moErnieId);
				mbBundle.putBoolean("byActivity", true);
				// map is one field shared with the grid item click, so each tap overwrites the
				// three keys of the last one.
				map.put("type", "20");
				map.put("prizeId", "" + moPrizeId);
				map.put("ernieId", ""+moErnieId);
				UserDataMgr.setClose(map);
				// 关闭提示框
				UserDataMgr.setMsg_aaCloseNow(true);
				AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class, mbBundle);
				break;
			case R.id.img_top_right:
					Bundle bundle = new Bundle();
					// toMesJsonStr is the raw 5001 reply text, or "" before the first one;
					// MessageActivity receives it unparsed.
					bundle.putCharSequence("message", toMesJsonStr);
					OpenActivity(mContext, MessageActivity.class, bundle);
					break;
			case R.id.scann:
				// 打开扫描界面扫描条形码或二维码
				Intent intent = new Intent();
				intent.setClass(this, MipcaActivityCapture.class);
				// CLEAR_TOP plus startActivityForResult: the scanned result returns to
				// onActivityResult with SCANNIN_GREQUEST_CODE.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
					
			default:
				break;
		}
	}

	private void OpenEarnMoney(int type) {
		LocalBroadCast(EarnMoneyActivity.class.getName(), type);
	}

	/**
	 * Sends the action string only inside this app through LocalBroadcastManager, with the target
	 * class name and type as extras, and then sets UserDataMgr.setToday(true).
	 */
	private void LocalBroadCast(String astrClassName, int type) {
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager
				.getInstance(mContext);
		moLocalBroadCast.sendBroadcast(new Intent(
				"com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", astrClassName)
				.putExtra("type", type));
		UserDataMgr.setToday(true);
	}
	
	/**
	 * Any RESULT_OK reply with extras reads ernieId and asks for that room with 3005; the extra
	 * has to hold a decimal integer string, because Integer.valueOf parses it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(data ==null){
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				resultErnieId = extras.getString("ernieId");
			}
			RequestErnieInfo(Integer.valueOf(resultErnieId));
		}
	}
	
	private void OpenErnie(int type) {
		LocalBroadCast(ErnieRoom.class.getName(), type);
	}

	/**
	 * Hides the base class head and its top view, because this screen draws its own bar
	 * (head_homepage) over the content.
	 */
	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
		topView.setVisibility(View.GONE);
		topView.getBackground().setAlpha(0);
	}
	
	/**
	 * Reads the platform dimen "status_bar_height"; when that resource is not found the identifier
	 * is 0 and the result stays 0.
	 */
	public int getStatusBarHeight() {   
        int result = 0;   
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");   
        if (resourceId > 0) {   
            result = getResources().getDimensionPixelSize(resourceId); 
        }   
        return result;   
    } 
	
	/**
	 * The varargs argument is ignored; the same fixed set of views is always registered, so the
	 * views must already be found by initReplaceView.
	 */
	@Override
	protected void setOnClicks(View... view){
		super.setOnClicks(scann,img_top_right,time_up_layout, time_up_img, anytime_img,
				earn_points_img, earn_coin_img, poster_img, everyday_sign_in, watch_wallet, cash_a_prize_img, win_prize, invite_friends);
		// Setting the listeners made these two clickable again; the 1045 reply enables the invite
		// button and a 1056 reply with a draw the draw card.
		invite_friends.setClickable(false);
		time_up_layout.setClickable(false);
	}
	
	@Override
	public void initReplaceView(){

		// Views are looked up before any request is sent, because the replies handled in OnMessage
		// write straight into them.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.home_gridview_withhead, null);
		moPanel = view;
		base_centent.addView(view);
		// The list collects the rows of all three prize types through the 3024 chain.
		// prizeListType starts at 2, so the first request goes out here and each reply sends the
		// next, 2 to 3 to 4.
		tmpWinPrizeList = NewOnce.newMyPrizeList();
		tmpWinPrizeList.clear();
		if(prizeListType ==2){
			RequestWinningList(prizeListType);
		}
		RelativeLayout.LayoutParams contentParams =  (new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Heights below are fractions of the screen: on a 1920 px screen the head gets (int)(1920
		// * 0.08) = 153 px and the message bar (int)(1920 * 0.04) = 76 px.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
		base_centent.setLayoutParams(contentParams);
		head_homepage = (RelativeLayout) findViewById(R.id.head_homepage);
		img_top_bg = (ImageView) view.findViewById(R.id.img_top_bg);
		home_line = view.findViewById(R.id.home_line);
		home_line.getBackground().setAlpha(0);
		top_View_homepage = view.findViewById(R.id.status_bar_homepage);
		top_text_homepage =(TextView) view.findViewById(R.id.top_text_homepage);
		// Title, scan icon and message icon all start fully transparent; the grid's scroll
		// listener raises their alpha as the banner leaves.
		top_text_homepage.setText("拍得利");
		top_text_homepage.setTextColor(Color.argb(0, 0, 0, 0));
		scann = (ImageView) view.findViewById(R.id.scann);
		scann.setImageResource(R.drawable.scan);
		scann.setAlpha(0);
		img_top_right = (ImageView) view.findViewById(R.id.img_top_right);
		img_top_right.setImageResource(R.drawable.msg_homepage);
		img_top_right.setAlpha(0);
		
        RelativeLayout.LayoutParams loLayoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        // From API 19 the status bar is made translucent, so a spacer view of status-bar height is
        // sized and the head is placed below it.
        if(Build.VERSION.SDK_INT >= 19){
        	int statusBarHeight =getStatusBarHeight();
			setTranslucentStatus(true);
			RelativeLayout.LayoutParams mLayoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mLayoutParams.height = statusBarHeight;
			top_View_homepage.setLayoutParams(mLayoutParams);
			top_View_homepage.setVisibility(View.VISIBLE);
			top_View_homepage.getBackground().setAlpha(0);
			loLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar_homepage);
			loLayoutParams.height = (int) (screenHeight * 0.08);
			head_homepage.setLayoutParams(loLayoutParams);
        }else {
        	loLayoutParams.height = (int) (screenHeight * 0.08);
			head_homepage.setLayoutParams(loLayoutParams);
        }
        // Tint colour #00000000 is fully transparent, so the faded spacer view shows through the
        // status bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
		// Starts the five-second banner rotation before any banner views exist. ScrollTask skips
		// its ticks until imageViews is filled.
		startAd();// 启动图片自动轮播 
		mView = view;
		mGridView = (PullToRefreshGridViewWithHeader) view.findViewById(R.id.diamond_main_refresh_grid);
		// The grid is set to Mode.DISABLED here; the refresh listener below still holds the reload
		// path.
		mGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		mGridView.getRefreshableView().setNumColumns(2);
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_first_page_header,  null);
		mHeader = headerView;
		// The header is added before any adapter is set, so it takes the first grid row and item
		// positions count it.
		mGridView.getRefreshableView().addHeaderView(headerView);
		moEllTextView = (ellipsize_textview)headerView.findViewById(R.id.scroll_textview);
		fm_banner = (RelativeLayout) headerView.findViewById(R.id.fm_banner);
		time_up_img = (ImageView) headerView.findViewById(R.id.time_up_img);
		anytime_img = (ImageView) headerView.findViewById(R.id.anytime_img);
		earn_points_img = (ImageView) headerView.findViewById(R.id.earn_points_img);
		earn_coin_img = (ImageView) headerView.findViewById(R.id.earn_coin_img);
		poster_img = (ImageView) headerView.findViewById(R.id.poster_img);
		// 签到 
		everyday_sign_in = (LinearLayout) headerView.findViewById(R.id.everyday_sign_in);
		// 钱包
		watch_wallet = (LinearLayout) headerView.findViewById(R.id.watch_wallet);
		
		win_prize = (LinearLayout)headerView.findViewById(R.id.win_prize);
		win_prize_img = (ImageView) headerView.findViewById(R.id.win_prize_img);
		invite_friends = (LinearLayout)headerView.findViewById(R.id.invite_friends);
		// The invite button stays disabled until a 1045 reply gives a usable invitation URL.
		invite_friends.setClickable(false);
		invite_friends_img = (ImageView) headerView.findViewById(R.id.invite_friends_img);
		room_img = (ImageView) headerView.findViewById(R.id.room_img);
		periods = (TextView) headerView.findViewById(R.id.periods);
		prize_msg = (TextView) headerView.findViewById(R.id.prize_msg);
		sign_in_img = (ImageView) headerView.findViewById(R.id.sign_in_img);
		wallet_img = (ImageView) headerView.findViewById(R.id.wallet_img);
		ernieBegintime = (TextView) headerView.findViewById(R.id.ernieBegintime);
		time_up_layout = (LinearLayout) headerView.findViewById(R.id.time_up_layout);
		timer_HH = (TextView) headerView.findViewById(R.id.timer_HH);
		timer_mm = (TextView) headerView.findViewById(R.id.timer_mm);
		timer_ss = (TextView) headerView.findViewById(R.id.timer_ss);
		timer_HH.setBackgroundColor(Color.RED);
		timer_mm.setBackgroundColor(Color.RED);
		timer_ss.setBackgroundColor(Color.RED);
		cash_a_prize_img = (ImageView) headerView.findViewById(R.id.cash_a_prize_img);
		first_page_no_shake = (ImageView) headerView.findViewById(R.id.first_page_no_shake);
		red_line = headerView.findViewById(R.id.red_line);
		red_line.setBackgroundColor(Color.RED);
		red_line2 = headerView.findViewById(R.id.red_line2);
		red_line2.setBackgroundColor(Color.RED);
		// Starts the notice poll; the countdown timer is started separately, by the first 1056
		// reply that has a draw.
		InitTimer();
		
		
		personal_msg_layout = (RelativeLayout) headerView.findViewById(R.id.personal_msg_layout);
		// The prize message bar stays hidden until the 3024 chain reaches type 4 and personalMsg
		// fills and shows it.
		personal_msg_layout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// The top margin equal to the bar's own height is only given from API 19, where the
		// translucent status bar moves the content up.
		if(Build.VERSION.SDK_INT >= 19){
			mParams.setMargins(0, (int) (screenHeight * 0.04), 0, 0);
			mParams.height = (int) (screenHeight * 0.04);
			personal_msg_layout.setLayoutParams(mParams);
		}else {
			mParams.setMargins(0, 0, 0, 0);
			mParams.height = (int) (screenHeight * 0.04);
			personal_msg_layout.setLayoutParams(mParams);
		}
	
		text1 = (TextView) headerView.findViewById(R.id.text1);
		text2 = (TextView) headerView.findViewById(R.id.text2);
		text3 = (TextView) headerView.findViewById(R.id.text3);
		text4 = (TextView) headerView.findViewById(R.id.text4);
		// Head background starts at alpha 0, matching the transparent title and icons.
		SetAlphaTop(0);
		adapter= null;
		
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stored for getScrollY, which needs the first visible position when computing the
				// offset.
				firstVisiblePosition = view.getFirstVisiblePosition();		
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the header is the first item, alpha follows how far it has scrolled. For
				// example, top 150 with a 300 px banner gives fraction 0.5 and alpha 127. Past the banner
				// (top above its height) nothing changes, and any later first item forces full
				// opacity.
				View mView = view.getChildAt(0);
				int top;
				if (firstVisibleItem ==0) {
					if(mView!=null) {
						top = - mView.getTop();
						headerHeight = fm_banner.getHeight();
						LogUtil.i("homepage", headerHeight+" top "+top);
						// Before the banner is laid out headerHeight is 0: only top 0 passes, 0f /
						// 0 is NaN, and the int cast turns NaN into 0, so everything stays
						// transparent.
						if (top<= headerHeight && top >= 0) {
							float fraction = (float)top / headerHeight;
							SetAlphaTop((int) ( fraction * 255));
							top_text_homepage.setTextColor(Color.argb((int) (fraction * 255), 255, 0, 0));
							top_View_homepage.getBackground().setAlpha((int) (fraction * 255));
							scann.setAlpha((int) (fraction * 255));
							img_top_right.setAlpha((int) (fraction * 255));
							home_line.getBackground().setAlpha((int) (fraction * 255));
						}
					}
				}else {
					
					SetAlphaTop(255);
					top_text_homepage.setTextColor(Color.argb(255, 255, 0, 0));
					top_View_homepage.getBackground().setAlpha(255);
					scann.setAlpha(255);
					img_top_right.setAlpha(255);
					home_line.getBackground().setAlpha(255);
				}
				// Kept for the countdown timer, whose loop runs over the visible positions.
				miFirstItem = firstVisibleItem;
				miVisibleItemCount = visibleItemCount;
				
			}
		});
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
			
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				// A pull-down reloads the hot list and the first-page content and hides the prize
				// message bar again.
				RequestAnytimeHot();
				RequestFirstPageContent();
				personal_msg_layout.setVisibility(View.GONE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
				// A pull-up sends no request; it only redraws the current adapter and ends the
				// refresh animation.
				adapter.notifyDataSetChanged();
				mGridView.onRefreshComplete();
			}
		});
		
		// Three start-up requests; their replies arrive in OnMessage in any order, and 5002 in
		// turn triggers 1045 through init.
		RequestAnytimeHot();
		
		RequestFirstPageContent();

		RequestShare();
	}

	// 邀请好友开始
	private void RequestShare() {
		// The 5002 reply stores the extend info and then calls init, which sends the 1045
		// invitation-URL request.
		ShareRequest shareRequest = new ShareRequest();
		shareRequest.p.userId = ""	+ UserDataMgr.getGoUserInfo().p.user.id;
		shareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		
		Gson gson = NewOnce.newGson();
		String json = gson.toJson(shareRequest);
		HttpMessageTool.GetInst().Request("5002", json, "5002");
		
	}

	/**
	 * Sends 1045 with the current user id and token; its reply builds invitationUrl and enables
	 * the invite button.
	 */
	private void init() {
		Gson gson = NewOnce.newGson();
		InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.newInviteCodeAddressRequest();
		InviteCodeAddressRequest.Pramater pramater = inviteCodeAddressRequest.p;
		pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = gson.toJson(inviteCodeAddressRequest);
		HttpMessageTool.GetInst().Request("1045", json, "1045");
	}
	// 邀请好友结束
	
	private void SetAlphaTop(int aiValue)
	{
		
		// Alpha 0 to 255 on white: 0 leaves the head transparent over the banner and 255 makes it
		// solid.
		img_top_bg.setBackgroundColor(Color.argb(aiValue, 255, 255, 255));
	}
	
	/**
	 * Reuses the single request field, asking for page mPage (0 here) with a page size of 100 for
	 * the given prize type.
	 */
	private void RequestWinningList(int type) {
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		request.p.page = mPage;
		request.p.pageSize = 100;
		request.p.type =""+ type;
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3024", jsonStr, "3024");
	}
	
	/**
	 * Each TextView is restyled in the same way: the fixed label in white and the count after it
	 * in red. For example text1 "温馨提示:您有" plus "3 " has a 7-character label, so characters 0–7 are
	 * white and the "3 " is red.
	 */
	private void personalMsg(){
		personal_msg_layout.setVisibility(View.VISIBLE);
		text1.setText("温馨提示:您有"+UserDataMgr.getPrizeNum1()+" ");
		//局部字体变色
		SpannableStringBuilder builder1 = new SpannableStringBuilder(text1.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
		builder1.setSpan(whiteSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder1.setSpan(redSpan, 7, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setText(builder1);	

		// The six-character label here follows the count shown in text1, so the four TextViews
		// read as one sentence across the bar.
		text2.setText("件奖品未领取"+UserDataMgr.getPrizeNum2()+" ");
		SpannableStringBuilder builder2 = new SpannableStringBuilder(text2.getText().toString());
		builder2.setSpan(whiteSpan, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder2.setSpan(redSpan, 6, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text2.setText(builder2);

		text3.setText("件奖品待收货"+UserDataMgr.getPrizeNum3()+" ");
		SpannableStringBuilder builder3 = new SpannableStringBuilder(text3.getText().toString());
		builder3.setSpan(whiteSpan, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder3.setSpan(redSpan, 6, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text3.setText(builder3);

		text4.setText("件奖品未晒奖");
		// After filling the bar it fades out over 10,000 ms.
		setHideAnimation(personal_msg_layout, 10000);
	}
	
	
	/**
	 * A null view or negative duration is ignored. Any running fade is cancelled first, and
	 * fillAfter keeps the view transparent after the animation, although it is still VISIBLE and
	 * keeps its space.
	 */
	private void setHideAnimation(View view ,int duration){
		if(null == view || duration < 0){
			return ;
		}
		
		if(null != mHiddenAction){
			mHiddenAction.cancel();
		}
		
		mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAction.setDuration(duration);
		mHiddenAction.setFillAfter(true);
		
		view.startAnimation(mHiddenAction);
	}
	
	int firstVisiblePosition;
	/**
	 * Estimates the scroll offset from the first child: minus its top, plus positions above times
	 * the item height, plus the whole grid height once past position 0. For example position 2,
	 * top -40, item height 300 and grid height 1000 give 40 + 600 + 1000 = 1640.
	 */
	public int getScrollY() {
		View firstChild = mGridView.getChildAt(0);
		if (firstChild == null) {
			return 0;
		}
		int top = firstChild.getTop();
		int headerHeight;
		headerHeight = firstVisiblePosition >= 1 ? mGridView.getHeight() : 0;
		int itemHeight = firstChild.getHeight();
		return -top + firstVisiblePosition * itemHeight + headerHeight;
	}
	
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes and writes them back so the
	 * change takes effect.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
		winParams.flags |= bits;
		} else {
		winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	// 首页内容获取
	private void RequestFirstPageContent() {
		FirstPageContentRequest mContentRequest = new FirstPageContentRequest();
		mContentRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		mContentRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		Gson newGson = NewOnce.newGson();
		String jsonStr = newGson.toJson(mContentRequest);
		HttpMessageTool.GetInst().Request("1056", jsonStr, "1056");
	}
	
	/**
	 * A 36,000,000 ms total with a 5000 ms interval. In the delegate, event 1 sends the 3020
	 * notice request, event 2 drops the field reference, and other events are ignored.
	 */
	private void InitTimer() {
		moCommonTimer = new CommonTimer(60 * 60 * 10 * 1000, 5000, getClass().getName(),
				new CommonTimer.TimerDelegation() {

					@Override
					public boolean TimerHandler(long alMill, int aiEvent) {
						switch (aiEvent) {
						case 1:
							RequestErnieNotice();
							break;
						case 2:
							moCommonTimer = null;
							break;
						default:
							break;
						}

						return false;
					}
				});
				moCommonTimer.start();
	}
	
	/**
	 * Nothing is sent while no user info is stored; the 3020 reply updates the scrolling notice
	 * line.
	 */
	protected void RequestErnieNotice() {
		RequestErnieNotice loPacket =  new  RequestErnieNotice(); 
		if(UserDataMgr.getGoUserInfo() != null)
		{
			loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			HttpMessageTool.GetInst().Request("3020", NewOnce.newGson().toJson(loPacket), "3020");
		}			
	}
	
	/**
	 * Sent on every banner page change; the 3037 reply may open an invitation dialog.
	 */
	private void RequestCheckInvite() {
		RequestCheckMyInvite loPacket = new RequestCheckMyInvite();
		if (UserDataMgr.getGoUserInfo() != null) {
			loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			HttpMessageTool.GetInst().Request("3037", NewOnce.newGson().toJson(loPacket), "3037");}}
	
	
	/**
	 * Makes a single-thread scheduled executor whose first run is after 1 s and then every 5 s;
	 * release shuts down the executor held in the field.
	 */
	private void startAd() {
        // 实现轮播任务
    	st = new ScrollTask();
    	scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(st, 1L, 5L, TimeUnit.SECONDS);
    }
	
	/**
	 * Every hot item shows only its prize image; all text parts and the win_prize badge are
	 * hidden. The item click listener is attached each time the adapter is rebuilt.
	 */
	private void toAdapter(List<AnytimeHotResult.ernieSerialNumberList> aoList){
		adapter = new MyAdapter<AnytimeHotResult.ernieSerialNumberList>(
				HomePageActivity.this, aoList,
				R.layout.activity_homepage_hot_item) {

			@Override
			public void convert(ViewHolder view, int position,
					AnytimeHotResult.ernieSerialNumberList item) {
				view.setVisibility(R.id.white_line, View.GONE);
				view.setVisibility(R.id.homepage_item_layout, View.VISIBLE);
				view.setVisibility(R.id.prizeName, View.GONE);
				view.setVisibility(R.id.probability, View.GONE);
				view.setVisibility(R.id.pointNum, View.GONE);
				view.setVisibility(R.id.probability_img, View.GONE);
				view.setVisibility(R.id.needPoint, View.GONE);
				view.setVisibility(R.id.needPoint_layout, View.GONE);
				view.setVisibility(R.id.probability_layout, View.GONE);
				view.setImageBitmap(R.id.prizeHotImg, item.prizeImg);
				view.setVisibility(R.id.win_prize, View.GONE);
			}

		};
		mItemClick();
	}
	
	/**
	 * A one-row placeholder adapter that shows only white_line, used when the hot list has no
	 * items besides the top draw.
	 */
	private void emptyAdapter(List<emptyResult> mEmptyResults){
		emptyMyAdapter = new MyAdapter<emptyResult>(
				HomePageActivity.this, mEmptyResults,
				R.layout.activity_homepage_hot_item) {
			@Override
			public void convert(ViewHolder view, int position, emptyResult item) {
				view.setVisibility(R.id.white_line, View.VISIBLE);
				view.setVisibility(R.id.homepage_item_layout, View.GONE);
			}
		};
	}
	int ernieId;
	AnytimeHotResult mAnytimeHotResult;
	/**
	 * A tap opens the prize screen with the tapped item's prizeId and ernieId and stores the same
	 * values in the shared map for UserDataMgr.setClose.
	 */
	private void mItemClick() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The grid's own adapter already counts the header row in position.
					AnytimeHotResult.ernieSerialNumberList loListTop = (AnytimeHotResult.ernieSerialNumberList) parent
							.getAdapter().getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("type", "20");
					bundle.putString("prizeId", "" + loListTop.prizeId);
					bundle.putString("ernieId", "" + loListTop.ernieId);
					bundle.putBoolean("byActivity", true);
					AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class, bundle);
					map.put("type", "20");
					map.put("prizeId", "" + loListTop.prizeId);
					map.put("ernieId", ""+loListTop.ernieId);
					UserDataMgr.setClose(map);
					UserDataMgr.setMsg_aaCloseNow(true);
			}
		});
	}
	
	/**
	 * Asks for the hot list with ernieType 3; the 2009 reply splits it into the top draw card and
	 * the grid items.
	 */
	protected void RequestAnytimeHot() {
		AnytimeHotRequest mAnytimeHotRequest = new AnytimeHotRequest();
		if(mAnytimeHotRequest != null){
			mAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			mAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			mAnytimeHotRequest.p.ernieType = 3;
			Gson gson = NewOnce.newGson();
			String json = gson.toJson(mAnytimeHotRequest);
			HttpMessageTool.GetInst().Request("2009", json, "2009");
		}
	}
	String resultErnieId;
	/**
	 * One request object reused by every RequestWinningList call; only the fields set there change
	 * between the calls.
	 */
	MyPrizeDatasRequest request = NewOnce.newMyPrizeDatasRequest();
	MyAdapter<emptyResult> emptyMyAdapter = null;
	Map<String, String> map = new HashMap<String, String>();
	List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList;
	/**
	 * prizeId of the top draw card from the last 2009 reply; 0 means none was found, and the card
	 * is then disabled.
	 */
	int moPrizeId = 0;
	ResultCheckMyInvite moInvite = null;
	int mPage = 0;
	int timeRoom = 8;
	String moErnieId;
	SpannableStringBuilder style;

	// 整点开奖倒计时，每秒刷新时分秒
	private CommonTimer loCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass().getName(),
			new CommonTimer.TimerDelegation() {
				long preTime = 0;

				private void InitTime(int aiPos, long alMill) {
					// For example, a draw 5,400,000 ms after miServerNowTime with alMill 60,000
					// below miTimerTotalTime gives 5,340,000 ms, which is shown as 01:29:00. Zero
					// or negative values show 00:00:00.
					long lostTime = contentResult.p.ernie.ernieBegintime - miServerNowTime + alMill - miTimerTotalTime;
					if (lostTime <= 0) {
						timer_HH.setText("00");
						timer_mm.setText("00");
						timer_ss.setText("00");
					} else {
						// Hours are not wrapped at 24; the minutes and seconds come from the
						// remainder within the hour.
						long liHours = lostTime / 3600000;
						long liMinutes = lostTime % 3600000 / 60000;
						long liSeconds = lostTime % 3600000 % 60000 / 1000;
						timer_HH.setText(String.format("%02d", liHours));
						timer_mm.setText(String.format("%02d", liMinutes));
						timer_ss.setText(String.format("%02d", liSeconds));
					}
				}

				@Override
				public boolean TimerHandler(long alMill, int aiEvent) {
					switch (aiEvent) {
					case 1:
						// The position range starts one before miFirstItem, not below 0. Each call
						// computes the same value into the same three TextViews, because aiPos
						// plays no part in it. Before the first onScroll call miVisibleItemCount
						// is 0, so nothing is redrawn.
						int liStart = Math.max(0, miFirstItem - 1);
						for (int i = liStart; i < miVisibleItemCount + liStart; i++) {
							InitTime(i, alMill);
						}
						break;
					default:
						break;
					}
					return true;
				}
			});

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("2009")) {
			if(IsResumed()){
				mAnytimeHotResult = NewOnce.newGson().fromJson(astrJson, AnytimeHotResult.class);
				if (mAnytimeHotResult.p.isTrue) {
					List<AnytimeHotResult.ernieSerialNumberList> listtemp = mAnytimeHotResult.p.ernieSerialNumberList;
					List<AnytimeHotResult.ernieSerialNumberList> mErnieSerialNumberLists = new ArrayList<AnytimeHotResult.ernieSerialNumberList>();
					for(int j = 0; j<listtemp.size();j++){
						//拍得利显示
						if(listtemp.get(j).serialNumber == 1){
							ImageLoaderUtil.loadImage(listtemp.get(j).prizeImg, cash_a_prize_img);
							moPrizeId = listtemp.get(j).prizeId;
							moErnieId = ""+ listtemp.get(j).ernieId;
						}
					}
					// With no top draw in the reply the card gets the default image and stops
					// taking taps.
					if(moPrizeId == 0 || moErnieId == null ||  moErnieId.isEmpty()){
						ImageLoaderUtil.loadImage(R.drawable.default_head, cash_a_prize_img);
						cash_a_prize_img.setClickable(false);
					}
					 // Every item other than serialNumber 1 goes to the grid, so the top draw is
					 // never shown twice.
					 for(int i = 0; i<listtemp.size();i++){
						if(listtemp.get(i).serialNumber != 1){
							mErnieSerialNumberLists.add(listtemp.get(i));
						 }
					 }
					if (mErnieSerialNumberLists == null || mErnieSerialNumberLists.isEmpty()) {
						List<emptyResult> mEmptyResults = new ArrayList<emptyResult>();
						emptyResult em = new emptyResult();
						em.emptyNum = 1;
						mEmptyResults.add(em);
						emptyAdapter(mEmptyResults);
						mGridView.setAdapter(emptyMyAdapter);
						emptyMyAdapter.notifyDataSetChanged();
						// Both branches rebuild the banner pager from the stored bannerList, so
						// each 2009 reply replaces the banner views and dot lists.
						initAdData(mView, mHeader);
					}else {
						toAdapter(mErnieSerialNumberLists);
						mGridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						new FinishRefresh().execute();
						mGridView.onRefreshComplete();
						initAdData(mView, mHeader);
					}
				}
			}
		} else if (astrMessage.equals("3020")) {
			ResultErnieNotice loPacket = NewOnce.newGson().fromJson(astrJson, ResultErnieNotice.class);
			if (loPacket != null) {
				String lstrOld = moEllTextView.getText().toString();
				if (!lstrOld.equals(loPacket.p.info)) {
					// The notice splits on '|': the part before it is black and the part after it
					// red. For example "A|B" shows "AB" with 'A' black and 'B' red. A third part
					// is dropped, and text with no '|' is shown whole.
					String[] splitInfo = loPacket.p.info.split("\\|");
					if (splitInfo.length != 1) {
						String prizeInfo = splitInfo[0] + splitInfo[1];
						int blackLength = splitInfo[0].length();
						style = new SpannableStringBuilder(prizeInfo);
						style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.RED), blackLength, prizeInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						moEllTextView.setText(style);
						
					} else {
						moEllTextView.setText(splitInfo[0]);
					}
				}
			}
		}
		if (astrMessage.equals("1056")) {

			// Stored in UserDataMgr as well as in contentResult.
			contentResult = NewOnce.gson().fromJson(astrJson, FirstPageContentResult.class);
			UserDataMgr.setGoFirstPageContentResult(contentResult);
			if (contentResult != null) {
				ImageLoaderUtil.loadImage(contentResult.p.timing_image, time_up_img);
				ImageLoaderUtil.loadImage(contentResult.p.anytime_image, anytime_img);
				ImageLoaderUtil.loadImage(contentResult.p.score_image, earn_points_img);
				ImageLoaderUtil.loadImage(contentResult.p.gold_image, earn_coin_img);
				ImageLoaderUtil.loadGifImage(HomePageActivity.this, contentResult.p.poster_image, poster_img);
				ImageLoaderUtil.loadImage(contentResult.p.sign_image, sign_in_img);
				ImageLoaderUtil.loadImage(contentResult.p.wallet_image, wallet_img);
				ImageLoaderUtil.loadImage(contentResult.p.winning_image, win_prize_img);
				ImageLoaderUtil.loadImage(contentResult.p.friends_image, invite_friends_img);
				
				if (miServerNowTime == 0 && contentResult != null) {
					miServerNowTime = contentResult.p.nowTime;
				}
				
				// Only with both ernie and prize is the countdown card shown and clickable;
				// otherwise the no-draw image replaces it and the card ignores taps.
				if(contentResult.p.ernie != null && contentResult.p.prize!= null){
					time_up_layout.setVisibility(View.VISIBLE);
					first_page_no_shake.setVisibility(View.GONE);
					time_up_layout.setClickable(true);
					ImageLoaderUtil.loadImage(contentResult.p.prize.prizeImg, room_img);
					periods.setText("第（" + contentResult.p.ernie.id + "）期");
					prize_msg.setText(contentResult.p.prize.name);
					
					// format(Object) accepts the long millis as a Number and prints them as hours
					// and minutes in the device's default time zone.
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					String hms = format.format(contentResult.p.ernie.ernieBegintime);
					ernieBegintime.setText("开奖时间 " + hms);
				
					if (!mbStart) {
						loCommonTimer.start();
						mbStart = true;
					}
				}else {
					first_page_no_shake.setVisibility(View.VISIBLE);
					first_page_no_shake.setBackgroundResource(R.drawable.first_page_no_shake);
					time_up_layout.setVisibility(View.GONE);
					time_up_layout.setClickable(false);
				}
				// Sent after every 1056 reply, because the 1007 request needs
				// contentResult.p.poster_id.
				RequestAdvertisingDetails();
			}
		}
		
		if (astrMessage.equals("5001")) {
			toMesJsonStr = astrJson;
			 resultNews = NewOnce.newGson().fromJson(astrJson, ResultNews.class);
			// Any notice in the 5001 list switches the message icon to the new-message drawable;
			// an empty list restores the plain one.
			if(resultNews.p.userNoticeList.size()>0){
				img_top_right.setImageResource(R.drawable.msg_come);
			}else {
				img_top_right.setImageResource(R.drawable.msg_homepage);
			}
		}
		//拍广告详情返回
		if (astrMessage.equals("1007")) {
			// Stored for the poster click and OpenWatchAd, which read it back from UserDataMgr.
			AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
			UserDataMgr.setGoAdvertisingDetailsResult(advertisingDetailsResult);
		}
		
		if(astrMessage.equals("3024")){
			MyPrizeDatasResult result = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);
			// Rows of every type are added to the same list. The count for the current type is the
			// size of this reply's list alone.
			tmpWinPrizeList.addAll(result.p.winPrizeList);
			UserDataMgr.setGoTmpWinPrizeList(tmpWinPrizeList);
			if(prizeListType==2){
				UserDataMgr.setPrizeNum1(result.p.winPrizeList.size());
			}else if(prizeListType==3){
				UserDataMgr.setPrizeNum2(result.p.winPrizeList.size());
			}else if(prizeListType==4){
				UserDataMgr.setPrizeNum3(result.p.winPrizeList.size());
				personalMsg();
			}
			// Worked chain: type 2 sets num1 and asks for 3, type 3 sets num2 and asks for 4, type
			// 4 sets num3 and shows the bar, then 5 stops the chain. prizeListType is never reset,
			// so later 3024 replies move it past 5 without further requests.
			prizeListType++;
			if(prizeListType<=4){
				RequestWinningList(prizeListType);
			}
			}
		if (astrMessage.equals("3037")) {
			moInvite = NewOnce.newGson().fromJson(astrJson, ResultCheckMyInvite.class);
			// Only the first invitation in the reply is looked at. moInviteMap remembers its
			// ernieId, so each room prompts at most once while this activity lives.
			if(moInvite.p.InvitationVOList != null && !moInvite.p.InvitationVOList.isEmpty()){
				if(!moInviteMap.containsKey(moInvite.p.InvitationVOList.get(0).ernieId)){
					moInviteMap.put(moInvite.p.InvitationVOList.get(0).ernieId, moInvite.p.InvitationVOList.get(0).ernieId);
					if(!moInvite.p.InvitationVOList.isEmpty()){
						// Kept in a field so the dialog callback uses this invitation's ernieId:
						// button 1 requests the room with 3005, and button 2 only closes the
						// dialog.
						ernieId = moInvite.p.InvitationVOList.get(0).ernieId;
						SweetAlertDialogUtil.sweetSuccess(mContext, "摇奖邀请", moInvite.p.InvitationVOList.get(0).nickname+"邀请您进入房间："+moInvite.p.InvitationVOList.get(0).roomName,new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
							
							@Override
							public void onClick(int aiClick) {
								switch (aiClick) {
								case 1:
									RequestErnieInfo(ernieId);
									dimiss();
									break;
								case 2:
									dimiss();
								break;
								default:
									break;
								}
							}
						},1,1).show();
					}
				}
			}
		}
		// End point of both the scan flow and the invitation flow: the price data is stored before
		// ErnieRoom opens, so the room can read it.
		if (astrMessage.equals("3005")) {
			ShowPriceResult loData = NewOnce.newGson().fromJson(astrJson, ShowPriceResult.class);
			UserDataMgr.SetShowPriceResult(loData);			
			ErnieRoom.OpenErnieRoom(this);
		}
		//邀请好友开始
		if (astrMessage == "1045" ) {
			if(astrJson != null)
			{
				InviteCodeAddressResult inviteCodeAddressResult = NewOnce.gson().fromJson(astrJson, InviteCodeAddressResult.class);
				if(inviteCodeAddressResult != null)
				{
					// The invite URL is the configured base plus the reply's path, with userId and
					// the user's invite code added as query parameters; only then is the invite
					// button enabled.
					invitationUrl = Constant.CFG_VERSION_CONECTURL+inviteCodeAddressResult.p.invitationUrl;
					LogUtil.d("*************"+invitationUrl);
					if(invitationUrl != null && !"".equals(invitationUrl)&&invitationUrl.length()>=1)
					{
						invitationUrl = invitationUrl+"?userId="+UserDataMgr.getGoUserInfo().p.user.id+"&code="+UserDataMgr.getGoUserInfo().p.user.inviteCode;
						invite_friends.setClickable(true);
					}
				}
			}
		}
		if (astrMessage.equals("5002")) {
			ShareResult shareResult = NewOnce.gson().fromJson(astrJson, ShareResult.class);
			UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);
			init();//邀请好友
		}
		
	}
	
	/**
	 * PhoneNumber is always sent as "0"; aiRoomID becomes the ernieId string of the 3005 request.
	 */
	private void RequestErnieInfo(int aiRoomID) {
		Gson gson = NewOnce.gson();
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		ShowPriceRequest.Pramater pramater = showPriceRequest.p;
		pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		pramater.PhoneNumber = "" + 0;
		pramater.ernieId = "" + aiRoomID;
		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json, "3005");
	}
	
	
    /**
     * Created by RequestAdvertisingDetails when absent, and cancelled and cleared by the poster
     * click.
     */
    private MyProgressDialog moProgressDialog = null;
	/**
	 * The two branches differ only in posterUrl: an empty or null spreadLink builds the URL from
	 * the configured base, the ADVERT_URL string and the poster_id of the 1056 reply, and
	 * otherwise spreadLink is used. trueAnswer counts '#'-separated parts, so "a#b#c" gives 3 and
	 * "a#b#" gives 2, because split drops trailing empty parts.
	 */
	private void OpenWatchAd(String type) {
		AdvertisingDetailsResult moResult = UserDataMgr.getGoAdvertisingDetailsResult();
			if(moResult.p.poster.spreadLink == null || moResult.p.poster.spreadLink.isEmpty()){
				String newsUrl = Constant.CFG_VERSION_CONECTURL+getResources().getText(R.string.ADVERT_URL).toString()+contentResult.p.poster_id;
				trueAnswer = moResult.p.poster.answer.split("#");
				Bundle loBundle = new Bundle();
				loBundle.putDouble("posterPrice", moResult.p.poster.posterPrice);
				loBundle.putCharSequence("type", type);
				loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
				loBundle.putInt("trueAnswer", trueAnswer.length);
				loBundle.putString("posterUrl", newsUrl);
				loBundle.putCharSequence("posterId", ""+ moResult.p.poster.id);
				loBundle.putString("title", moResult.p.poster.posterTitle);
				AppManager.getAppManager().OpenActivity(this, EarnLoadWebViewActivity.class, loBundle);
				return;
			}else{
		trueAnswer = moResult.p.poster.answer.split("#");
		Bundle loBundle = new Bundle();
		loBundle.putDouble("posterPrice", moResult.p.poster.posterPrice);
		loBundle.putCharSequence("type", type);
		loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
		loBundle.putInt("trueAnswer", trueAnswer.length);
		loBundle.putString("posterUrl", moResult.p.poster.spreadLink);
		loBundle.putCharSequence("posterId", ""+ moResult.p.poster.id);
		loBundle.putString("title", moResult.p.poster.posterTitle);
		AppManager.getAppManager().OpenActivity(this, EarnLoadWebViewActivity.class, loBundle);
			}
    }
    
    /**
     * The layout holds exactly five dot views, and addDynamicView takes them by banner index, so
     * the banner list must hold at most five entries.
     */
    private void initAdData(View v,View headV){
		imageViews = new ArrayList<ImageView>();
		// 点
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();

        dot0 = headV.findViewById(R.id.v_dot0);
        dot1 = headV.findViewById(R.id.v_dot1);
        dot2 = headV.findViewById(R.id.v_dot2);
        dot3 = headV.findViewById(R.id.v_dot3);
        dot4 = headV.findViewById(R.id.v_dot4);

		dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);

        tv_title = (TextView) headV.findViewById(R.id.tv_pre);
        
        // Must run before the pager adapter is set, because instantiateItem takes its views from
        // imageViews.
        addDynamicView();
        author_layout = (RelativeLayout) headV.findViewById(R.id.author_layout1);
        author_layout.getBackground().setAlpha(76);
        adViewPager = (ViewPager) headV.findViewById(R.id.vp);
        adViewPager.setAdapter(new MyAdapter2());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        adViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }
    
    private void addDynamicView() {
		// Each banner gets its own ImageView and a visible dot; the title always shows the first
		// banner's name. With no banners every dot is hidden.
		if (UserDataMgr.getGoUserInfo().p.bannerList.size() > 0) {
			for (int i = 0; i < UserDataMgr.getGoUserInfo().p.bannerList.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				tv_title.setText(UserDataMgr.getGoUserInfo().p.bannerList.get(0).imgName);
				ImageLoaderUtil.loadImage(UserDataMgr.getGoUserInfo().p.bannerList.get(i).imgUrl, imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));
			}
		}else {
			for (int j = 0; j<5; j++) {
				dots.get(j).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}
	}

    
    /**
     * getCount reads bannerList on each call, so it has to stay the same size as imageViews built
     * from it.
     */
    private class MyAdapter2 extends PagerAdapter {

		@Override
		public int getCount() {
			return UserDataMgr.getGoUserInfo().p.bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;// 是否是由对象生成页面
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * 这个方法用来实例化页面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Returns the prebuilt ImageView for this position; the click uses the same position
			// to read the banner's link and id.
			ImageView imageView = imageViews.get(position);
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Bundle key "prize" gets 8, next to the banner's link URL and id.
					bundle.putInt("prize", 8);
					bundle.putCharSequence("LinkUrl", UserDataMgr.getGoUserInfo().p.bannerList.get(position).linkUrl);
					bundle.putInt("id", UserDataMgr.getGoUserInfo().p.bannerList.get(position).id);
					OpenActivity(mContext, ErnieRecordActivity.class, bundle);
				}
			});
			return imageView;
		}

		/**
		 * Removing the view here lets the same ImageView be added again later, because a view can
		 * have only one parent.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
    
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		// 监听事件有三个方法
		/**
		 * 此方法是在状态改变的时候调用。这里有三种状态：0是什么也没做，1是开始滑动，2是滑动结束。
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * 这个方法有三个参数，第一个是页面的位置；第二个是偏移，即手指划动时的左右偏移，值在0和1之间；第三个是偏移像素，单位是像素。该方法在页面滚动时调用。
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * 此方法是页面跳转后调用。num是新页面的位置。
		 */
		@Override
		public void onPageSelected(int num) {
			// Swipes and automatic advances both update currentItem, so the next ScrollTask tick
			// continues from the page now shown.
			currentItem = num;
			tv_title.setText(UserDataMgr.getGoUserInfo().p.bannerList.get(num).imgName);
			// Exactly one dot, the selected page's, gets the focused drawable; the other banner
			// dots get the normal one.
			for (int i = 0; i < UserDataMgr.getGoUserInfo().p.bannerList.size(); i++) {
				if (num == i) {
					dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}
			// Every page change checks for invitations; only the first change also sends 3020,
			// through the isOnScroll flag.
			RequestCheckInvite();
			if (!isOnScroll) {
				RequestErnieNotice();
				isOnScroll = true;
			}
			
		}
	}
    
	private boolean isOnScroll = false;
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		// The message list is requested on every resume, so the message icon is refreshed whenever
		// the screen comes back.
		initNews();
		super.onResume();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override  
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
	        int totalItemCount) {  
	}  

	/**
	 * With the share popup open, back only closes it. Otherwise two back presses within 2000 ms
	 * exit the app: presses at 0 and 1500 ms exit, while 0 and 2500 ms show the toast again.
	 * mExitTime starts at 0, so the first press always shows the toast. The menu key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(moSharePopTool != null && moSharePopTool.SharePopIsShow()){
				moSharePopTool.closeSharePop();
			}else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.finishAllActivity();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends 5001 with the current user id and token; the reply sets the message icon and
	 * toMesJsonStr.
	 */
	private void initNews(){
		requestNews = NewOnce.requestnews();
		requestNews.p.userId = "" +UserDataMgr.getGoUserInfo().p.user.id;
		requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(requestNews);
		HttpMessageTool.GetInst().Request("5001", json, "5001");
	}


	/**
	 * Reads contentResult.p.poster_id, so it is only called from the 1056 branch once
	 * contentResult is set.
	 */
	private void RequestAdvertisingDetails() {
		advertisingDetails = NewOnce.newAdvertisingDetails();
		if(advertisingDetails != null){
			advertisingDetails.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			advertisingDetails.p.posterId = contentResult.p.poster_id;
			String json = NewOnce.newGson().toJson(advertisingDetails);
			HttpMessageTool.GetInst().Request("1007", json, "1007");
			if(moProgressDialog == null){
				moProgressDialog = new MyProgressDialog(this);
			}
		}
	}
	
	private ScheduledExecutorService scheduledExecutorService;
	
    /**
     * Created on the UI thread together with the activity, so ScrollTask can post from the
     * executor thread and the pager is moved on the UI thread.
     */
    private Handler handler = new Handler() {
    	
		@Override
		public void handleMessage(Message msg) { 
			adViewPager.setCurrentItem(currentItem);
		}
		
	};
	
	/**
	 * Prize type of the next expected 3024 reply: starts at 2, stops requesting after 4.
	 */
	private int prizeListType = 2;
	/**
	 * ernieIds of invitations already shown, used as a set; key and value are the same id.
	 */
	private Map<Integer ,Integer > moInviteMap = new HashMap<Integer, Integer>();
	private String invitationUrl;

	View moPanel = null;

	
	/**
	 * Stops the banner executor so no more ticks are posted after release.
	 */
	@Override
	public void release() {
		super.release();
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
	}
	
    private class ScrollTask implements Runnable {
        public void run() {
            // Until the hot-list reply has built the pager and its images a tick does nothing, as
            // one that threw would end the rotation for good.
            List<ImageView> loViews = imageViews;
            if (adViewPager == null || loViews == null || loViews.isEmpty()) {
                return;
            }
            // Locks on the pager so the index update and the message send happen together for each
            // tick.
            synchronized (adViewPager) {
                // Wraps to page 0 after the last banner.
                currentItem = (currentItem + 1) % loViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }
	
	//正确提示框
		SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
			
			@Override
			public void onClick(int aiClick) {
				switch (aiClick) {
				case 1:
					sad.dismiss();
					break;

				default:
					break;
				}
			}
		};
		/**
		 * Sleeps 1.5 s on a background thread; an interrupt ends the sleep early, and completion
		 * does nothing.
		 */
		class FinishRefresh extends AsyncTask<Void, Void, Void> {

	        @Override
	        protected Void doInBackground(Void... params) {
	            try {
	                Thread.sleep(1500);
	            } catch (InterruptedException e) {
	            }
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void result) {
	        }

	    }

}
