// Stand-in for BubbleSeekBar (com.xw.repo): a 0..100 seek bar split into sections, whose thumb
// settles on a section mark; a bubble over the thumb shows the mark's text while it is dragged.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    /**
     * Min and max are fixed at 0 and 100 in this stub, unlike the library's BubbleSeekBar, where
     * both can be set from XML attributes or the config builder.
     */
    private static final float MIN = 0, MAX = 100;

    private int sectionCount = 10;
    private float progress;
    private boolean touching;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private CustomSectionTextArray customSectionTextArray;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        // The attribute set only reaches View; this stub reads none of the library's bsb_ styled
        // attributes, so XML settings for the bar have no effect here.
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        fillSectionTexts();
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setCustomSectionTextArray(CustomSectionTextArray array) {
        customSectionTextArray = array;
        fillSectionTexts();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private void fillSectionTexts() {
        sectionTexts = new SparseArray<>();
        for (int i = 0; i <= sectionCount; i++) {
            sectionTexts.put(i, String.valueOf(Math.round(MIN + i * sectionValue())));
        }
        if (customSectionTextArray != null) {
            sectionTexts = customSectionTextArray.onCustomize(sectionCount, sectionTexts);
        }
    }

    private float sectionValue() {
        return (MAX - MIN) / sectionCount;
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * dp;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * dp;
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - MIN) / (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the bubble above the track and the section texts below it.
        int h = (int) (paint.getTextSize() * 4 + 24 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (200 * dp), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ts = paint.getTextSize();
        float y = getPaddingTop() + ts * 2 + 12 * dp;
        float x = xOf(progress);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(0xFFD8D8D8);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(0xFF59A9FF);
        canvas.drawLine(trackLeft(), y, x, y, paint);
        for (int i = 0; i <= sectionCount; i++) {
            float mx = xOf(MIN + i * sectionValue());
            paint.setColor(mx <= x ? 0xFF59A9FF : 0xFFD8D8D8);
            canvas.drawCircle(mx, y, 3 * dp, paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                paint.setColor(0xFF666666);
                canvas.drawText(text, mx, y + 12 * dp + ts, paint);
            }
        }
        paint.setColor(0xFF59A9FF);
        canvas.drawCircle(x, y, 8 * dp, paint);
        if (touching) {
            canvas.drawCircle(x, y - ts * 2, ts, paint);
            paint.setColor(0xFFFFFFFF);
            String text = sectionTexts.get(Math.round((progress - MIN) / sectionValue()));
            canvas.drawText(text != null ? text : String.valueOf(getProgress()), x, y - ts * 2 + ts / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = true;
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                float value = MIN + (event.getX() - trackLeft()) / (trackRight() - trackLeft()) * (MAX - MIN);
                setProgressInternal(Math.max(MIN, Math.min(MAX, value)), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                }
                // Settle on the nearest section mark.
                setProgressInternal(MIN + Math.round((progress - MIN) / sectionValue()) * sectionValue(), true);
                if (listener != null) {
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                break;
        }
        return true;
    }

    private void setProgressInternal(float value, boolean fromUser) {
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }

    /**
     * This builder offers only sectionCount, while the library's ConfigBuilder also sets range,
     * progress, colors, sizes and many display options before build().
     */
    public class ConfigBuilder {
        private int sectionCount = BubbleSeekBar.this.sectionCount;

        public ConfigBuilder sectionCount(int count) {
            sectionCount = Math.max(1, count);
            return this;
        }

        public void build() {
            BubbleSeekBar.this.sectionCount = sectionCount;
            // Keep the thumb on a mark of the new sections.
            progress = MIN + Math.round((progress - MIN) / sectionValue()) * sectionValue();
            fillSectionTexts();
            requestLayout();
            invalidate();
        }
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
