/*
 * Lists the user's Alipay accounts for a withdrawal. initReplaceView builds the list and sends
 * request 1052 with the stored user's id and token. OnMessage parses the reply and either shows
 * the accounts through GetAlipayAccountAdapter or shows the empty hint. A tap marks that row in
 * the adapter.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.adapter.GetAlipayAccountAdapter;
import com.sydevel.takeadvantage.entity.request.GetNowAlipayAccountRequest;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * Withdrawal: the user's Alipay accounts from the 1052 reply (userAlipayList) through
 * GetAlipayAccountAdapter; a tap selects that account.
 */
public class Alipay_WithDraw_MoneyActivity extends TitleOnlyActivity {

    ListView moList;
    /**
     * Stays null until a 1052 reply has a non-empty list.
     */
    GetAlipayAccountAdapter moAdapter;

    public Alipay_WithDraw_MoneyActivity() {
        super("提现", true);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_alipay_withdraw, null));
        moList = (ListView) findViewById(R.id.alipay_list);
        // Taps only reach this listener once rows exist, which needs moAdapter to be set first.
        moList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moAdapter.setSel(position);
            }
        });
        GetNowAlipayAccountRequest loRequest = new GetNowAlipayAccountRequest();
        // Needs the user info from the earlier login; the request is sent once, each time the
        // screen is built.
        loRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        HttpMessageTool.GetInst().Request("1052", NewOnce.newGson().toJson(loRequest), "1052");
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("1052")) {
            GetNowAlipayAccountResult loResult = NewOnce.newGson().fromJson(astrJson, GetNowAlipayAccountResult.class);
            // A null or empty account list counts as none.
            boolean lbNone = loResult.p.userAlipayList == null || loResult.p.userAlipayList.isEmpty();
            if (!lbNone) {
                // Each 1052 reply replaces the adapter, so the tap selection starts over.
                moAdapter = new GetAlipayAccountAdapter(this, loResult.p.userAlipayList);
                moList.setAdapter(moAdapter);
            }
            // The hint and the list are exclusive: the hint is shown only when no account came
            // back.
            findViewById(R.id.alipay_empty).setVisibility(lbNone ? View.VISIBLE : View.GONE);
        }
    }
}
