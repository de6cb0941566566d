// Stand-in for MPAndroidChart's BarChart: draws each BarEntry as a bar, stacked in the set's
// colours, with its icon and value on top when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A shadow is a grey column over the whole plot height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Values go above the bar top, or just inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Widens the x range by half a bar at each end so the outer bars are not cut in half. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    // Bars cannot be selected (nothing in the app listens for it), so there is no highlight.
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float xPadding() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f, gap = 2 * mDensity;
        boolean values = mData.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < visibleCount(set); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xPx(e.getX() - half), right = xPx(e.getX() + half), mid = (left + right) / 2f;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(left, r.top, right, r.bottom, mPaint);
                }
                float[] vals = e.getYVals();
                float base = 0f;
                for (int k = 0; k < vals.length; k++) {
                    // A stacked bar takes its colours by stack position, a plain one by entry.
                    mPaint.setColor(set.getColor(vals.length > 1 ? k : i));
                    c.drawRect(left, yPx((base + vals[k]) * mPhaseY), right, yPx(base * mPhaseY), mPaint);
                    base += vals[k];
                }
                float top = yPx(e.getY() * mPhaseY);
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                    icon.setBounds((int) (mid - w / 2f), (int) (top - gap - h), (int) (mid + w / 2f), (int) (top - gap));
                    icon.draw(c);
                }
                if (values) {
                    mPaint.setColor(mData.getValueTextColor());
                    String text = mData.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                    c.drawText(text, mid, mDrawValueAboveBar ? top - gap : top + gap + mPaint.getTextSize(), mPaint);
                }
            }
        }
    }
}
