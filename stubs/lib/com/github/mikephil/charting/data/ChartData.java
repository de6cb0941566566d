// Stand-in for MPAndroidChart's ChartData: the data sets of one chart and how their values are labelled.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.0");

    protected final List<T> mDataSets;
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter = (value, entry, index, handler) -> FORMAT.format(value);
    private int mValueTextColor = Color.BLACK;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /**
     * Here the flag stays on this object; MPAndroidChart's ChartData sets it on each of its data
     * sets instead, as it also does for the value formatter and the value text colour.
     */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    // Empty sets report extreme sentinels, which these min/max calls pass over.
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) max = Math.max(max, set.getXMax());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) max = Math.max(max, set.getYMax());
        return max;
    }
}
