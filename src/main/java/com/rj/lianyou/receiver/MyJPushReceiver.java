/*
 * Receives JPush broadcasts, turns the intent extras into a JPushBean through JPushUtils, and
 * branches on the intent action. For a custom message, the extras JSON is parsed into a
 * PushTypeBean, and its type, 1 to 6, picks which integer-coded events go out through
 * EventBusUtils; some types attach the proportion or the equipment name. For a tapped
 * notification, NewHomeActivity is started as a new task first. Then, 500 ms later on the main
 * thread, the same extras are parsed and almost the same event table is posted. Registration and
 * plain notification arrivals are only logged, as are unknown actions.
 */
package com.rj.lianyou.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.rj.lianyou.bean2.JPushBean;
import com.rj.lianyou.bean2.PushTypeBean;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.JPushUtils;
import com.dorrivex.baselibrary.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJPushReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            // Looked up from the context only while the field is still null, so later broadcasts
            // on this instance reuse it.
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        intent.getExtras();
        // Parsed once before the action check, so every branch below reads the same bean.
        JPushBean jPushBean = JPushUtils.getJPushData(intent.getExtras());
        L.i(TAG, "action = " + intent.getAction() + "\njpushBean =  " + jPushBean.toString());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            L.i(TAG, "JPush 用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            L.i(TAG, "接受到推送下来的自定义消息");
            //自定义消息推送
            jPushBean.getMessage();//消息内容
            String extras = jPushBean.getExtras();
            Gson gson = new Gson();
            // The extras are a JSON string; Gson gives null for null or empty input, and the check
            // below then drops the message.
            PushTypeBean pushTypeBean = gson.fromJson(extras, PushTypeBean.class);
            if (null == pushTypeBean) {
                return;
            }
            // Each type maps to fixed codes. For example, type 2 posts 10006 with the proportion,
            // and type 6 posts two events, 10028 then 10025. A type outside 1 to 6 posts nothing.
            if (pushTypeBean.getType() == 1) {
                EventBusUtils.post(10005, null);
            } else if (pushTypeBean.getType() == 2) {
                EventBusUtils.post(10006, pushTypeBean.getProportion());
            } else if (pushTypeBean.getType() == 3) {
                EventBusUtils.post(10004, null);
            } else if (pushTypeBean.getType() == 4) {
                EventBusUtils.post(10021, pushTypeBean.getEquipment_name());
            } else if (pushTypeBean.getType() == 5) {
                EventBusUtils.post(10020, pushTypeBean.getProportion());
            } else if (pushTypeBean.getType() == 6) {
                EventBusUtils.post(10028, null);
                EventBusUtils.post(10025, null);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            L.i(TAG, "接受到推送下来的通知");
            jPushBean.getExtras();
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.i(TAG, "用户点击打开了通知");
            //处理消息点击事件。跳转相应页面
            String jsonStr = jPushBean.getExtras();
            Gson gson = new Gson();
            Intent homeIntent = new Intent(context, NewHomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
            // The activity start is requested first. Parsing and posting wait 500 ms and run on
            // the main thread, so the events are posted after startActivity has returned.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            PushTypeBean pushTypeBean = gson.fromJson(jsonStr, PushTypeBean.class);
                            if (null == pushTypeBean) {
                                return;
                            }
                            if (pushTypeBean.getType() == 1) {
                                // This is the same table as the custom-message branch, except that
                                // type 1 here carries the equipment name with 10005 instead of
                                // null.
                                EventBusUtils.post(10005, pushTypeBean.getEquipment_name());
                            } else if (pushTypeBean.getType() == 2) {
                                EventBusUtils.post(10006, pushTypeBean.getProportion());
                            } else if (pushTypeBean.getType() == 3) {
                                EventBusUtils.post(10004, null);
                            } else if (pushTypeBean.getType() == 4) {
                                EventBusUtils.post(10021, pushTypeBean.getEquipment_name());
                            } else if (pushTypeBean.getType() == 5) {
                                EventBusUtils.post(10020, pushTypeBean.getProportion());
                            } else if (pushTypeBean.getType() == 6) {
                                EventBusUtils.post(10028, null);
                                EventBusUtils.post(10025, null);
                            }
                        }
                    });

        } else {
            L.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
