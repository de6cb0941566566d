// Stand-in for Android-PickerView's WheelView: a vertical wheel of adapter items; a drag or fling
// turns it, it settles on one item in the middle, and getCurrentItem() reports that item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Keeps the wheel position as a fractional item index, which a drag shifts by the pixel distance
 * divided by item height. On release, an OverScroller eases it over 300 ms in thousandths of an
 * item to a rounded target: a fling adds 0.3 s of its speed, and a tap goes to the tapped item,
 * mapped through asin on the drum. computeScroll copies the scroller back into that position.
 * onDraw brackets the middle slot with two lines and, in 3D mode, places items at r·sin(angle),
 * squashed by cos(angle). getCurrentItem rounds the position, or the target while settling, and
 * wraps it when cyclic or clamps it otherwise.
 */
public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    private WheelAdapter adapter;
    private float lineSpacingMultiplier = 1.6f;
    private boolean is3D = true;
    private DividerType dividerType = DividerType.FILL;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private boolean alphaGradient;
    private int itemsVisibleCount = 7;
    private boolean cyclic = true;
    private String label;

    // Wheel position in items: 0 puts the first item in the middle.
    private float pos;
    // Scrolls in thousandths of an item, so a text size change keeps the selected item.
    private final OverScroller scroller;
    private VelocityTracker velocity;
    private float downY, lastY;
    private boolean dragged;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        pos = index;
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // While settling, the item it settles on is the selected one.
        float p = scroller.isFinished() ? pos : scroller.getFinalY() / 1000f;
        int i = Math.round(p);
        return cyclic ? mod(i, count) : Math.max(0, Math.min(count - 1, i));
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
        requestLayout();
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Unit drawn after the middle item, e.g. an hour label. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int mod(int i, int n) {
        return ((i % n) + n) % n;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    // Radius of the drum that shows itemsVisibleCount items on its front half.
    private float radius() {
        return (float) (itemsVisibleCount * itemHeight() / Math.PI);
    }

    private String text(int index, boolean center) {
        String s = String.valueOf(adapter.getItem(index));
        return center && label != null ? s + label : s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        for (int i = 0; i < count(); i++) {
            w = Math.max(w, paint.measureText(text(i, true)));
        }
        float h = is3D ? 2 * radius() : itemsVisibleCount * itemHeight();
        setMeasuredDimension(resolveSize((int) (w + 2 * paint.getTextSize()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(h) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, ih = itemHeight(), r = radius();
        int count = count();

        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            float half = paint.measureText(text(getCurrentItem(), true)) / 2 + paint.getTextSize() / 2;
            left = cx - half;
            right = cx + half;
        }
        paint.setColor(dividerColor);
        canvas.drawLine(left, cy - ih / 2, right, cy - ih / 2, paint);
        canvas.drawLine(left, cy + ih / 2, right, cy + ih / 2, paint);

        Paint.FontMetrics fm = paint.getFontMetrics();
        int half = itemsVisibleCount / 2 + 1;
        for (int i = (int) Math.floor(pos) - half; i <= (int) Math.ceil(pos) + half; i++) {
            int index = cyclic && count > 0 ? mod(i, count) : i;
            if (index < 0 || index >= count) {
                continue;
            }
            float dy = (i - pos) * ih, y = cy + dy, scale = 1;
            if (is3D) {
                double a = dy / r;
                if (Math.abs(a) >= Math.PI / 2) {
                    continue;
                }
                y = cy + (float) (r * Math.sin(a));
                scale = (float) Math.cos(a);
            }
            boolean center = Math.abs(dy) < ih / 2;
            paint.setColor(center ? textColorCenter : textColorOut);
            if (alphaGradient && !center) {
                paint.setAlpha((int) (255 * Math.max(0.15f, 1 - Math.abs(dy) / (itemsVisibleCount * ih / 2))));
            }
            canvas.save();
            canvas.translate(cx, y);
            canvas.scale(1, scale);
            canvas.drawText(text(index, center), 0, -(fm.ascent + fm.descent) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (count() == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(e);
        float ih = itemHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops the wheel where it is.
                computeScroll();
                scroller.forceFinished(true);
                downY = lastY = e.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    pos -= (e.getY() - lastY) / ih;
                    if (!cyclic) {
                        pos = Math.max(0, Math.min(count() - 1, pos));
                    }
                    invalidate();
                }
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target = pos;
                if (dragged) {
                    // A fling carries the wheel on by about 0.3 s of its speed.
                    velocity.computeCurrentVelocity(1000);
                    target -= velocity.getYVelocity() * 0.3f / ih;
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap turns the tapped item to the middle.
                    float d = e.getY() - getHeight() / 2f;
                    if (is3D) {
                        float r = radius();
                        d = (float) (Math.asin(Math.max(-1, Math.min(1, d / r))) * r);
                    }
                    target += d / ih;
                }
                settle(Math.round(target));
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    private void settle(int index) {
        if (!cyclic) {
            index = Math.max(0, Math.min(count() - 1, index));
        }
        scroller.startScroll(0, Math.round(pos * 1000), 0, Math.round((index - pos) * 1000), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            pos = scroller.getCurrY() / 1000f;
            postInvalidateOnAnimation();
        }
    }
}
