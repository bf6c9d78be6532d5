package com.sydevel.takeadavantage.activity.myprize;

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
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;

/**
 * The user's flaunted prizes (3026, MyFlauntPrizeFResult.baskAwardList): the last page of
 * MyPrizeActivity and the content of MyFlauntPrizeActivity; asked when selected and shown, paged
 * by pull-up.
 */
public class MyFlauntPrizesFragment extends FragmentBase implements FragmentState {

    static final int PAGE_SIZE = 10;

    int miType;
    boolean mbSelState = false;
    int miPage = 0, miReqPage = 0;
    PullToRefreshListView moList;
    TextView moEmpty;
    MyAdapter<MyFlauntPrizeFResult.BaskAwardList> moAdapter;

    public MyFlauntPrizesFragment() {
    }

    public MyFlauntPrizesFragment(Activity aoActivity, int aiType) {
        miType = aiType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_prize_list, container, false);
        moEmpty = (TextView) view.findViewById(R.id.prize_empty);
        moEmpty.setText("暂无晒单");
        moList = (PullToRefreshListView) view.findViewById(R.id.prize_list);
        moAdapter = new MyAdapter<MyFlauntPrizeFResult.BaskAwardList>(getActivity(),
                new ArrayList<MyFlauntPrizeFResult.BaskAwardList>(), R.layout.item_my_prize) {
            @Override
            public void convert(ViewHolder view, int position, MyFlauntPrizeFResult.BaskAwardList item) {
                view.setText(R.id.item_prize_name, item.prizeName)
                        .setText(R.id.item_prize_info, "价值" + item.price + "元  第" + item.periods + "期")
                        .setText(R.id.item_prize_time, "晒单时间 " + item.createTime)
                        .setText(R.id.item_prize_state, "已晒单");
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

    /** 3026 has no request entity of its own; it takes the same fields as the 3002 one. */
    private void request(int aiPage) {
        miReqPage = aiPage;
        ShareFlauntPrizeRequest loRequest = new ShareFlauntPrizeRequest();
        loRequest.c = "3026";
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.page = aiPage;
        loRequest.p.pageSize = PAGE_SIZE;
        HttpMessageTool.GetInst().Request("3026", NewOnce.newGson().toJson(loRequest), "3026");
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

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (!astrMessage.equals("3026") || !mbSelState || !isResumed() || moList == null) {
            return;
        }
        moList.onRefreshComplete();
        MyFlauntPrizeFResult loResult = NewOnce.newGson().fromJson(astrJson, MyFlauntPrizeFResult.class);
        if (!loResult.p.isTrue || loResult.p.baskAwardList == null) {
            return;
        }
        if (miReqPage == 0) {
            moAdapter.upData(loResult.p.baskAwardList);
        } else {
            moAdapter.AddData(loResult.p.baskAwardList);
        }
        if (miReqPage == 0 || !loResult.p.baskAwardList.isEmpty()) {
            miPage = miReqPage;
        }
        moEmpty.setVisibility(moAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
}
