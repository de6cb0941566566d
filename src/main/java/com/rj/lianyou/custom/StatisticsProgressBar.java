/*
 * Draws a circular score gauge and animates it. A ring is split into spaceSize segments with a gap
 * between each one, and the start of every segment gets a percentage label. Segments are then
 * filled with a sweep gradient up to the current value. A centre disc image, an icon and the "N%"
 * text are drawn on top, and two small dots mark where the ring starts and where the progress
 * ends. setCurrent routes through setInitData, which picks the score band's images, gradient
 * colours and text, then redraws. startAnimProgress feeds integer steps into setCurrent and
 * reports each distinct step to the listener.
 */
package com.rj.lianyou.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.BitmapUtil;

public class StatisticsProgressBar extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private TextPaint currentProgressTextPaint;
    private TextPaint progressTextPaint;
    private Paint circlePaint;
    private ValueAnimator animator;

    /**
     * 当前进度
     */
    private int current = 0;
    /**
     * Last value applied by the animator. It starts at -1 so that the first animated value, 0,
     * always counts as a change and is applied.
     */
    private int tCurrent = -1;
    /**
     * 旋转圆点圆点半径
     */
    private float circlePaintRadius;
    /**
     * 字体大小
     */
    private float progressTextSize;
    /**
     * 旋转圆点颜色
     */
    private int circlePaintColor = Color.WHITE;
    /**
     * 进度条背景色
     */
    private int defaultProgressColor = Color.GRAY;
    /**
     * 进度开始颜色
     */
    private int progressColor = Color.RED;
    /**
     * 百分比文字颜色
     */
    private int progressTextColor = Color.GRAY;
    /**
     * 当前进度字体颜色
     */
    private int currentProgressTextColor = Color.BLACK;
    /**
     * progress 宽度
     */
    private float progressWidth;
    /**
     * Fallback gap in degrees between segments when the attribute is absent.
     */
    private final int DEFAULT_DEGRESS_SPACE = 5;
    /**
     * Fallback segment count when the attribute is absent.
     */
    private final int DEFAULT_SPACE_SIZE = 5;
    /**
     * Number of ring segments and percentage labels; averageAngle is 360 divided by this, e.g. 5
     * segments give 72 degrees each.
     */
    private int spaceSize;
    /**
     * Gap in degrees between adjacent segments, split as half a gap at each end of every segment.
     */
    private float degreeSpace;
    private float averageAngle;
    /**
     * 起始角度，默认从正上向开始
     */
    private float locationAngle = 270;
    /**
     * Centre text, rebuilt from current by setInitData.
     */
    private String currentProgressText = 0 + "%";
    /**
     * Only measured, never drawn: its bounds reserve room around the ring for the outside labels.
     */
    private final String defaultProgressText = "50%";
    /**
     * 根据当前值得到进度盘bitmap的Id
     */
    private int progressDiscDrawableId;
    /**
     * 根据当前值得到进度条上icon的Id
     */
    private int progressIconDrawableId;
    /**
     * 字体大小
     */
    private float currentProgressTextSize;

    /**
     * 进度条渐变颜色
     */
    private int[] arcColors;

    /**
     * 进度盘距离进度条的距离
     */
    private int progressBitmapSpace;
    /**
     * 进度条图标和下方文字距离
     */
    private int iconTextSpace;
    /**
     * 进度条开始，结束小圆点距离
     */
    private int bitmapSmallCircleSpace;
    /**
     * 进度条百分比文字距离
     */
    private int progressTextSpace;

    /**
     * 进度条百分比
     */
    private String[] progressPercents;
    private OnAnimProgressListener onAnimProgressListener;

    public StatisticsProgressBar(Context context) {
        this(context, null);
    }

    public StatisticsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs exactly once with whatever attrs were
     * supplied.
     */
    public StatisticsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position within the CircleProgressView styleable array, so the
        // indices below depend on the order of that declaration.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        //点与点的距离
        degreeSpace = ta.getInteger(3, DEFAULT_DEGRESS_SPACE);
        //进度条宽度
        progressWidth = ta.getDimension(8, dp2px(context, 4));
        //已完成多少的字体
        currentProgressTextSize = ta.getDimension(2, dp2px(context, 11));
        //百分比文字字体
        progressTextSize = ta.getDimension(7, dp2px(context, 10));
        //进度条粗细
        progressWidth = ta.getDimension(8, dp2px(context, 4));
        //旋转圆点颜色
        circlePaintColor = ta.getColor(0, circlePaintColor);
        //进度背景
        defaultProgressColor = ta.getColor(5, defaultProgressColor);
        //进度条颜色
        progressColor = ta.getColor(4, progressColor);
        //百分比文字
        progressTextColor = ta.getColor(6, progressTextColor);
        //已完成文字颜色
        currentProgressTextColor = ta.getColor(1, currentProgressTextColor);
        //圆点个数
        spaceSize = ta.getInteger(9, DEFAULT_SPACE_SIZE);
        //回收对象
        ta.recycle();
        //计算角度
        averageAngle = 360f / spaceSize;
        // spaceSize must already be read here; a value of 0 would make averageAngle infinite and
        // the integer division in initPercentTexts throw.
        progressBitmapSpace = dp2px(getContext(), 20);
        iconTextSpace = dp2px(getContext(), 10);
        bitmapSmallCircleSpace = dp2px(getContext(), 10);
        progressTextSpace = dp2px(getContext(), 12);
        circlePaintRadius = dp2px(getContext(), 3);
        initPercentTexts();
        //圆点背景画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(defaultProgressColor);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        //当前进度，比如：86%
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        //当前进度字体，评估结果
        currentProgressTextPaint = new TextPaint();
        currentProgressTextPaint.setAntiAlias(true);
        currentProgressTextPaint.setTextSize(currentProgressTextSize);
        currentProgressTextPaint.setColor(currentProgressTextColor);
        //画百分比的
        progressTextPaint = new TextPaint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setTextSize(progressTextSize);
        progressTextPaint.setColor(progressTextColor);
        //画圆点画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circlePaintColor);
        circlePaint.setStrokeWidth(1);
        // Must run last: it needs resources and fills arcColors, which onDraw passes straight to
        // the SweepGradient.
        setInitData(current);
    }

    /**
     * Builds one label per segment, stepping by 100 / spaceSize in integer math: 5 segments give
     * 0%, 20%, 40%, 60%, 80%, while 3 give 0%, 33%, 66%.
     */
    private void initPercentTexts() {
        progressPercents = new String[spaceSize];
        int v = 100 / spaceSize;
        for (int i = 0; i < spaceSize; i++) {
            progressPercents[i] = (v * i) + "%";
        }
    }

    /**
     * Takes the smaller of the two offered sizes for both sides, so the view is always square; the
     * spec mode is not consulted.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specwidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specwidthSize < specHeightSize) {
            specHeightSize = specwidthSize;
        } else {
            specwidthSize = specHeightSize;
        }
        setMeasuredDimension(specwidthSize, specHeightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int centerWidth = width / 2;
        int centerHeight = height / 2;
        Rect textRect = new Rect();
        progressTextPaint.getTextBounds(defaultProgressText, 0, defaultProgressText.length(), textRect);
        // Inset from each edge is half the stroke, plus the width of a sample label, plus the
        // label spacing, so the stroke and labels outside the ring stay inside the view. The label
        // width is also used for the vertical inset.
        float increase = progressWidth / 2 + textRect.width() + progressTextSpace;
        RectF rectF = new RectF(increase, increase, width - progressWidth / 2 - textRect.width() - progressTextSpace, height - progressWidth / 2 - textRect.width() - progressTextSpace);
        //得到最大区域
        for (int i = 0; i < spaceSize; i++) {
            //绘制圆环
            Path path = new Path();
            // Each background segment starts half a gap past its boundary and sweeps averageAngle
            // minus the gap. With 5 segments and a 5-degree gap, the first arc starts at 272.5 and
            // sweeps 67 degrees.
            path.addArc(rectF, degreeSpace / 2 + averageAngle * i + locationAngle, averageAngle - degreeSpace);
            canvas.drawPath(path, bgPaint);

        }
        for (int i = 0; i < spaceSize; i++) {
            Path fullPath = new Path();
            float shortDegress = degreeSpace / 2 + averageAngle * i + locationAngle;
            float shortRadius = 0;
            // The boundary angle is 270 + averageAngle * i, so it falls between 270 and 630
            // degrees. Dividing by 90 gives 3 only at i = 0, which keeps the half-gap offset
            // (272.5 in the example); every other label anchors exactly on its boundary, e.g. 342.
            if ((shortDegress - degreeSpace / 2) / 90 != 1 && (shortDegress - degreeSpace / 2) / 90 != 3) {
                shortRadius = shortDegress - degreeSpace / 2;
            } else {
                shortRadius = shortDegress;
            }
            fullPath.addArc(rectF, shortRadius, averageAngle - degreeSpace);
            PathMeasure pathMeasure = new PathMeasure(fullPath, false);
            float[] mCurrentPosition = new float[]{0, 0};
            // Distance 0 on the arc gives its start point in view coordinates, which is where the
            // label is anchored.
            pathMeasure.getPosTan(0, mCurrentPosition, null);
            float textX = 0;
            float textY = 0;
            // For the first segment, shortRadius minus half a gap is back to 270, so the else
            // branch centres nothing and simply lifts the baseline above the top point. Other
            // labels go right of the point when it is right of centre, or end left of it
            // otherwise. Below centre their baseline is pushed down; above centre the baseline
            // stays on the point, so the text sits above it.
            if ((shortRadius - degreeSpace / 2) / 90 != 1 && (shortRadius - degreeSpace / 2) / 90 != 3) {
                if (centerWidth < mCurrentPosition[0]) {
                    textX = mCurrentPosition[0] + progressTextSpace;
                } else {
                    textX = mCurrentPosition[0] - textRect.width() - progressTextSpace;
                }
                if (centerHeight < mCurrentPosition[1]) {
                    textY = mCurrentPosition[1] + progressTextSpace;
                } else {
                    textY = mCurrentPosition[1];
                }
            } else {
                textX = mCurrentPosition[0];
                textY = mCurrentPosition[1] - progressTextSpace;
            }
            canvas.drawText(progressPercents[i], textX, textY, progressTextPaint);
        }
        // Computed in integer arithmetic before becoming a float: current 86 gives 30960 / 100 =
        // 309 degrees.
        float degrese = current * 360 / 100;
        int count = 0;
        float averagePro = 0;
        // Splits the sweep into whole segments plus a remainder. 309 / 72 gives 4 full segments
        // plus 21 degrees, so count is 5 and the last sweep is 21. An exact multiple such as 288
        // draws 4 full segments, and 0 draws nothing.
        int zhengPro = (int) (degrese / averageAngle);
        float remainder = degrese % averageAngle;
        if (remainder != 0) {
            count = zhengPro + 1;
            averagePro = remainder;
        } else {
            averagePro = averageAngle;
            count = zhengPro;
        }
        // Positions are null, so the three colours are spread evenly: the repeated first colour
        // holds for the first half of the circle, then blends into the second. The -90 rotation
        // moves the gradient's start from 3 o'clock to the top, matching locationAngle.
        SweepGradient sweepGradient = new SweepGradient(centerWidth, centerHeight, arcColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, centerWidth, centerHeight);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {//最后一个比例
                // The partial segment gives up a share of the gap proportional to its sweep: 21 -
                // 5 * 21 / 72 ≈ 19.5 degrees. A full final segment therefore equals averageAngle -
                // degreeSpace, the same as the background.
                canvas.drawArc(rectF, locationAngle + (degreeSpace / 2 + averageAngle * i), averagePro - (degreeSpace * averagePro) / averageAngle, false, progressPaint);
            } else {
                canvas.drawArc(rectF, locationAngle + (degreeSpace / 2 + averageAngle * i), averageAngle - degreeSpace, false, progressPaint);
            }
        }
        //设置中心图片
        Bitmap bitmap = BitmapUtil.getNewBitmap(BitmapFactory.decodeResource(getResources(), progressDiscDrawableId), (int) (rectF.width() - progressBitmapSpace), (int) (rectF.height() - progressBitmapSpace));
        canvas.drawBitmap(bitmap, rectF.left + progressBitmapSpace / 2, rectF.top + progressBitmapSpace / 2, null);
        bitmap.recycle();
        //设置图标
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), progressIconDrawableId, options);
        // Decoding fills options.outWidth and outHeight. The icon's top is chosen so that icon,
        // gap and text (approximated by the text size) are centred vertically as a block.
        float increase1 = (height - options.outHeight - iconTextSpace - currentProgressTextSize) / 2;
        canvas.drawBitmap(iconBitmap, (width - options.outWidth) / 2, increase1, null);
        iconBitmap.recycle();
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.save();
        // The hollow dot sits at the ring start (half a gap past the top), just inside the disc
        // edge. save and restore keep the rotation from affecting anything drawn later.
        canvas.rotate(degreeSpace / 2, centerWidth, centerHeight);
        canvas.drawCircle(centerWidth, rectF.top + progressBitmapSpace / 2 + bitmapSmallCircleSpace, circlePaintRadius, circlePaint);
        canvas.restore();
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        // The filled dot is rotated by the same half gap plus the progress angle, so it marks
        // where the filled arc ends.
        canvas.rotate(degreeSpace / 2 + degrese, centerWidth, centerHeight);
        canvas.drawCircle(centerWidth, rectF.top + progressBitmapSpace / 2 + bitmapSmallCircleSpace, circlePaintRadius, circlePaint);
        canvas.restore();
        //绘制当前结果
        Rect rect = new Rect();
        currentProgressTextPaint.getTextBounds(currentProgressText, 0, currentProgressText.length(), rect);
        // Horizontally centred by measured width, with its baseline iconTextSpace below the icon's
        // bottom.
        canvas.drawText(currentProgressText, (width - rect.width()) / 2, increase1 + options.outHeight + iconTextSpace, currentProgressTextPaint);
    }

    /**
     * 获取不同颜色的 progressDiscDrawable
     */
    private void setInitData(int current) {
        // Bands are below 60, 60 to 79, and 80 or more: 59 picks the difference images, 60 the
        // good ones, 80 the excellent ones. Negative values fall in the first band. No redraw
        // happens here; setCurrent does that.
        this.current = current;
        if (current < 60) {
            progressDiscDrawableId = R.drawable.bg_difference;
            progressIconDrawableId = R.drawable.icon_difference_big;
            arcColors = new int[]{getResources().getColor(R.color.difference_color1),
                    getResources().getColor(R.color.difference_color1),
                    getResources().getColor(R.color.difference_color2)};
        } else if (current >= 60 && current < 80) {
            progressDiscDrawableId = R.drawable.bg_good;
            progressIconDrawableId = R.drawable.icon_good_big;
            arcColors = new int[]{getResources().getColor(R.color.good_color1),
                    getResources().getColor(R.color.good_color1),
                    getResources().getColor(R.color.good_color2)};
        } else {
            progressDiscDrawableId = R.drawable.bg_excellent;
            progressIconDrawableId = R.drawable.icon_excellent_big;
            arcColors = new int[]{getResources().getColor(R.color.excellent_color1),
                    getResources().getColor(R.color.excellent_color1),
                    getResources().getColor(R.color.excellent_color2)};
        }
        currentProgressText = current + "%";
    }

    public int getCurrent() {
        return current;
    }

    /**
     * No clamping: values above 100 give a sweep past 360 degrees.
     */
    public void setCurrent(int current) {
        setInitData(current);
        invalidate();
    }

    /**
     * Cancels any running animation, then counts from 0 to maxValue linearly over duration
     * milliseconds. The update listener skips repeated integers, so setCurrent and the listener
     * fire once per distinct value.
     */
    public void startAnimProgress(int maxValue, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, maxValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (Integer) animation.getAnimatedValue();
                if (tCurrent != now) {
                    tCurrent = now;
                    setCurrent(now);
                    if (onAnimProgressListener != null) {
                        onAnimProgressListener.valueUpdate(now);
                    }
                }
            }
        });
        animator.start();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener onAnimProgressListener) {
        this.onAnimProgressListener = onAnimProgressListener;
    }

    /**
     * Cancelling stops further setCurrent calls on a detached view. Clearing the field makes the
     * next startAnimProgress build a fresh animator.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 2.75 is 11.0 +
     * 0.5, giving 11.
     */
    public static int dp2px(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Receives each distinct animated value, right after the view has been updated to it.
     */
    public interface OnAnimProgressListener {
        void valueUpdate(int value);

    }

    private enum Location {
        // 左，右，上，下
        left, right, top, bottom
    }
}
