package com.sydevel.takeadvantage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the caller's list of T: each row is inflated from layoutId and filled by
 * convert(). The rows live in the list given to the constructor, which upData/refresh refill and
 * AddData extends, so the caller's list follows the rows shown.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDatas;
    private final int mLayoutId;

    public MyAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /** Replaces the rows with those of list (which may be the adapter's own list). */
    public void upData(List<T> list) {
        List<T> rows = new ArrayList<T>(list);
        mDatas.clear();
        mDatas.addAll(rows);
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void AddData(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /** Replaces the rows, as upData. */
    public void refresh(List<T> list) {
        upData(list);
    }
}
