package com.sydevel.takeadavantage.activity.myprize;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.fragment.PrizePageFragment;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

/**
 * The user's flaunted prizes (3026, MyFlauntPrizeFResult.baskAwardList): the last page of
 * MyPrizeActivity and the content of MyFlauntPrizeActivity.
 */
public class MyFlauntPrizesFragment extends PrizePageFragment<MyFlauntPrizeFResult.BaskAwardList> {

    public MyFlauntPrizesFragment() {
        super("3026", 5);
    }

    public MyFlauntPrizesFragment(Activity aoActivity, int aiType) {
        super("3026", aiType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        moEmpty.setText("暂无晒单");
        return view;
    }

    /** 3026 has no request entity of its own; it takes the same fields as the 3002 one. */
    @Override
    protected Object newRequest(int aiPage) {
        ShareFlauntPrizeRequest loRequest = new ShareFlauntPrizeRequest();
        loRequest.c = "3026";
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.page = aiPage;
        loRequest.p.pageSize = PAGE_SIZE;
        return loRequest;
    }

    @Override
    protected List<MyFlauntPrizeFResult.BaskAwardList> readList(String astrJson) {
        MyFlauntPrizeFResult loResult = NewOnce.newGson().fromJson(astrJson, MyFlauntPrizeFResult.class);
        return loResult.p.isTrue ? loResult.p.baskAwardList : null;
    }

    @Override
    protected void bind(ViewHolder view, MyFlauntPrizeFResult.BaskAwardList item) {
        view.setText(R.id.item_prize_name, item.prizeName)
                .setText(R.id.item_prize_info, "价值" + item.price + "元  第" + item.periods + "期")
                .setText(R.id.item_prize_time, "晒单时间 " + item.createTime)
                .setText(R.id.item_prize_state, "已晒单");
        view.setImageBitmap(R.id.item_prize_img, item.prizeImg);
    }
}
