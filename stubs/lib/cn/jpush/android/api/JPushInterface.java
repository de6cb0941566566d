// Stand-in for JPush's JPushInterface: calls are accepted and kept in memory; messages arrive as the broadcasts below, sent by a run or test.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    // Actions of the broadcasts that carry push events to the app's receiver.
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    // Extras of those broadcasts (utils/JPushUtils reads them by these names).
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static String sAlias;

    /** No SDK log to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** Nothing to start: no connection to a push server is made. */
    public static void init(Context context) {
    }

    /** sequence only tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /** The alias last set, which the push server would address. */
    public static String getAlias() {
        return sAlias;
    }
}
