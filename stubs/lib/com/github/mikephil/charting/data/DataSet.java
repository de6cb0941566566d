// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    // The caller's list itself, so entries it adds later show after notifyDataSetChanged.
    protected final List<T> mEntries;
    private final String mLabel;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private boolean mDrawIcons = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    /**
     * Keeps the caller's array itself, while MPAndroidChart copies the colours into a list of its
     * own.
     */
    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    /**
     * This scans every entry on each call, while MPAndroidChart's DataSet caches its minimum and
     * maximum and works them out again in calcMinMax.
     */
    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) min = Math.min(min, e.getX());
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) min = Math.min(min, e.getY());
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) max = Math.max(max, e.getY());
        return max;
    }
}
