/*
 * Hosts two fragments of the shake screen, one in each of two stacked frames, and switches between
 * them by sliding both frames sideways. initReplaceView adds the hot fragment to base_framelayout2
 * and the new fragment to base_framelayout1, giving both the intent extras as arguments, and
 * OnMessage hands every network reply to both. The header shows a trophy button, and a second back
 * press within two seconds closes all activities.
 */
package com.sydevel.takeadvantage.activity.home;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeHot;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeNew;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.utils.AppManager;

public class AnytimeShakeActivity extends HeadBaseActivity {


	boolean mbSelState;
	long mExitTime;

	FragmentAnytimeHot mAnytimeItem;
	FragmentAnytimeNew mAnytimeItemNew;
	FragmentBase moSubFrag = null;
	ViewPager viewPagerAnytime;
	ImageView toleft_button, toright_button;
	private RelativeLayout anytime_base;

	static View moView = null;
	private View view;

	@Override
	public void appHead(View head_layout) {
		// 初始化头部
		top_text.setText("随时摇");
		btn_right3.setVisibility(View.VISIBLE);
		btn_right3.setImageResource(R.drawable.trophy);
		btn_right3.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		view = View.inflate(this, R.layout.activity_anytime_base, null);
		anytime_base = (RelativeLayout) view.findViewById(R.id.anytime_base);
		base_centent.addView(view);
		mAnytimeItem = new FragmentAnytimeHot(this);
		mAnytimeItem.AnytimeHotSet(this);
		// Both fragments get the same extras bundle, and each is given this activity through
		// AnytimeHotSet before Show is called.
		mAnytimeItem.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.base_framelayout2, mAnytimeItem).commit();
		mAnytimeItemNew = new FragmentAnytimeNew(this,0);
		mAnytimeItemNew.AnytimeHotSet(this);
		mAnytimeItemNew.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.base_framelayout1, mAnytimeItemNew).commit();
		moSubFrag = mAnytimeItem;
		if (mAnytimeItem != null)
			mAnytimeItem.Show();
		if (mAnytimeItemNew != null)
			mAnytimeItemNew.Show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// The base class OnMessage is not called here; replies go only to the two fragments, the
		// hot one first.
		mAnytimeItem.onMessage(astrMessage, astrJson);
		mAnytimeItemNew.onMessage(astrMessage, astrJson);
	}

	public void addFragmentToStackin() {
		// Both frames move together over 500 ms by one screen width. Frame 2 slides from x 0 to
		// screenW, out to the right, while frame 1 slides in from -screenW to 0. On a 1080 px
		// screen, frame 2 ends at x 1080 and frame 1 at 0.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View frame = view.findViewById(R.id.base_framelayout2);
		ObjectAnimator slideFrame2 = ObjectAnimator.ofFloat(frame, "x",
				0f, screenW);
		slideFrame2.setDuration(500);
		slideFrame2.start();

		frame = view.findViewById(R.id.base_framelayout1);
		ObjectAnimator slideFrame1 = ObjectAnimator.ofFloat(frame, "x", -1
				* screenW, 0f);
		slideFrame1.setDuration(500);
		slideFrame1.start();
	}

	public void addFragmentToStackout() {
		// The exact reverse of addFragmentToStackin: frame 2 returns from screenW to 0 and frame 1
		// leaves to -screenW, so calling the two in turn toggles which frame is on screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View frame = view.findViewById(R.id.base_framelayout2);
		ObjectAnimator slideFrame2 = ObjectAnimator.ofFloat(frame, "x",
				screenW, 0f);
		slideFrame2.setDuration(500);
		slideFrame2.start();

		frame = view.findViewById(R.id.base_framelayout1);
		ObjectAnimator slideFrame1 = ObjectAnimator.ofFloat(frame, "x",
				0f, -1 * screenW);
		slideFrame1.setDuration(500);
		slideFrame1.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back are consumed by returning true; all other keys go to the base class.
		boolean mbFlag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// 退出
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(AnytimeShakeActivity.this, "再按一次退出",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				AppManager.finishAllActivity2();
			}
			break;
		default:
			mbFlag = super.onKeyDown(keyCode, event);
		}
		return mbFlag;
	}

}
