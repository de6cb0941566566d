/*
 * Wraps an integer code and a payload in an EventBusBean and posts it on EventBus's default bus,
 * where subscribers can branch on the code.
 */
package com.rj.lianyou.utils;

import com.rj.lianyou.bean2.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: EventBus 工具类.
 */

public class EventBusUtils {
    public static void post(int code, Object data) {
        EventBus.getDefault().post(
                new EventBusBean.Builder()
                        .setCode(code)
                        .setData(data)
                        .build());
    }
}
