/*
 * Turns axis floats into labels with no fractional part, using one DecimalFormat per formatter
 * that is reused for every label.
 */
package com.rj.lianyou.ui.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats axis values as whole numbers.
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // Pattern "0" rounds half-even: 2.5 prints 2, 3.5 prints 4, 12.7 prints 13.
        mFormat = new DecimalFormat("0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value); }
}
