// Stand-in for MPAndroidChart's BarLineChartBase (and Chart): the View that BarChart and LineChart
// share. It holds the common setters, lays out and draws the axes, the legend and the no-data
// text, maps values to pixels, runs the animations and pans a zoomed x axis.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected int mMaxVisibleCount = 100;
    // Animation progress: phase X reveals entries from the left, phase Y grows the values.
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mGridPaint = new Paint();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.BLACK;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDrawGridBackground;
    private float mLastTouchX;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
        mGridPaint.setColor(Color.GRAY);
    }

    /** Draws the data sets inside the plot area (clipped at its left and right). */
    protected abstract void drawData(Canvas c);

    /** Room added to both ends of the data's x range. */
    protected float xPadding() {
        return 0f;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** Ranges are taken from the data at every draw, so a redraw is all a change needs. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Values are written at the entries only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Dragging pans the x axis once it is zoomed (see ViewPortHandler.refresh). */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    // Zoom gestures are not offered: the app only switches them off.
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animate(true, durationMillis, easing);
    }

    public void animateY(int durationMillis) {
        animate(false, durationMillis, new LinearInterpolator());
    }

    private void animate(final boolean x, int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) {
                mPhaseX = (float) a.getAnimatedValue();
            } else {
                mPhaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mTouchEnabled || !mDragEnabled) return super.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mViewPortHandler.getScaleX() > 1f) {
            // Only a zoomed chart pans, so an unzoomed one leaves scrolling to its parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mViewPortHandler.getMatrixTouch().postTranslate(e.getX() - mLastTouchX, 0f);
            invalidate();
        }
        mLastTouchX = e.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());

        // The plot area is what the axis labels and an outside legend leave free.
        float pad = 8 * mDensity;
        RectF r = mViewPortHandler.getContentRect();
        r.set(getPaddingLeft() + pad + labelWidth(mAxisLeft), getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad - labelWidth(mAxisRight), getHeight() - getPaddingBottom() - pad);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float legendHeight = 0f, legendTop = 0f;
        if (mLegend.isEnabled()) {
            legendEntries(labels, colors);
            legendHeight = mLegend.getHeight(mPaint, mDensity, labels.size());
            if (!mLegend.isDrawInside()) {
                legendTop = mLegend.isTop() ? r.top : r.bottom - legendHeight;
                if (mLegend.isTop()) r.top += legendHeight + pad / 2; else r.bottom -= legendHeight + pad / 2;
            }
        }
        if (mXAxis.isEnabled()) {
            float room = mPaint.getTextSize() + pad / 2;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) r.bottom -= room; else r.top += room;
        }
        if (mLegend.isDrawInside()) legendTop = mLegend.isTop() ? r.top : r.bottom - legendHeight;
        mViewPortHandler.limitTransAndScale();

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(r, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(r.left, 0, r.right, getHeight());
        drawData(canvas);
        canvas.restore();
        if (legendHeight > 0) mLegend.draw(canvas, mPaint, mDensity, labels, colors, r.left, legendTop);
    }

    /** A stacked bar set lists its stack labels, any other set its own label. */
    private void legendEntries(List<String> labels, List<Integer> colors) {
        for (IDataSet<?> set : mData.getDataSets()) {
            String[] names = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : new String[0];
            if (names.length == 0) names = new String[]{set.getLabel()};
            for (int i = 0; i < names.length; i++) {
                labels.add(names[i]);
                colors.add(set.getColor(i));
            }
        }
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled()) return 0f;
        float width = 0f;
        for (float v : axis.computeLabels(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width + 4 * mDensity;
    }

    private void drawYAxis(Canvas c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        float x = left ? r.left : r.right, gap = 4 * mDensity;
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : axis.computeLabels(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            float y = yPx(axis, v);
            if (axis.isDrawGridLinesEnabled()) c.drawLine(r.left, y, r.right, y, mGridPaint);
            c.drawText(axis.getFormattedLabel(v), left ? x - gap : x + gap, y + mPaint.getTextSize() / 3, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) c.drawLine(x, r.top, x, r.bottom, mGridPaint);
    }

    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? r.bottom : r.top;
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Labels follow the visible part of a zoomed axis.
        for (float v : mXAxis.computeLabels(xValue(r.left), xValue(r.right))) {
            float x = xPx(v);
            if (mXAxis.isDrawGridLinesEnabled()) c.drawLine(x, r.top, x, r.bottom, mGridPaint);
            c.drawText(mXAxis.getFormattedLabel(v), x, bottom ? y + mPaint.getTextSize() + 2 * mDensity : y - 4 * mDensity, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) c.drawLine(r.left, y, r.right, y, mGridPaint);
    }

    /** The pixel column of an x value, through the zoom and pan. */
    protected float xPx(float x) {
        RectF r = mViewPortHandler.getContentRect();
        float f = (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
        return r.left + f * r.width() * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
    }

    private float xValue(float px) {
        RectF r = mViewPortHandler.getContentRect();
        float f = (px - r.left - mViewPortHandler.getTransX()) / (r.width() * mViewPortHandler.getScaleX());
        return mXAxis.getAxisMinimum() + f * (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
    }

    /** The pixel row of a data value; data is drawn against the left axis. */
    protected float yPx(float y) {
        return yPx(mAxisLeft, y);
    }

    private float yPx(YAxis axis, float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * r.height();
    }

    /** How many entries of a set the x animation has revealed so far. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }
}
