/*
 * Turns the extras Bundle of a JPush broadcast into a JPushBean. It reads the title, message,
 * extra fields, file path, notification title, notification text and notification id under the
 * cn.jpush.android keys. A null bundle yields null instead of a bean.
 */
package com.rj.lianyou.utils;

import android.os.Bundle;

import com.rj.lianyou.bean2.JPushBean;

/**
 * Description: 极光推送工具类
 */

public class JPushUtils {
    public static JPushBean getJPushData(Bundle bundle) {
        String title = null;
        String message = null;
        String extras = null;
        String file = null;
        String notificationTitle = null;
        String notificationContent = null;
        int notificationId = 0;
        // Callers must check the result for null.
        if (null == bundle) {
            return null;
        } else {
            //获取标题
            title = bundle.getString("cn.jpush.android.TITLE");
            //获取消息内容
            message = bundle.getString("cn.jpush.android.MESSAGE");
            //获取extras  附加字段
            extras = bundle.getString("cn.jpush.android.EXTRA");
            //获取file
            file = bundle.getString("cn.jpush.android.FILE_PATH");
            //获取notificationTitle
            notificationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            //获取notificationContent
            notificationContent = bundle.getString("cn.jpush.android.ALERT");
            //获取notificationId
            notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            // A missing string key leaves its field null, and a missing notification id reads as 0
            // because Bundle.getInt defaults to 0.
            JPushBean data = new JPushBean();
            data.setTitle(title);
            data.setMessage(message);
            data.setExtras(extras);
            // file is filled from the file path key.
            data.setFile(file);
            data.setNotificationTitle(notificationTitle);
            data.setNotificationContent(notificationContent);
            data.setNotificationId(notificationId);
            return data;
        }
    }
}
