// Stand-in for Umeng's UMShareAPI: sign-in answers with the identity this machine is given in the system property umeng.identity ("uid,name").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action reported back: reading the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Answers on the main thread: onStart, then onComplete with "uid" and "screen_name", or
     * onError when no identity is set. The property is read at each call.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String identity = System.getProperty("umeng.identity");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                int comma = identity == null ? -1 : identity.indexOf(',');
                if (comma <= 0 || TextUtils.isEmpty(identity.substring(comma + 1).trim())) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("No " + platform + " identity (umeng.identity) on this machine"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", identity.substring(0, comma).trim());
                data.put("screen_name", identity.substring(comma + 1).trim());
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The sign-in never leaves the app, so there is no result to pick up. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
