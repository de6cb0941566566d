/*
 * Resolves a color resource id to its int value through the support-library compat call.
 */
package com.rj.lianyou.utils;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

public class ColorUtils {
    /**
     * 通过id获取颜色
     *
     * @param context
     * @return
     */
    public static int getColor(Context context, int id) {
        return ActivityCompat.getColor(context, id);
    }
}
