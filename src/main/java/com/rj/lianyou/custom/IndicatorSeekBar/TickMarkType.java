package com.rj.lianyou.custom.IndicatorSeekBar;

/**
 * tick marker 的类型
 */
public interface TickMarkType {
    /**
     * 无任何标记
     */
    int NONE = 0;
    /**
     * 椭圆标记
     */
    int OVAL = 1;
    /**
     * 正方形标记
     */
    int SQUARE = 2;

    /**
     * 竖线标记
     */
    int DIVIDER = 3;
}
