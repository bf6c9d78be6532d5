/*
 * Shows the VIP level, the growth value and the growth policy rows. The data is either parsed at
 * once from the "vipdata" extra or fetched as request 1047. Both paths end in show(), so a reply
 * looks the same whichever way it came.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.adapter.Pdl_VIP_adpter;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * VIP page: growth value, level and one row per level (Pdl_VIP_adpter) from the "vipdata" extra,
 * the raw 1047 reply; when the caller had none yet, it asks 1047 itself.
 */
public class PDL_VIP_Activity extends TitleOnlyActivity {

    TextView moLevel, moGrowth;
    ListView moList;

    public PDL_VIP_Activity() {
        super("会员等级");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_pdl_vip, null));
        moLevel = (TextView) findViewById(R.id.vip_level_text);
        moGrowth = (TextView) findViewById(R.id.vip_growth);
        moList = (ListView) findViewById(R.id.vip_list);
        Bundle loExtras = getIntent().getExtras();
        String lstrJson = loExtras == null ? null : loExtras.getString("vipdata");
        // Only a missing extra or bundle sends a request; any string that is present, even an
        // empty one, is parsed as it is.
        if (lstrJson != null) {
            show(lstrJson);
        } else {
            Pdl_vip_Request loRequest = new Pdl_vip_Request();
            // The user id goes as a string, taken from the logged-in user info.
            loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            HttpMessageTool.GetInst().Request("1047", NewOnce.newGson().toJson(loRequest), "1047");
        }
    }

    /** The growth value comes in hundredths, as the personal centre reads it for its VIP icon. */
    private void show(String astrJson) {
        Pdl_vip_Result loResult = NewOnce.newGson().fromJson(astrJson, Pdl_vip_Result.class);
        // A reply without isTrue leaves the labels and the list as the layout had them.
        if (!loResult.p.isTrue) {
            return;
        }
        moLevel.setText("当前等级：VIP" + loResult.p.level);
        moGrowth.setText("成长值：" + loResult.p.growthValue / 100);
        // Without a growth policy the list gets no adapter and stays empty.
        if (loResult.p.growthPolicy != null) {
            moList.setAdapter(new Pdl_VIP_adpter(this, loResult.p.growthPolicy));
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // The 1047 reply takes the same path as the extra, through show().
        if (astrMessage.equals("1047")) {
            show(astrJson);
        }
    }
}
