// Stand-in for Umeng's SHARE_MEDIA: the sign-in platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    FACEBOOK,
    LINKEDIN
}
