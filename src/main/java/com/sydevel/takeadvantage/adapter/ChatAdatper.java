/*
 * FragmentPagerAdapter that serves its pages straight from the list passed in, by index.
 */
package com.sydevel.takeadvantage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pager adapter over a fixed list of fragments (the pages of MyPrizeActivity). */
public class ChatAdatper extends FragmentPagerAdapter {
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list change
     * getCount and getItem.
     */
    private final List<Fragment> mFragments;

    public ChatAdatper(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * position must be below getCount(), or the list throws IndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
