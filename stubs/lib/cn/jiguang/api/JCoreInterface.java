// Stand-in for JCore's JCoreInterface: the call is accepted; there is no push core to wake others.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    /** Whether the push core may wake other apps' push services; there are none here. */
    public static void setWakeEnable(Context context, boolean enable) {
    }
}
