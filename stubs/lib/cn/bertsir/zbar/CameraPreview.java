// Stand-in for zbar's CameraPreview: the camera is a device, so this preview "sees" only the text a
// run holds in front of it with showCode(..), and reports it through the ScanCallback while started.
package cn.bertsir.zbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends FrameLayout {
    // What is in front of the camera (null: nothing), shared like the one real camera.
    private static String sCode;
    private static final List<CameraPreview> sStarted = new ArrayList<>();

    private ScanCallback mCallback;
    private boolean mStarted;
    private boolean mFlash;
    // The code already reported since start(), so one code gives one result per start.
    private String mReported;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * Holds text in front of the camera (null takes it away). Every started preview reads it on the
     * main thread, as a decoded frame would arrive.
     */
    public static void showCode(String text) {
        sCode = text;
        for (CameraPreview p : new ArrayList<>(sStarted)) {
            p.look();
        }
    }

    public void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mReported = null;
            sStarted.add(this);
        }
        invalidate();
        look();
    }

    public void stop() {
        mStarted = false;
        sStarted.remove(this);
        invalidate();
    }

    public void setFlash() {
        setFlash(!mFlash);
    }

    public void setFlash(boolean on) {
        mFlash = on;
        invalidate();
    }

    private void look() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String code = sCode;
                if (mStarted && mCallback != null && code != null && !code.equals(mReported)) {
                    mReported = code;
                    mCallback.onScanResult(code);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // What the camera shows: dark, lighter with the flash on, and the code held in front of it.
        canvas.drawColor(mFlash ? Color.DKGRAY : Color.BLACK);
        if (mStarted && sCode != null) {
            mPaint.setColor(Color.WHITE);
            canvas.drawText(sCode, getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
