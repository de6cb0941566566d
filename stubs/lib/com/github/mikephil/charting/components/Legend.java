// Stand-in for MPAndroidChart's Legend: a row (or column) of colour squares with their labels.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;
    // Sizes in dp.
    private float mFormSize = 8f;
    private float mFormToTextSpace = 5f;
    private float mXEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public boolean isTop() {
        return mVerticalAlignment == LegendVerticalAlignment.TOP;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    /** Inside: drawn over the plot; outside: the plot gives it room. */
    public void setDrawInside(boolean inside) {
        mDrawInside = inside;
    }

    public boolean isDrawInside() {
        return mDrawInside;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setFormToTextSpace(float space) {
        mFormToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    /**
     * A horizontal legend in this stub is always one line high, and draw never starts a new line,
     * however far the entries run past the chart's width. The library's Legend moves entries that
     * do not fit onto further lines and counts those lines in its height.
     */
    public float getHeight(Paint p, float density, int count) {
        return mOrientation == LegendOrientation.HORIZONTAL ? lineHeight(p, density) : lineHeight(p, density) * count;
    }

    public void draw(Canvas c, Paint p, float density, List<String> labels, List<Integer> colors, float left, float top) {
        float line = lineHeight(p, density), form = mFormSize * density, x = left, y = top;
        p.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            p.setColor(colors.get(i));
            c.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, p);
            p.setColor(mTextColor);
            float textX = x + form + mFormToTextSpace * density;
            c.drawText(labels.get(i), textX, y + (line + p.getTextSize()) / 2 - density, p);
            if (mOrientation == LegendOrientation.HORIZONTAL) {
                x = textX + p.measureText(labels.get(i)) + mXEntrySpace * density;
            } else {
                y += line;
            }
        }
    }

    private float lineHeight(Paint p, float density) {
        return Math.max(p.getTextSize(), mFormSize * density) + 2 * density;
    }
}
