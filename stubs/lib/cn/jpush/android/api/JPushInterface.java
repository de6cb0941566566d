// Stand-in for JPush's JPushInterface: init registers the install, the alias is kept for the push
// service (stubs/host/standin/PushService), and pushes arrive as the broadcasts below with their extras.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    // Actions of the broadcasts that carry push events to the app's receiver.
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    // Extras of those broadcasts (utils/JPushUtils reads the push ones by these names).
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static String sAlias;

    /** No SDK log to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** The install's registration id is made once and kept; the app hears it as the REGISTRATION broadcast. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (prefs.contains("registration_id")) return;
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("registration_id", id).apply();
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** sequence only tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /** The alias last set, which the push service addresses. */
    public static String getAlias() {
        return sAlias;
    }
}
