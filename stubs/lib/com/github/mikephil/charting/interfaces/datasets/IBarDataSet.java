// Stand-in for MPAndroidChart's IBarDataSet: a data set of (possibly stacked) bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    /** One legend label per stack position. */
    String[] getStackLabels();
}
