/*
 * Pull-to-refresh wrapper whose inner view is a GridViewWithHeaderAndFooter: createRefreshableView
 * supplies that grid, and the adapter, item-click and scroll setters forward to it through
 * getRefreshableView.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** Pull-to-refresh holding a GridViewWithHeaderAndFooter. */
public class PullToRefreshGridViewWithHeader extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid is built with a null attribute set, so attributes given to this wrapper in XML do
     * not reach the grid.
     */
    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context) {
        return new GridViewWithHeaderAndFooter(context, null);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
