// Stand-in for MPAndroidChart's AxisBase: an axis range (from the data or set), its label
// positions and their texts.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");

    private IAxisValueFormatter mFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mCustomMin;
    private boolean mCustomMax;
    private boolean mGranularityEnabled;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    // The set bounds, then, after calculate, the range in use.
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mFormatter == null ? FORMAT.format(value) : mFormatter.getFormattedValue(value, this);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** About how many labels the visible range gets; the step is rounded to a plain number. */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /** The smallest step between labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    /** Takes the range from the data wherever no bound was set. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) mAxisMinimum = dataMin;
        if (!mCustomMax) mAxisMaximum = dataMax;
        if (mAxisMaximum - mAxisMinimum <= 0f) {
            // A single value still needs a range to be drawn in.
            if (!mCustomMin) mAxisMinimum -= 1f;
            if (!mCustomMax) mAxisMaximum = mAxisMinimum + 2f;
        }
    }

    /** Label positions on whole multiples of a plain step (1, 2, 5 or 10 times a power of ten). */
    public float[] computeLabels(float from, float to) {
        double range = to - from;
        if (range <= 0 || mLabelCount <= 0) return new float[0];
        double raw = range / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        if (step > 5 * magnitude) step = 10 * magnitude;
        if (mGranularityEnabled) step = Math.max(step, mGranularity);
        double first = Math.ceil(from / step);
        int count = (int) Math.floor(to / step + 1e-6 - first) + 1;
        float[] labels = new float[Math.max(count, 0)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (float) ((first + i) * step);
        }
        return labels;
    }
}
