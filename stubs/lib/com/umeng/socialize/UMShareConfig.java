// Stand-in for Umeng's UMShareConfig: sign-in options.
package com.umeng.socialize;

public class UMShareConfig {

    /** Authorizing before reading the profile is how the stand-in always works. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
