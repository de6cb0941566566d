// Stand-in for Umeng's PlatformConfig: platform keys are accepted; sign-in does not use them here.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
