/*
 * A single-value seek bar whose value lives in mValue, clamped to the attribute range and starting
 * at min. Touches go through getEventX and getEventY and become a value by inverting positionOf.
 * setValue stores, redraws and notifies only when the clamped value actually changes. Drawing and
 * touch mapping use the mWidth and mHeight captured in onSizeChanged, and both are 0 until the
 * first size change.
 */
package com.rj.lianyou.custom.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rj.lianyou.R;

/**
 * Seek bar with one thumb, from rsb_min to rsb_max (default 0 to 100). It lays its track along the
 * width it gets in onSizeChanged and reads touches through getEventX and getEventY, so
 * VerticalRangeSeekBar turns it upright by swapping the size and mapping the touches.
 */
public class RangeSeekBar extends View {
    private final float mMin;
    private final float mMax;
    private float mValue;
    // Length along the track and size across it.
    private int mWidth;
    private int mHeight;
    private OnRangeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private final int mProgressColor;
    private final int mDefaultColor;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        mMin = ta.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        mMax = ta.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        mProgressColor = ta.getColor(R.styleable.RangeSeekBar_rsb_progress_color, 0xFF59A9FF);
        mDefaultColor = ta.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, 0xFFD8D8D8);
        mTrackHeight = ta.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, 5 * dp);
        ta.recycle();
        // Starts at min, and setValue notifies only on a change, so setting min right after
        // creation reports nothing.
        mValue = mMin;
        mThumbRadius = 10 * dp;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setValue(float value) {
        setValue(value, false);
    }

    private void setValue(float value, boolean fromUser) {
        // Clamps first, so setValue(150) on a 0..100 bar stores 100, and a second call with 150 is
        // then ignored as unchanged.
        value = Math.max(mMin, Math.min(mMax, value));
        if (value != mValue) {
            mValue = value;
            invalidate();
            // One thumb: it is both ends of the range.
            if (mListener != null) {
                mListener.onRangeChanged(this, mValue, mValue, fromUser);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    private float positionOf(float value) {
        float range = mMax - mMin;
        // Places the value between the two thumb-radius insets. With mWidth 240, radius 20 and
        // range 0..100, a value of 50 lands at 120. A zero range keeps the thumb at the start.
        return mThumbRadius + (range == 0 ? 0 : (mWidth - 2 * mThumbRadius) * (value - mMin) / range);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = mHeight / 2f, x = positionOf(mValue);
        mPaint.setStrokeWidth(mTrackHeight);
        mPaint.setColor(mDefaultColor);
        canvas.drawLine(mThumbRadius, y, mWidth - mThumbRadius, y, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawLine(mThumbRadius, y, x, y, mPaint);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
    }

    protected float getEventX(MotionEvent event) {
        return event.getX();
    }

    protected float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float y = getEventY(event);
                // A press outside the cross-axis bounds is refused by returning false, so the view
                // gets no further events from that gesture.
                if (y < 0 || y > mHeight) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, true);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                float length = mWidth - 2 * mThumbRadius;
                // The inverse of positionOf: with mWidth 240 and radius 20, a touch at 70 gives 25
                // on a 0..100 bar. setValue then clamps the value and reports it with fromUser
                // true.
                setValue(mMin + (getEventX(event) - mThumbRadius) / length * (mMax - mMin), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    // UP and CANCEL both end tracking in the same way, so the listener cannot tell
                    // a release from a cancelled gesture.
                    mListener.onStopTrackingTouch(this, true);
                }
                break;
        }
        return true;
    }
}
