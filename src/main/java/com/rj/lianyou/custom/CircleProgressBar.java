/*
 * Draws a ring-shaped progress indicator: a full circle in the track color, an arc in the second
 * color whose sweep is mProgress's share of mMaxProgress, a content string in the lower part and
 * up to three hint lines in the upper part. Colors and texts come from XML attributes in the
 * constructor or from setters, and each draw recomputes the layout from the view width. Progress
 * is set at once with setProgress or counted up by a worker thread in setProgressNotInUiThread;
 * that thread and the UI thread share mProgress, isCancel and mRunId, which let a cancel or a
 * newer run stop an older one.
 */
package com.rj.lianyou.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.rj.lianyou.R;
import com.rj.lianyou.utils.ColorUtils;

/**
 * A circular progress bar with text inside. Use
 * setProgressNotInUiThread(value) to fill the progress bar gradually.
 */
public class CircleProgressBar extends View {
    private final static String TAG = "CircleProgressBar";
    /**
     * Stroke width of the circle.
     */
    private final int mCircleLineStrokeWidth = 8;
    /**
     * Stroke width of the text.
     */
    private final int mTxtStrokeWidth = 2;
    /**
     * The track color default Color.WHITE
     */
    private int mTrackColor;
    /**
     * The second track color.
     */
    private int mSecondTrackColor;
    /**
     * The max value in progress bar
     */
    private int mMaxProgress = 100;
    /**
     * The m progress.The progress of circle you have run.
     */
    private int mProgress = 0;
    /**
     * The m txt hint1.
     */
    private String mTxtHint1;
    /**
     * The m txt hint2.
     */
    private String mTxtHint2;

    private String mTxtHint3;

    private final RectF mRectF;
    private final Paint mPaint;
    private final Context mContext;

    /**
     * Instantiates a new circle progress bar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        // Attributes are read by index into the CircleProgressBar styleable: 0 to 2 are the hints,
        // 3 the progress color, 4 the content and 5 the track color.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.CircleProgressBar);
        mTrackColor = a.getColor(5, Color.WHITE); // 第一圈的颜色
        // Without the attribute, the arc falls back to the app's my_blue color.
        mSecondTrackColor = a.getColor(3, ColorUtils.getColor(mContext, R.color.my_blue));//第二圈的颜色
        mTxtHint1 = a.getString(0);

        mTxtHint2 = a.getString(1);

        mTxtHint3 = a.getString(2);

        content = a.getString(4);

        // The TypedArray is recycled only after every value has been copied out of it.
        a.recycle();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, both for the ring's square and for all text sizes and positions,
        // so the ring always fits a width-by-width square at the top left.
        int width = this.getWidth();
        mPaint.setAntiAlias(true);

        mPaint.setColor(mTrackColor);
        canvas.drawColor(0x00000000);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        // An inset of 4 is half the 8-pixel stroke, which is centered on the path, so the ring's
        // outer edge reaches the view edge without being clipped.
        mRectF.left = 4;
        mRectF.top = 4;
        mRectF.right = width - 4;
        mRectF.bottom = width - 4;
        // Starting at -90 degrees puts the arc's origin at twelve o'clock.
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 画整圆

        mPaint.setColor(mSecondTrackColor);
        // The sweep is progress over max times 360 in float math; for example, 25 of 100 gives a
        // 90-degree arc ending at three o'clock.
        canvas.drawArc(mRectF, -90, ((float) mProgress / mMaxProgress) * 360, false, mPaint); // 根据进度画圆弧

        //        画文字
        mPaint.setStrokeWidth(mTxtStrokeWidth); // 设置文字描边宽度
        // Content defaults to an empty string, so measuring and drawing still work when it is null
        // or empty.
        String str = "";
        if (!TextUtils.isEmpty(content)) {
            str = content;
        }
        //需要降低字号
        if (str.length() > 4 && str.length() < 8) {
            // Strings of 5 to 7 characters use width/6 and everything else uses width/4; with a
            // width of 240 that is 40 versus 60 pixels.
            mTextSize = width / 6;
        } else {
            mTextSize = width / 4;
        }
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(Color.WHITE);
        int strWidth = (int) mPaint.measureText(str, 0, str.length());
        mPaint.setStyle(Paint.Style.FILL);
        // Subtracting half the measured width centers the text horizontally; the baseline sits at
        // three quarters of the width plus half the size, e.g. 180 + 30 = 210 for width 240 and
        // size 60.
        canvas.drawText(str, width / 2 - strWidth / 2, width * 3 / 4 + mTextSize / 2, mPaint); // 画出内容

        // With a third hint, all lines shrink to width/9 so that three fit above the content;
        // without it, two lines use width/8.
        if (!TextUtils.isEmpty(mTxtHint3)) {
            if (!TextUtils.isEmpty(mTxtHint1)) {
                mPaint.setStrokeWidth(mTxtStrokeWidth); // 设置文字描边宽度
                String mTxtHint1 = this.mTxtHint1;
                mTextSize = width / 9;
                mPaint.setTextSize(mTextSize);
                // Only hint1 sets this gray; hint2 and hint3 keep whatever color the paint last
                // had.
                mPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
                int length = (int) mPaint.measureText(mTxtHint1, 0, mTxtHint1.length());
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(mTxtHint1, width / 2 - length / 2, width / 4, mPaint);
            }
            if (!TextUtils.isEmpty(mTxtHint2)) {
                mPaint.setStrokeWidth(mTxtStrokeWidth); // 设置文字描边宽度
                String mTxtHint2 = this.mTxtHint2;
                mTextSize = width / 9;
                mPaint.setTextSize(mTextSize);
                int length = (int) mPaint.measureText(mTxtHint2, 0, mTxtHint2.length());
                mPaint.setStyle(Paint.Style.FILL);
                // Hint2 sits one and a half text heights below hint1; for width 270 the size is
                // 30, so hint1 is drawn at 67 and hint2 at 112.
                canvas.drawText(mTxtHint2, width / 2 - length / 2, width / 4 + mTextSize + mTextSize / 2, mPaint);

            }
            //        画文字
            String mTxtHint3 = this.mTxtHint3;
            // Hint3 reuses the current paint size, which is width/9 when hint1 or hint2 was drawn,
            // and sits three text heights below the first baseline, at 157 for width 270.
            int length = (int) mPaint.measureText(mTxtHint3, 0, mTxtHint3.length());
            canvas.drawText(mTxtHint3, width / 2 - length / 2, width / 4 + mTextSize * 3, mPaint);
        } else {
            if (!TextUtils.isEmpty(mTxtHint1)) {
                mPaint.setStrokeWidth(mTxtStrokeWidth); // 设置文字描边宽度
                String mTxtHint1 = this.mTxtHint1;
                // Two lines use width/8, which gives a size of 30 for width 240.
                mTextSize = width / 8;
                mPaint.setTextSize(mTextSize);
                mPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
                int length = (int) mPaint.measureText(mTxtHint1, 0, mTxtHint1.length());
                mPaint.setStyle(Paint.Style.FILL);
                // Hint1 sits one text height below the quarter mark, at 60 + 30 = 90 for width
                // 240.
                canvas.drawText(mTxtHint1, width / 2 - length / 2, width / 4 + mTextSize, mPaint);
            }
            if (!TextUtils.isEmpty(mTxtHint2)) {
                mPaint.setStrokeWidth(mTxtStrokeWidth); // 设置文字描边宽度
                String mTxtHint2 = this.mTxtHint2;
                mTextSize = width / 8;
                mPaint.setTextSize(mTextSize);
                int length = (int) mPaint.measureText(mTxtHint2, 0, mTxtHint2.length());
                mPaint.setStyle(Paint.Style.FILL);
                // Hint2 sits half a text height below the middle, at 120 + 15 = 135 for width 240.
                canvas.drawText(mTxtHint2, width / 2 - length / 2, width / 2 + mTextSize / 2, mPaint);

            }

        }
    }

    /**
     * Gets the max progress.最大的进度
     *
     * @return the max progress
     */
    public int getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Sets the max progress.
     *
     * @param maxProgress the new max progress
     */
    public void setMaxProgress(int maxProgress) {
        // This only stores the value; the arc uses it on the next draw, so call invalidate or
        // setProgress to see the change.
        this.mMaxProgress = maxProgress;
    }


    /**
     * Sets the progress.
     *
     * @param progress the new progress
     */
    public void setProgress(int progress) {
        // The value is not clamped, and invalidate has to run on the UI thread; background code
        // should use setProgressNotInUiThread instead.
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Animates the progress from 1 up to the given value on a background thread.
     *
     * @param progress the progress
     */
    public void setProgressNotInUiThread(final int progress) {
        // Clearing isCancel lets a new run start after setCancel(true).
        isCancel = false;
        // Bumping mRunId makes any earlier worker see a different id at its next step and stop, so
        // only the latest call keeps animating.
        final int runId = ++mRunId;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop counts from 1 up to the target, so a progress of zero or less does
                // nothing and leaves mProgress unchanged.
                for (int i = 1; i < progress + 1; i++) {
                    if (isCancel || runId != mRunId) {
                        break;
                    }
                    mProgress = i;
                    // postInvalidate queues a redraw on the UI thread, which is why this loop can
                    // run off it.
                    postInvalidate();
                    try {
                        // Targets above 50 and up to 70 step every 40 ms and all others every 30
                        // ms; a target of 60 takes about 2.4 seconds, and one of 100 about 3.
                        if (progress <= 70 && progress > 50) {
                            Thread.sleep(40);
                        } else
                            Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * 标记是否取消改线程
     */
    volatile boolean isCancel;
    /**
     * Id of the latest run. Older runs stop when it changes.
     */
    private volatile int mRunId;
    /**
     * 字体的大小
     */
    private int mTextSize;
    /**
     * 绘内容
     */
    private String content;

    /**
     * Cancel.
     *
     * @param isCancel the is cancel
     */
    public void setCancel(boolean isCancel) {
        // Passing true stops the running worker at its next step; either value resets the arc to
        // zero and redraws.
        this.isCancel = isCancel;
        mProgress = 0;
        this.invalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    /**
     * The hint setters only store the text, which appears at the next redraw.
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    public String getmTxtHint3() {
        return mTxtHint3;
    }

    public void setmTxtHint3(String mTxtHint3) {
        this.mTxtHint3 = mTxtHint3;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        // Unlike the hint setters, this redraws at once, so it has to be called on the UI thread.
        this.content = content;
        invalidate();
    }
}
