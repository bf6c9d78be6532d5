package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.entity.request.AnswerRequest;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer page of a watched poster: asks its "trueAnswer" answers and sends them (1012). A wrong
 * answer is told and may be tried again; a right one credits the reward and opens
 * AnswerCompleteActivity, and once that page closes returns 1 with "complete" true, so that
 * EarnLoadWebViewActivity sees a share made there. Leaving unanswered returns 0 with "complete"
 * false, which lets EarnLoadWebViewActivity offer the answer again.
 */
public class EarnWebAnswerActivity extends TitleOnlyActivity {
	private final List<EditText> moFields = new ArrayList<EditText>();

	public EarnWebAnswerActivity() {
		super("答题");
	}

	@Override
	public void initReplaceView() {
		((FrameLayout) $(R.id.base_content)).addView(View.inflate(this, R.layout.activity_earn_web_answer, null));
		((TextView) $(R.id.answer_title)).setText(getIntent().getExtras().getString("title", ""));
		LinearLayout loFields = $(R.id.answer_fields);
		for (int i = 0; i < Math.max(1, getIntent().getExtras().getInt("trueAnswer", 1)); i++) {
			EditText loField = new EditText(this);
			loField.setHint("答案" + (i + 1));
			loFields.addView(loField);
			moFields.add(loField);
		}
		$(R.id.answer_submit).setOnClickListener(this);
		setResult(0, new Intent().putExtra("complete", false));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.answer_submit) {
			super.onClick(v);
			return;
		}
		List<String> loAnswers = new ArrayList<String>();
		for (EditText loField : moFields) {
			loAnswers.add(loField.getText().toString().trim());
		}
		AnswerRequest loRequest = new AnswerRequest();
		loRequest.p.userId = GetUserIdUtil.getUserId(mContext);
		loRequest.p.tokenId = GetUserIdUtil.getTokenId(mContext);
		loRequest.p.posterId = getIntent().getExtras().getString("posterId");
		loRequest.p.answer = TextUtils.join("#", loAnswers);
		HttpMessageTool.GetInst().Request("1012", NewOnce.newGson().toJson(loRequest), "1012");
	}

	/** Reply 1012: p.isTrue, and on a right answer p.scoreNum (points) and p.goldNum (coins). */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (!astrMessage.equals("1012")) {
			return;
		}
		JsonObject loReply = JsonParser.parseString(astrJson).getAsJsonObject().getAsJsonObject("p");
		if (!loReply.get("isTrue").getAsBoolean()) {
			ToastUtils.makeText(mContext, "答案不对，请再试一次", Toast.LENGTH_SHORT);
			return;
		}
		int liScore = loReply.get("scoreNum").getAsInt();
		double ldGold = loReply.get("goldNum").getAsDouble();
		UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() + liScore);
		// The stored balance is kept in hundredths of a coin.
		UserDataMgr.setUserInfo_GoldNum(UserDataMgr.getGoUserInfo().p.user.goldNum + ldGold * 100);

		AdvertisingDetailsResult.Poster loPoster = UserDataMgr.getGoAdvertisingDetailsResult().p.poster;
		Bundle loParams = new Bundle();
		loParams.putString("title", getIntent().getExtras().getString("title", ""));
		loParams.putString("type", getIntent().getExtras().getString("type"));
		loParams.putInt("scoreNum", liScore);
		loParams.putDouble("goldNum", ldGold);
		loParams.putInt("posterId", loPoster.id);
		loParams.putString("posterUrl", getIntent().getExtras().getString("posterUrl"));
		loParams.putInt("extensionType", loPoster.extensionType);
		loParams.putInt("extensionPrice", loPoster.extensionPrice);
		loParams.putDouble("costPrice", loPoster.costPrice);
		loParams.putString("homePageImg", loPoster.homePageImg);
		loParams.putString("posterSign", loPoster.posterSign);
		loParams.putString("logoName", loPoster.logoName);
		loParams.putString("logoUrl", loPoster.logoUrl);
		loParams.putString("posterDescribe", loPoster.posterDescribe);
		loParams.putString("downName", loPoster.downName);
		OpenActivityForResultWithParam(this, AnswerCompleteActivity.class, 1, loParams);
	}

	/** The complete page has closed, however it returned: the answer is done. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(1, new Intent().putExtra("complete", true));
		CloseActivity();
	}
}
