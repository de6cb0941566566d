// Stand-in for JPush's JPushMessageReceiver: the SDK's message receiver base; the app's subclass overrides nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Push events reach the app through MyJPushReceiver's broadcasts; nothing to do here.
    }
}
