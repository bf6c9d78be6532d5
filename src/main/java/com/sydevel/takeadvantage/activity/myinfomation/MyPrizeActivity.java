/*
 * Shows the user's prizes on four ViewPager pages, switched by four tab buttons that get a red
 * label and a sliding underline. initReplaceView inflates the layout, builds the fragments and
 * adapter, sizes the underline, then sends request "1031" for the default address. Each message
 * passed to OnMessage is forwarded to all four fragments, and a successful "1031" reply is stored
 * in UserDataMgr. A page change marks only the selected fragment active through FragmentState, and
 * activity results are handed to every fragment.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizesFragment;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.MyPrizeListFragment;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <h1>拿奖界面</h1> 该界面用于显示我的奖品<br />
 * 奖品分四个页面显示
 */
public class MyPrizeActivity extends HeadBaseActivity {

	Button wait_for_prize_btn;
	Button wait_for_get_btn;
	Button anytime_for_flaunt;
	Button wait_for_flaunt;
	ViewPager viewPager;
	ImageView my_prize_bottomline;

	int bottomLineWidth;
	int offset; 
	/**
	 * Index of the page selected before the current change; onPageSelected reads it as the
	 * underline's start position.
	 */
	int currIndex;
	/**
	 * Pixel x offsets of the second, third and fourth tabs, set in initWidth.
	 */
	int one, two, three;
	/**
	 * Tab ids in page order, so position i here matches page i and the FragmentOnClickListener
	 * index i.
	 */
	int[] btnViewlist = { R.id.wait_for_prize_btn, R.id.wait_for_get_btn,
			R.id.wait_for_flaunt, R.id.anytime_for_flaunt };
	
	String receiveName = "";
	String receiveAddress = "";
	
	MyPrizeListFragment myPrizeListFragment2;
	MyPrizeListFragment myPrizeListFragment3;
	MyPrizeListFragment myPrizeListFragment4;
	MyFlauntPrizesFragment myPrizeListFragment5;
	/**
	 * Null until initInfo runs; UpdaeFragmetState and onActivityResult iterate it.
	 */
	ArrayList<Fragment> fragmentList = null;

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// The fragments are created in initInfo, so this relies on initReplaceView having run
		// first.
		myPrizeListFragment2.onMessage(astrMessage, astrJson);
		myPrizeListFragment3.onMessage(astrMessage, astrJson);
		myPrizeListFragment4.onMessage(astrMessage, astrJson);
		myPrizeListFragment5.onMessage(astrMessage, astrJson);
		// "1031" is the code requestDefaultAddress sends, so this branch handles its reply.
		if (astrMessage.equals("1031")) {
			DefultAddressResult lo_result = NewOnce.newGson().fromJson(
					astrJson, DefultAddressResult.class);
			// The result is kept only when the reply reports success; otherwise any earlier stored
			// address is left as is.
			if (lo_result.p.isTrue) {
				UserDataMgr.setDefultAddressResult(lo_result);
			}
		}		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The header's right button shows "规则" and opens ErnieRecordActivity with the int
			// extra "prize" set to 35.
			case R.id.feedback:{
				Bundle bundle = new Bundle();
	    		bundle.putInt("prize", 35);
	    		OpenActivity(mContext, ErnieRecordActivity.class, bundle);
			}break;

			// The back button and login_text both just close this screen.
			case R.id.btn_left:
			case R.id.login_text:
				CloseActivity();
				break;

			default:
				break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText(getResources().getString(R.string.my_price));
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		feedback.setVisibility(View.VISIBLE);
		// The right header button drops its background so that it shows as a red text link.
		feedback.setBackground(null);
		feedback.setText("规则");
		feedback.setTextColor(Color.parseColor("#E53B3B"));
		feedback.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_my_prize, null);
		base_content.addView(view);
		// mContext is set here before onClick or onResume use it.
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		// initInfo must run before initWidth, because initWidth reads my_prize_bottomline, which
		// initInfo looks up.
		initInfo();
		initWidth();
		requestDefaultAddress();
	}

	/**
	 * Makes the label at index red and the other three black; an index outside 0 to 3 leaves all
	 * four black.
	 */
	void setTextColor(int index) {
		for (int i = 0; i < btnViewlist.length; i++) {
			if (index == i)
				((TextView) findViewById(btnViewlist[i]))
						.setTextColor(android.graphics.Color.RED);
			else
				((TextView) findViewById(btnViewlist[i]))
						.setTextColor(android.graphics.Color.BLACK);
		}
	}
	
	/**<h2>发送获取默认地址的请求</h2>
	 * 
	 */
	private void requestDefaultAddress(){
		DefultAddressRequest lo_request = NewOnce.defultaddressrequest();
		// The numeric user id becomes a string by concatenation; the token comes from the same
		// stored login result.
		lo_request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		lo_request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lstrJson = NewOnce.newGson().toJson(lo_request);
		// The message code and tag are both "1031", which is the code OnMessage checks for the
		// reply.
		HttpMessageTool.GetInst().Request("1031",
				lstrJson, "1031");
	}

	/**
	 * 初始化界面控件
	 */
	private void initInfo() {
		viewPager = (ViewPager) findViewById(R.id.my_prize_viewPager);
		wait_for_prize_btn = (Button) findViewById(R.id.wait_for_prize_btn);
		wait_for_get_btn = (Button) findViewById(R.id.wait_for_get_btn);
		wait_for_flaunt = (Button) findViewById(R.id.wait_for_flaunt);
		anytime_for_flaunt = (Button) findViewById(R.id.anytime_for_flaunt);
		my_prize_bottomline = (ImageView) findViewById(R.id.my_prize_bottomline1);

		wait_for_prize_btn.setOnClickListener(new FragmentOnClickListener(0));
		wait_for_get_btn.setOnClickListener(new FragmentOnClickListener(1));
		wait_for_flaunt.setOnClickListener(new FragmentOnClickListener(2));
		anytime_for_flaunt.setOnClickListener(new FragmentOnClickListener(3));

		my_prize_bottomline.setVisibility(View.VISIBLE);
		
		myPrizeListFragment2 = new MyPrizeListFragment(this, 2);
		myPrizeListFragment3 = new MyPrizeListFragment(this, 3);
		myPrizeListFragment4 = new MyPrizeListFragment(this, 4);
		myPrizeListFragment5 = new MyFlauntPrizesFragment(this, 5);

		// This local list shadows the field until it is assigned to it below.
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(myPrizeListFragment2);
		fragmentList.add(myPrizeListFragment3);
		fragmentList.add(myPrizeListFragment4);
		fragmentList.add(myPrizeListFragment5);

		this.fragmentList = fragmentList;
		
		viewPager.setCurrentItem(0);
		setTextColor(0);
		// The first fragment is marked active here, because onPageSelected runs only when the page
		// changes.
		myPrizeListFragment2.setFragment_state(true);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(adapter);
		// Page changes, whether by swipe or by tab tap, go through this listener to update
		// fragment state, label colour and underline.
		viewPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());

	}

	private void initWidth() {

		bottomLineWidth = my_prize_bottomline.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		imagebtn_params.height = 5;
		// The underline is 5 px high and one quarter of the screen wide, so it spans one tab; on a
		// 1080 px screen it is 270 px.
		imagebtn_params.width = dm.widthPixels / 4;
		my_prize_bottomline.setLayoutParams(imagebtn_params);

		

		// Division by 4.0 and then truncation: 1078 px gives 269.5, stored as 269, so two is 538
		// and three is 807.
		one = (int) (screenW / 4.0);
		two = one * 2;
		three = one * 3;

	}

	/**
	 * Moving the pager to the tab's page also fires onPageSelected, which colours the label again
	 * and moves the underline.
	 */
	public class FragmentOnClickListener implements View.OnClickListener {

		private int index = 0;

		public FragmentOnClickListener(int aiIndex) {
			index = aiIndex;
		}

		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(index);
			setTextColor(index);
		}
	}

	private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			UpdaeFragmetState(position);
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because every case above reads the old value.
			currIndex = position;
			setTextColor(position);
			// Fill-after keeps the underline at its end position, since the animation does not
			// change its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			my_prize_bottomline.startAnimation(animation);
		}
	}
	
	/**
	 * Each list entry is cast to FragmentState and only the entry at aiIndex is set to true, so at
	 * most one fragment is active.
	 */
	private void UpdaeFragmetState(int aiIndex){
		for (int i = 0 ;i<fragmentList.size();i++){
			FragmentState lo_state =(FragmentState)fragmentList.get(i);
			lo_state.setFragment_state(i==aiIndex);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to every fragment, so whichever one started the activity can handle it.
		for (int i = 0 ;i<fragmentList.size();i++){
			Fragment lo_fragment =fragmentList.get(i);
			lo_fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs the analytics event "myprize_start" on each resume, including the first.
		MobclickAgent.onEvent(mContext, "myprize_start");
	}
	
}
