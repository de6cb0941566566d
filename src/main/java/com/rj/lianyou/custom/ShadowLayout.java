package com.rj.lianyou.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout drawn as a white rounded card with a soft shadow around it. Without a padding of its
 * own it keeps a margin as wide as the shadow, so its content never covers the shadow.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mShadow;
    private final float mCorner;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        mShadow = 6 * dp;
        mCorner = 5 * dp;
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setShadowLayer(mShadow, 0, dp, 0x33000000);
        // Shadow layers on shapes draw only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int p = (int) mShadow;
            setPadding(p, p, p, p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(mShadow, mShadow, getWidth() - mShadow, getHeight() - mShadow);
        canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
    }
}
