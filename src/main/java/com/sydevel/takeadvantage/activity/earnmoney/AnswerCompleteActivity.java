/*
 * Shows the reward screen after a correct quiz answer, with the earned amount named in 拍币 when the
 * type extra is "1" and in 金币 otherwise. When extensionType is 0, the record link and share area
 * are hidden, and this page and the answer page close by themselves after three seconds. Any other
 * value shows the record link and hosts a FragmentSecondShare built from the same extras. The
 * close icon and the back key close both pages; the header's left button closes only this one.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.activity.DownloadService;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentSecondShare;
import com.sydevel.takeadvantage.utils.AppManager;

public class AnswerCompleteActivity extends HeadBaseActivity {
	private int extensionType;
	private FrameLayout second_share_framelayout;
    FragmentSecondShare loFragmentSecondShare;
	private TextView watch_record;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the transaction records with mode 1 for type "1" and mode 2 for any other type, so
		// the list matches the currency named in the congratulation text.
		case R.id.watch_record:
			Bundle bundle = new Bundle();
			if (type.equals("1")) {// 拍币
				bundle.putInt("TransactionRecordActivity", 1);
				OpenActivity(this, TransactionRecordActivity.class, bundle);
			} else {// 金币
				bundle.putInt("TransactionRecordActivity", 2);
				OpenActivity(this, TransactionRecordActivity.class, bundle);
			}
			break;
		// Also finishes the answer page through its static hook, so the user does not land back on
		// it.
		case R.id.close_btn:
			CloseActivity();
			EarnLoadWebViewActivity.CloseCurRoom();
			break;
		case R.id.btn_left:
			CloseActivity();
			break;
		}  
	}

	private String title;

	public void appHead(View view) {

		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		title = getIntent().getExtras().getString("title", "");
		top_text.setText(title);
		top_text.setSingleLine();
		top_text.setEllipsize(TextUtils.TruncateAt.END);
		top_text.setMaxEms(10);
	}
	
	private String type;
	private int scoreNum;
	private Double goldNum;
	private String logoUrl;
	private TextView congratulate_text;
	private ImageView close_btn;



	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		final View view = View.inflate(this, R.layout.activity_answer_complete,
				null);
		base_centent.addView(view);
		second_share_framelayout=(FrameLayout) findViewById(R.id.second_share_framelayout);
		
		watch_record = (TextView) findViewById(R.id.watch_record);
		watch_record.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
		watch_record.setOnClickListener(this);
		// Only one amount is shown: with type "1" and scoreNum 20 the text names 20 拍币 and goldNum
		// is ignored.
		type = getIntent().getExtras().getString("type", "");
		scoreNum = getIntent().getExtras().getInt("scoreNum", 0);
		goldNum = getIntent().getExtras().getDouble("goldNum", 0);
		logoUrl = getIntent().getExtras().getString("logoUrl", "");
		congratulate_text = (TextView) findViewById(R.id.congratulate_text);

		close_btn = (ImageView) findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
		
		
		extensionType = getIntent().getExtras().getInt("extensionType", 0);// 0为普通答题

		if (type.equals("1")) {
			congratulate_text.setText("答对啦！恭喜您赚取" + scoreNum + "拍币");
		} else {
			congratulate_text.setText("答对啦！恭喜您赚取" + goldNum + "金币");
		}
		// The share fragment is created only in the non-zero branch, so it never exists for a
		// plain answer.
		if(extensionType==0){
			watch_record.setVisibility(View.GONE);
			second_share_framelayout.setVisibility(View.GONE);
		}else{
			watch_record.setVisibility(View.VISIBLE);
			second_share_framelayout.setVisibility(View.VISIBLE);
			
			InitFragment();
			
		}
		
		// The download service is started on every visit, whatever the answer type.
		Intent intent=new Intent(AnswerCompleteActivity.this, DownloadService.class);
		startService(intent);
		
		if(extensionType==0){
		// 普通答题：3秒后自动关闭本页和答题页
		new Handler().postDelayed(new Runnable() {
			public void run() {
				CloseActivity();
				EarnLoadWebViewActivity.CloseCurRoom();
			}
		}, 3000);
		}
		
	}
	
	private void InitFragment(){
        loFragmentSecondShare=new FragmentSecondShare();
		// The fragment receives all of this activity's extras, so it sees the same type, amounts
		// and title.
		loFragmentSecondShare.setArguments(getIntent().getExtras());
		
	    getSupportFragmentManager().beginTransaction().add(R.id.second_share_framelayout,loFragmentSecondShare).commit();
	
	}
	/**
	 * Lets other screens finish this activity through the AppManager registry without holding a
	 * reference to it.
	 */
	public static void  CloseAnswer(){
		AppManager.getAppManager().finishActivity(AnswerCompleteActivity.class);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the close icon and consumes the key, so the default back handling does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			CloseActivity();
			EarnLoadWebViewActivity.CloseCurRoom();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
