/*
 * Routes log calls to the Logger library, tagging each message, and drops every call while isDebug
 * is false. Each level has one variant that takes a caller tag and one that uses a fixed per-level
 * tag such as Logger_d. The bean and list helpers serialize objects to JSON with Gson before
 * logging them.
 */
package com.dorrivex.baselibrary.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * 输出log的工具类，可以通过isDebug 一键取消所有log输出。
 * 高级部分，自己封装logger
 */
public class L {
    /**
     * Starts false, so nothing is logged until some code sets it to true.
     */
    public static boolean isDebug;

    public static void d(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).d(msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).i(msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).v(msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).w(msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).e(msg);
        }
    }

    /**
     * Passes msg to Logger's json call, which formats the string as JSON.
     */
    public static void json(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).json(msg);
        }
    }

    public static void xml(String TAG, String msg) {
        if (isDebug) {
            Logger.t(TAG).xml(msg);
        }
    }

    /**
     * 使用默认TAG的log方法
     */
    public static void d(String msg) {
        if (isDebug) {
            Logger.t("Logger_d").d(msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Logger.t("Logger_i").i(msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Logger.t("Logger_v").v(msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Logger.t("Logger_w").w(msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Logger.t("Logger_e").e(msg);
        }
    }

    public static void json(String msg) {
        if (isDebug) {
            Logger.t("Logger_json").json(msg);
        }
    }

    public static void xml(String msg) {
        if (isDebug) {
            Logger.t("Logger_xml").xml(msg);
        }
    }


    public static void logBean(String TAG, Object object) {
        if (isDebug)
            Logger.t(TAG).json(new Gson().toJson(object));
    }

    public static void logList(String TAG, List<Object> list) {
        if (isDebug) {
            // Each element is serialized and logged as its own entry, so an empty list logs
            // nothing.
            for (Object bean : list) {
                Logger.t(TAG).json(new Gson().toJson(bean));
            }
        }
    }

    public static void logMap(String TAG, Map<String, String> map) {
        // Joins entries as key = value lines; for example, a map of a to 1 becomes "a = 1" plus a
        // newline. Line order follows the map's iteration order, and the string is built even when
        // isDebug is false.
        String temp = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            temp = temp + entry.getKey() + " = " + entry.getValue() + "\n";
        }
        if (isDebug) {
            Logger.t(TAG).i(temp);
        }
    }

}
