// Stand-in for MPAndroidChart's YAxis: a vertical axis whose data range gets some room above and below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    // Percent of the data range.
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        super.calculate(dataMin - range * mSpaceBottom / 100f, dataMax + range * mSpaceTop / 100f);
    }
}
