package com.rj.lianyou.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义JPushMessageReceiver
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

}
