// Stand-in for MPAndroidChart's ILineDataSet: a data set drawn as one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    /** In dp. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();
}
