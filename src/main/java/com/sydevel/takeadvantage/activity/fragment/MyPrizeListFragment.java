package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;

/**
 * A page of MyPrizeActivity: the user's prizes of one state (3024 type 2 unclaimed, 3 to receive,
 * 4 not yet flaunted), asked when the page is selected and shown, paged by pull-up.
 */
public class MyPrizeListFragment extends FragmentBase implements FragmentState {

    static final int PAGE_SIZE = 10;
    static final String[] STATES = {"", "", "待领取", "待收货", "待晒单"};

    int miType;
    boolean mbSelState = false;
    int miPage = 0, miReqPage = 0;
    PullToRefreshListView moList;
    TextView moEmpty;
    MyAdapter<MyPrizeDatasResult.MyPrizeList> moAdapter;

    public MyPrizeListFragment() {
    }

    public MyPrizeListFragment(Activity aoActivity, int aiType) {
        miType = aiType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_prize_list, container, false);
        moEmpty = (TextView) view.findViewById(R.id.prize_empty);
        moList = (PullToRefreshListView) view.findViewById(R.id.prize_list);
        moAdapter = new MyAdapter<MyPrizeDatasResult.MyPrizeList>(getActivity(),
                new ArrayList<MyPrizeDatasResult.MyPrizeList>(), R.layout.item_my_prize) {
            @Override
            public void convert(ViewHolder view, int position, MyPrizeDatasResult.MyPrizeList item) {
                view.setText(R.id.item_prize_name, item.prizeName)
                        .setText(R.id.item_prize_info, "价值" + item.price + "元  第" + item.periods + "期")
                        .setText(R.id.item_prize_time, item.winTime)
                        .setText(R.id.item_prize_state, STATES[miType]);
                view.setImageBitmap(R.id.item_prize_img, item.prizeImg);
            }
        };
        moList.setAdapter(moAdapter);
        moList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(miPage + 1);
            }
        });
        return view;
    }

    private void request(int aiPage) {
        miReqPage = aiPage;
        MyPrizeDatasRequest loRequest = NewOnce.newMyPrizeDatasRequest();
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.type = "" + miType;
        loRequest.p.page = aiPage;
        loRequest.p.pageSize = PAGE_SIZE;
        HttpMessageTool.GetInst().Request("3024", NewOnce.newGson().toJson(loRequest), "3024");
    }

    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    /** Selection may come before attach; the first page is then asked in onResume. */
    @Override
    public void setFragment_state(boolean abState) {
        mbSelState = abState;
        if (abState && isResumed()) {
            request(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mbSelState) {
            request(0);
        }
    }

    /** Every reply reaches all pages of MyPrizeActivity; only the selected, shown one takes 3024. */
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (!astrMessage.equals("3024") || !mbSelState || !isResumed() || moList == null) {
            return;
        }
        moList.onRefreshComplete();
        MyPrizeDatasResult loResult = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);
        if (!loResult.p.isTrue || loResult.p.winPrizeList == null) {
            return;
        }
        if (miReqPage == 0) {
            moAdapter.upData(loResult.p.winPrizeList);
        } else {
            moAdapter.AddData(loResult.p.winPrizeList);
        }
        if (miReqPage == 0 || !loResult.p.winPrizeList.isEmpty()) {
            miPage = miReqPage;
        }
        moEmpty.setVisibility(moAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
}
