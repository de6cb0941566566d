// Stand-in for MPAndroidChart's ViewPortHandler: the plot area and its x zoom and pan.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];

    public RectF getContentRect() {
        return mContentRect;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes the zoom and pan of the given matrix; the chart uses it at its next draw. */
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
    }

    /** Keeps the zoom at 1 or more and the pan inside the zoomed plot; only x is zoomed. */
    public void limitTransAndScale() {
        float scale = Math.max(1f, getScaleX());
        float trans = Math.min(0f, Math.max(getTransX(), -mContentRect.width() * (scale - 1f)));
        mMatrixTouch.setScale(scale, 1f);
        mMatrixTouch.postTranslate(trans, 0f);
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }
}
