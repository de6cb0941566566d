// Stand-in for MPAndroidChart's LineChart: draws each data set as a line through its entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Unlike MPAndroidChart's LineChart, this stub writes no values at the points and draws circles at
 * a fixed radius in the line's colour, not the set's own circle colour and radius.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Path mPath = new Path();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = visibleCount(set);
            mPath.reset();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) mPath.moveTo(xPx(e.getX()), yPx(e.getY() * mPhaseY));
                else mPath.lineTo(xPx(e.getX()), yPx(e.getY() * mPhaseY));
            }
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
            c.drawPath(mPath, mLinePaint);
            if (!set.isDrawCirclesEnabled()) continue;
            mPaint.setColor(set.getColor(0));
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                c.drawCircle(xPx(e.getX()), yPx(e.getY() * mPhaseY), 4 * mDensity, mPaint);
            }
        }
    }
}
