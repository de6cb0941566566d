/*
 * Draws the horizontal RangeSeekBar turned a quarter turn. It rotates the canvas and remaps touch
 * coordinates so that the base class keeps working in its own horizontal frame.
 */
package com.rj.lianyou.custom.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rj.lianyou.R;

public class VerticalRangeSeekBar extends RangeSeekBar{
    public static final int DICTION_LEFT = -1;
    public static final int DICTION_RIGHT = 1;
    private int orientation;

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the attribute is absent, orientation defaults to DICTION_LEFT, and any other value
        // takes the clockwise branch.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // 17: orientation attribute index within RangeSeekBar styleable
        orientation = ta.getInt(17, DICTION_LEFT);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the base class lays out its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == DICTION_LEFT){
            canvas.rotate(-90);//逆时针旋转90°
            canvas.translate(-getHeight(), 0);//移动坐标系：SeekBar的高度变为宽度，所以左右移动为x轴的位移
        }else{
            canvas.rotate(90);//顺时针旋转90°
            // After a clockwise rotation the content lies to the left of the view, so shifting by
            // -width brings it back.
            canvas.translate(0, -getWidth());
        }
        super.onDraw(canvas);
    }

    @Override
    protected float getEventX(MotionEvent event) {
        if (orientation == DICTION_LEFT){
            // The track starts at the bottom here. For a height of 400, a touch at y=400 maps to
            // x=0 and a touch at y=0 maps to x=400.
            return getHeight() - event.getY();
        }else{
            return event.getY();
        }

    }

    @Override
    protected float getEventY(MotionEvent event) {
        if (orientation == DICTION_LEFT){
            return event.getX();
        }else{
            // This mirrors x so it matches the clockwise frame, giving y=width-x.
            return -event.getX() + getWidth();
        }

    }
}
