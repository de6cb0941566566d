/*
 * A custom View that draws the bubble, a track and a round thumb, and turns touches into a float
 * progress clamped to min..max. setProgress and drags both store the clamped value and redraw.
 * notifySeeking then hands the listener the rounded int and the raw float together. onMeasure and
 * onDraw stack the same geometry: the bubble, a 4 dp gap, then a thumb of 10 dp radius, with the
 * track inset by that radius on each side.
 */
package com.rj.lianyou.custom.IndicatorSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with an always shown Indicator bubble over its thumb. The range and start value come
 * from the layout's android:min, android:max and android:progress (default 0, 100 and min).
 * onSeeking reports every setProgress call and every change a drag makes.
 */
public class IndicatorSeekBar extends View {
    // Ascending resource ids, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.progress, android.R.attr.min};

    private final float mMin;
    private final float mMax;
    private float mProgress;
    private final Indicator mIndicator;
    private OnSeekChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        // The indexes passed to getFloat are positions in ATTRS: 0 is max, 1 is progress and 2 is
        // min.
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        mMax = ta.getFloat(0, 100);
        mMin = ta.getFloat(2, 0);
        // Progress is read after min so that its default can be min. It is clamped, so a layout
        // progress of 150 with max 100 starts at 100.
        mProgress = clamp(ta.getFloat(1, mMin));
        ta.recycle();
        mIndicator = new Indicator(context);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rounds the float progress, so 42.5 reports 43 and 42.4 reports 42.
     */
    public int getProgress() {
        return Math.round(mProgress);
    }

    /**
     * Notifies with fromUser false even when the value is unchanged, unlike a drag, which notifies
     * only on a change.
     */
    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        notifySeeking(false);
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private void notifySeeking(boolean fromUser) {
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = mProgress;
            params.fromUser = fromUser;
            mListener.onSeeking(params);
        }
    }

    private float thumbRadius() {
        return 10 * mDp;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        float range = mMax - mMin;
        // Maps progress linearly onto the track. With range 0..100, progress 25 and a track from
        // 20 to 220 px, this gives 70. A zero range pins the thumb to the left end instead of
        // dividing by zero.
        return trackLeft() + (range == 0 ? 0 : (trackRight() - trackLeft()) * (mProgress - mMin) / range);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height stacks the padding, the bubble as currently measured, a 4 dp gap and the
        // thumb diameter. The width asks for 200 dp, but resolveSize lets the parent's spec limit
        // or override it.
        int h = getPaddingTop() + mIndicator.measureHeight() + (int) (4 * mDp + 2 * thumbRadius()) + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (200 * mDp), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getPaddingTop());
        mIndicator.draw(canvas, thumbX(), getWidth());
        canvas.restore();

        // Repeats the stack used in onMeasure, so the track's centre line passes through the
        // thumb's centre below the bubble.
        float y = getPaddingTop() + mIndicator.measureHeight() + 4 * mDp + thumbRadius();
        mPaint.setStrokeWidth(3 * mDp);
        mPaint.setColor(0xFFD8D8D8);
        canvas.drawLine(trackLeft(), y, trackRight(), y, mPaint);
        mPaint.setColor(0xFF59A9FF);
        canvas.drawLine(trackLeft(), y, thumbX(), y, mPaint);
        canvas.drawCircle(thumbX(), y, thumbRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                float width = trackRight() - trackLeft();
                // The inverse of thumbX: with a track from 20 to 220 px and range 0..100, a touch
                // at x = 120 gives 50. Touches beyond either end clamp to min or max.
                float value = clamp(mMin + (event.getX() - trackLeft()) / width * (mMax - mMin));
                if (value != mProgress) {
                    mProgress = value;
                    invalidate();
                    notifySeeking(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }
}
