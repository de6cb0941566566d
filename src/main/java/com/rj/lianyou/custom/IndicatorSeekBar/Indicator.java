package com.rj.lianyou.custom.IndicatorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rj.lianyou.R;

/**
 * The bubble an IndicatorSeekBar draws over its thumb. Callers find its label by id: R.id.tvText in
 * the remind dialogs, R.id.textStr in the user info screen. Both labels sit on the same spot and
 * each screen writes only its own, so the other stays empty.
 */
public class Indicator {
    private final FrameLayout mContentView;

    Indicator(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        mContentView = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF59A9FF);
        bg.setCornerRadius(4 * dp);
        mContentView.setBackground(bg);
        mContentView.setPadding((int) (8 * dp), (int) (3 * dp), (int) (8 * dp), (int) (3 * dp));
        mContentView.setMinimumWidth((int) (32 * dp));
        mContentView.setMinimumHeight((int) (24 * dp));
        mContentView.addView(label(context, R.id.tvText));
        mContentView.addView(label(context, R.id.textStr));
    }

    private static TextView label(Context context, int id) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return tv;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The bubble is never attached to a window, so it is measured again on every draw: a label
     * just written may have changed its size.
     */
    int measureHeight() {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mContentView.getMeasuredHeight();
    }

    /** Draws the bubble centred over x, kept inside 0..width. */
    void draw(Canvas canvas, float x, int width) {
        measureHeight();
        int w = mContentView.getMeasuredWidth();
        mContentView.layout(0, 0, w, mContentView.getMeasuredHeight());
        canvas.save();
        canvas.translate(Math.max(0, Math.min(width - w, x - w / 2f)), 0);
        mContentView.draw(canvas);
        canvas.restore();
    }
}
