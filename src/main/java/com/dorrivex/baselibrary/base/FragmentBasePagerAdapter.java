/*
 * Serves a fixed set of fragments to a ViewPager.
 */
package com.dorrivex.baselibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages are the given fragments, in the order given.
 */
public class FragmentBasePagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;

    public FragmentBasePagerAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        // The varargs array is stored as given, so its length fixes getCount and any position past
        // it throws ArrayIndexOutOfBoundsException.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
