/*
 * One state's page of the user's prizes: the base class sends 3024 with this page's type, readList
 * accepts winPrizeList only from an accepted reply, and bind labels every row with the type's
 * state.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;

import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

/**
 * A page of MyPrizeActivity: the user's prizes of one state (3024 type 2 unclaimed, 3 to receive,
 * 4 not yet flaunted).
 */
public class MyPrizeListFragment extends PrizePageFragment<MyPrizeDatasResult.MyPrizeList> {

    /**
     * Indexed by miType: types 2, 3 and 4 have labels, and 0 and 1 give empty text, so the type
     * must lie between 0 and 4.
     */
    static final String[] STATES = {"", "", "待领取", "待收货", "待晒单"};

    public MyPrizeListFragment() {
        super("3024", 0);
    }

    public MyPrizeListFragment(Activity aoActivity, int aiType) {
        super("3024", aiType);
    }

    @Override
    protected List<MyPrizeDatasResult.MyPrizeList> readList(String astrJson) {
        MyPrizeDatasResult loResult = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);
        return loResult.p.isTrue ? loResult.p.winPrizeList : null;
    }

    @Override
    protected void bind(ViewHolder view, MyPrizeDatasResult.MyPrizeList item) {
        bindRow(view, item.prizeName, item.price, item.periods, "", item.winTime, STATES[miType], item.prizeImg);
    }
}
