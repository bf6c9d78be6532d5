/*
 * Wraps any adapter in HeaderAdapter, which places each header in its own cell first in a row of
 * numColumns cells. The rest of that row is filled with empty cells of the header's height.
 * mHeaders is shared by addHeaderView and the adapter, and every position lookup subtracts
 * mHeaders.size() × columns(). Headers added before or after setAdapter both count, since the
 * wrapped adapter is told to refresh.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views, each filling a whole row above the items. Positions count the
 * header rows (numColumns cells each, the first holding the header, the others empty), so
 * getAdapter().getItem(position) is the item in that cell, or null for a header cell.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Holds the FrameLayout cells wrapping each header, in the order added.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    /**
     * Kept here so the header row width in cells is known; it is set only through this
     * setNumColumns override.
     */
    private int mColumns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mColumns = numColumns;
    }

    public void addHeaderView(View v) {
        FrameLayout cell = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The columns get the width inside the list padding (the padding and the selector's inset).
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
                // Before the grid has been measured the width can come out negative, so it is
                // clamped to 0.
                super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        cell.addView(v);
        mHeaders.add(cell);
        // After setAdapter, getAdapter returns the HeaderAdapter, a BaseAdapter, so the cast
        // holds; the refresh moves every item down by one row.
        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter() returns the wrapper and its positions include
        // header cells.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private int columns() {
        // A column count of 0 or below, which includes GridView's AUTO_FIT value, counts as 1 so
        // the arithmetic never divides by 0.
        return Math.max(mColumns, 1);
    }

    /** Puts numColumns cells per header before the wrapped adapter's items. */
    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
        }

        private int headerCells() {
            // Example: 2 headers in 3 columns make 6 header cells, so position 6 is the inner item
            // 0.
            return mHeaders.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mInner;
        }

        @Override
        public int getCount() {
            return headerCells() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int index = position - headerCells();
            // Header and filler cells give null, as the class comment promises for getItem.
            return index < 0 ? null : mInner.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = position - headerCells();
            return index < 0 ? -1 : mInner.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position, so header cells cannot be
            // clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = position - headerCells();
            return index >= 0 && mInner.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - headerCells();
            // Header and filler cells use the grid's negative header type, which the view recycler
            // does not keep, so they are never handed to the inner adapter as convertView.
            return index < 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mInner.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - headerCells();
            if (index >= 0) {
                return mInner.getView(index, convertView, parent);
            }
            // Example with 3 columns: position 4 is header 4/3 = 1 and, with 4 % 3 = 1, a filler
            // cell beside it.
            final View header = mHeaders.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            // The rest of the header row: empty cells as tall as the header, so the row keeps its height.
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering with both adapters means a change in the inner adapter also refreshes
            // the grid.
            super.registerDataSetObserver(observer);
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mInner.unregisterDataSetObserver(observer);
        }
    }
}
