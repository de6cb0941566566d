/*
 * Holds one snapshot of a seek bar's progress, passed to OnSeekChangeListener.onSeeking, with
 * public fields written directly by the code that fills it in.
 */
package com.rj.lianyou.custom.IndicatorSeekBar;

/**
 * 进度条的各项参数 pojo
 */
public class SeekParams {
    /**
     * 当前SeekBar
     */
    public IndicatorSeekBar seekBar;

    /**
     * 进度(int)
     */
    public int progress;

    /**
     * 进度(float)
     */
    public float progressFloat;

    /**
     * 是否由用户操作触发
     */
    public boolean fromUser;

    /**
     * 当前tick点的position
     */
    public int thumbPosition;

    /**
     * 当前tick点所关联的文字
     */
    public String tickText;

    /**
     * Only the owning bar is bound here, so the other fields keep Java defaults until set.
     */
    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
