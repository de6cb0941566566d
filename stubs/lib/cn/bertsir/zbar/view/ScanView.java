// Stand-in for zbar's ScanView: the scan frame drawn over the camera, with corners and a moving line.
package cn.bertsir.zbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ScanView extends View {
    // Types as QrConfig names them: 1 a square QR frame, anything else a wide barcode frame.
    private static final int TYPE_QRCODE = 1;

    private int mType = TYPE_QRCODE;
    private int mCornerColor = 0xFFFFFFFF;
    private int mLineColor = 0xFF59A9FF;
    private int mLineSpeed = 3000;
    private boolean mScanning;
    private boolean mResumed = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void startScan() {
        mScanning = true;
        invalidate();
    }

    public void setCornerColor(int color) {
        mCornerColor = color;
        invalidate();
    }

    public void setLineSpeed(int speed) {
        // Milliseconds for one sweep of the line from top to bottom.
        mLineSpeed = Math.max(1, speed);
    }

    public void setLineColor(int color) {
        mLineColor = color;
        invalidate();
    }

    public void onResume() {
        mResumed = true;
        invalidate();
    }

    public void onPause() {
        mResumed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float fw = w * (mType == TYPE_QRCODE ? 0.65f : 0.85f);
        float fh = mType == TYPE_QRCODE ? fw : fw * 0.4f;
        mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);

        // Dim everything outside the frame.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);

        float len = fw / 10, th = getResources().getDisplayMetrics().density * 3;
        mPaint.setColor(mCornerColor);
        RectF f = mFrame;
        canvas.drawRect(f.left, f.top, f.left + len, f.top + th, mPaint);
        canvas.drawRect(f.left, f.top, f.left + th, f.top + len, mPaint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + th, mPaint);
        canvas.drawRect(f.right - th, f.top, f.right, f.top + len, mPaint);
        canvas.drawRect(f.left, f.bottom - th, f.left + len, f.bottom, mPaint);
        canvas.drawRect(f.left, f.bottom - len, f.left + th, f.bottom, mPaint);
        canvas.drawRect(f.right - len, f.bottom - th, f.right, f.bottom, mPaint);
        canvas.drawRect(f.right - th, f.bottom - len, f.right, f.bottom, mPaint);

        if (mScanning) {
            float y = f.top + f.height() * (SystemClock.uptimeMillis() % mLineSpeed) / mLineSpeed;
            mPaint.setColor(mLineColor);
            canvas.drawRect(f.left + th, y, f.right - th, y + th / 2, mPaint);
            if (mResumed) {
                postInvalidateOnAnimation();
            }
        }
    }
}
