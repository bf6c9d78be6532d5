package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

/**
 * A page of MyPrizeActivity: the user's prizes of one state (3024 type 2 unclaimed, 3 to receive,
 * 4 not yet flaunted).
 */
public class MyPrizeListFragment extends PrizePageFragment<MyPrizeDatasResult.MyPrizeList> {

    static final String[] STATES = {"", "", "待领取", "待收货", "待晒单"};

    public MyPrizeListFragment() {
        super("3024", 0);
    }

    public MyPrizeListFragment(Activity aoActivity, int aiType) {
        super("3024", aiType);
    }

    @Override
    protected Object newRequest(int aiPage) {
        MyPrizeDatasRequest loRequest = NewOnce.newMyPrizeDatasRequest();
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.type = "" + miType;
        loRequest.p.page = aiPage;
        loRequest.p.pageSize = PAGE_SIZE;
        return loRequest;
    }

    @Override
    protected List<MyPrizeDatasResult.MyPrizeList> readList(String astrJson) {
        MyPrizeDatasResult loResult = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);
        return loResult.p.isTrue ? loResult.p.winPrizeList : null;
    }

    @Override
    protected void bind(ViewHolder view, MyPrizeDatasResult.MyPrizeList item) {
        view.setText(R.id.item_prize_name, item.prizeName)
                .setText(R.id.item_prize_info, "价值" + item.price + "元  第" + item.periods + "期")
                .setText(R.id.item_prize_time, item.winTime)
                .setText(R.id.item_prize_state, STATES[miType]);
        view.setImageBitmap(R.id.item_prize_img, item.prizeImg);
    }
}
