// Stand-in for MPAndroidChart's BarDataSet: bars whose stack positions take the set's colours in turn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels = new String[0];

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }

    @Override
    public float getYMin() {
        // Bars grow from zero, so zero is always in range.
        return Math.min(0f, super.getYMin());
    }

    @Override
    public float getYMax() {
        return Math.max(0f, super.getYMax());
    }
}
