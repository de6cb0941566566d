package com.rj.lianyou.custom.seekbar;

/**
 * Receives range changes and touch start and stop. isLeft tells which of the two thumbs the touch
 * is moving.
 */
public interface OnRangeChangedListener {

    /**
     * SeekBar进度变拉动改变后的回调
     * @param view
     * @param leftValue 左边进度
     * @param rightValue 右边进度
     * @param isFromUser 是否用户拉动
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * 手指接触到SeekBar
     * @param view
     * @param isLeft 是否左边按钮滑动
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * 手指离开SeekBar
     * @param view
     * @param isLeft 是否左边按钮滑动
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
