/*
 * Gives the prize-page base class this list's parsing and row content: readList turns a reply into
 * BaskAwardList items, and bind maps each item onto the shared row with a flaunt-time label and a
 * fixed status text.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevel.takeadvantage.activity.fragment.PrizePageFragment;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

/**
 * The user's flaunted prizes (3026, MyFlauntPrizeFResult.baskAwardList): the last page of
 * MyPrizeActivity and the content of MyFlauntPrizeActivity.
 */
public class MyFlauntPrizesFragment extends PrizePageFragment<MyFlauntPrizeFResult.BaskAwardList> {

    public MyFlauntPrizesFragment() {
        // This no-argument form, which Android uses when it recreates the fragment, uses type 5,
        // the same type MyFlauntPrizeActivity passes.
        super("3026", 5);
    }

    public MyFlauntPrizesFragment(Activity aoActivity, int aiType) {
        // aoActivity is not used; only aiType reaches the base class.
        super("3026", aiType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the base view is built, replacing the empty-list text with this list's own.
        moEmpty.setText("暂无晒单");
        return view;
    }

    @Override
    protected List<MyFlauntPrizeFResult.BaskAwardList> readList(String astrJson) {
        MyFlauntPrizeFResult loResult = NewOnce.newGson().fromJson(astrJson, MyFlauntPrizeFResult.class);
        // A reply whose p.isTrue is false yields null instead of a list.
        return loResult.p.isTrue ? loResult.p.baskAwardList : null;
    }

    @Override
    protected void bind(ViewHolder view, MyFlauntPrizeFResult.BaskAwardList item) {
        bindRow(view, item.prizeName, item.price, item.periods, "晒单时间 ", item.createTime, "已晒单", item.prizeImg);
    }
}
