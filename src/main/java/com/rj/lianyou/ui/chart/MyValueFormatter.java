/*
 * Labels chart values with no fractional part, ignoring the entry, data set index and viewport
 * passed in.
 */
package com.rj.lianyou.ui.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats chart values as whole numbers.
 */
public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // Uses the same "0" pattern as the axis formatter, so value and axis labels round alike:
        // 7.5 prints 8, 6.5 prints 6.
        mFormat = new DecimalFormat("0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
