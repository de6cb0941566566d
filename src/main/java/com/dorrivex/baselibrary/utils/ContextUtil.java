/*
 * Resolves colors and strings from resource ids through the single BaseApplication instance, so
 * callers need no Context of their own.
 */
package com.dorrivex.baselibrary.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.dorrivex.baselibrary.BaseApplication;

/**
 * 获取Context工具类
 */
public class ContextUtil {

    /**
     * Throws, so the class can't be instantiated even by reflection; use the static methods.
     */
    private ContextUtil() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 获取颜色
     */
    @ColorInt
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseApplication.getInstance(), id);
    }

    /**
     * 获取string
     */
    public static String getString(@StringRes int id) {
        return BaseApplication.getInstance().getString(id);
    }

    /**
     * 获取string
     */
    public static String getString(@StringRes int id, Object... formatArgs) {
        // formatArgs fill the format placeholders in the string resource, as with
        // Context.getString.
        return BaseApplication.getInstance().getString(id, formatArgs);
    }
}
