// Stand-in for MPAndroidChart's IDataSet: what a chart reads from any data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** Colours repeat when there are fewer than the index asks for. */
    int getColor(int index);

    boolean isDrawIconsEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
