package com.sydevel.takeadvantage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.utils.AppManager;

/**
 * Base of the app's screens: the shared header (R.layout.activity_head_base) above the FrameLayout
 * base_content that each screen fills in initReplaceView(); server replies arrive in OnMessage().
 */
public abstract class HeadBaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	protected View head;
	protected View topView;
	protected View btn_left;
	protected View btn_right;
	protected ImageView btn_right3;
	protected TextView top_text;
	protected TextView login_text;
	protected TextView feedback;
	private boolean mbResumed = false;

	public HeadBaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_head_base);
		topView = findViewById(R.id.top_view);
		head = findViewById(R.id.head);
		btn_left = findViewById(R.id.btn_left);
		login_text = (TextView) findViewById(R.id.login_text);
		top_text = (TextView) findViewById(R.id.top_text);
		btn_right = findViewById(R.id.btn_right);
		feedback = (TextView) findViewById(R.id.feedback);
		btn_right3 = (ImageView) findViewById(R.id.show);
		appHead(head);
		initReplaceView();
		setOnClicks();
	}

	/** Shows, hides and titles the header views. */
	public abstract void appHead(View head);

	/** Inflates the screen's own layout into R.id.base_content. */
	public abstract void initReplaceView();

	/** A server reply: key as given to HttpMessageTool.Request, or "HttpMsgError". */
	public void OnMessage(String astrMessage, String astrJson) {
	}

	/** Stops the screen's timers and workers; called when it is destroyed. */
	public void release() {
	}

	/** Makes this activity the click listener of each view given. */
	protected void setOnClicks(View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	protected void HeadVisible(boolean abVisible) {
		head.setVisibility(abVisible ? View.VISIBLE : View.GONE);
	}

	/** True between onResume and onPause. */
	protected boolean IsResumed() {
		return mbResumed;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		return (T) findViewById(id);
	}

	public void OpenActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public void OpenActivity(Context context, Class<?> cls, Bundle bundle) {
		AppManager.getAppManager().OpenActivity(context, cls, bundle);
	}

	public void OpenActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public void OpenActivityForResultWithParam(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		AppManager.getAppManager().OpenActivityForResultWithParam(activity, cls, requestCode, bundle);
	}

	public void CloseActivity() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mbResumed = true;
		// The screen in front receives the replies.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mbResumed = false;
	}

	@Override
	protected void onDestroy() {
		release();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
