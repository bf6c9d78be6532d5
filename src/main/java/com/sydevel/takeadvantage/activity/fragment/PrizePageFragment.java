package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of MyPrizeActivity: its list is asked (code mstrCode) when the page is selected and shown,
 * and paged by pull-up. Subclasses build the request, read the list from the reply and bind a row.
 */
public abstract class PrizePageFragment<T> extends FragmentBase implements FragmentState {

    protected static final int PAGE_SIZE = 10;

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

    /** The request of one page, as an entity to send. */
    protected abstract Object newRequest(int aiPage);

    /** The reply's list, or null when the reply is refused. */
    protected abstract List<T> readList(String astrJson);

    protected abstract void bind(ViewHolder aoView, T aoItem);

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
        HttpMessageTool.GetInst().Request(mstrCode, NewOnce.newGson().toJson(newRequest(aiPage)), mstrCode + miType);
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
