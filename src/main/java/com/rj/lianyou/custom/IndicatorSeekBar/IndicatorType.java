package com.rj.lianyou.custom.IndicatorSeekBar;

//进度条指示器的类型
public interface IndicatorType {
    /**
     * 无效果
     */
    int NONE = 0;

    /**
     * 圆形气泡效果
     */
    int CIRCULAR_BUBBLE = 1;

    /**
     * 圆角矩形效果
     */
    int ROUNDED_RECTANGLE = 2;

    /**
     * 正方形效果
     */
    int RECTANGLE = 3;

    /**
     * 自定义指示器效果
     */
    int CUSTOM = 4;
}
