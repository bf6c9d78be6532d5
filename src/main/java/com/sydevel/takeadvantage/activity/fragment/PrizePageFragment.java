package com.sydevel.takeadvantage.activity.fragment;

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
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of MyPrizeActivity: its list is asked (code mstrCode) when the page is selected and shown,
 * and paged by pull-up (a MyPrizeDatasRequest of its code and type). Subclasses read the list from the
 * reply and bind a row.
 */
public abstract class PrizePageFragment<T> extends FragmentBase implements FragmentState {

    static final int PAGE_SIZE = 10;

    private final String mstrCode;
    protected int miType;
    boolean mbSelState = false;
    int miPage = 0, miReqPage = 0;
    PullToRefreshListView moList;
    protected TextView moEmpty;
    MyAdapter<T> moAdapter;

    protected PrizePageFragment(String astrCode, int aiType) {
        mstrCode = astrCode;
        miType = aiType;
    }

    /** The reply's list, or null when the reply is refused. */
    protected abstract List<T> readList(String astrJson);

    protected abstract void bind(ViewHolder aoView, T aoItem);

    /** Fills a row; astrTime is epoch milliseconds as text, shown as a date after astrTimeLabel. */
    protected void bindRow(ViewHolder aoView, String astrName, String astrPrice, String astrPeriods,
                           String astrTimeLabel, String astrTime, String astrState, String astrImg) {
        String lstrTime = NewOnce.newSimpleDateFormatde().format(Long.valueOf(astrTime));
        aoView.setText(R.id.item_prize_name, astrName)
                .setText(R.id.item_prize_info, "价值" + astrPrice + "元  第" + astrPeriods + "期")
                .setText(R.id.item_prize_time, astrTimeLabel + lstrTime)
                .setText(R.id.item_prize_state, astrState);
        aoView.setImageBitmap(R.id.item_prize_img, astrImg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_prize_list, container, false);
        moEmpty = (TextView) view.findViewById(R.id.prize_empty);
        moList = (PullToRefreshListView) view.findViewById(R.id.prize_list);
        moAdapter = new MyAdapter<T>(getActivity(), new ArrayList<T>(), R.layout.item_my_prize) {
            @Override
            public void convert(ViewHolder view, int position, T item) {
                bind(view, item);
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
        loRequest.c = mstrCode;
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.type = "" + miType;
        loRequest.p.page = aiPage;
        loRequest.p.pageSize = PAGE_SIZE;
        HttpMessageTool.GetInst().Request(mstrCode, NewOnce.newGson().toJson(loRequest), mstrCode + miType);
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

    /**
     * Every reply reaches all pages of MyPrizeActivity; only the selected, shown one takes its own,
     * keyed by code and type so that a reply still on its way does not fill the next page chosen.
     */
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (!astrMessage.equals(mstrCode + miType) || !mbSelState || !isResumed() || moList == null) {
            return;
        }
        moList.onRefreshComplete();
        List<T> loList = readList(astrJson);
        if (loList == null) {
            return;
        }
        if (miReqPage == 0) {
            moAdapter.upData(loList);
        } else {
            moAdapter.AddData(loList);
        }
        if (miReqPage == 0 || !loList.isEmpty()) {
            miPage = miReqPage;
        }
        moEmpty.setVisibility(moAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
}
