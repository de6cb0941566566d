package com.rj.lianyou.custom.IndicatorSeekBar;

//滑动监听器
public interface OnSeekChangeListener {
    /**
     * 进度发生变化：SeekBar滑动触发时，主要用于回调更新数据
     *
     * @param seekParams 进度信息对象
     */
    void onSeeking(SeekParams seekParams);

    /**
     * 手指触摸SeekBar开始：SeekBar触发时
     *
     * @param seekBar 当前SeekBar
     */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /**
     * 手指离开SeekBar停止：SeekBar结束滑动时
     *
     * @param seekBar 当前SeekBar
     */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
