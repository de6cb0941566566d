package com.rj.lianyou.bean3;

/**
 * Reply data of the app version call. The app reads none of its fields.
 */
public class AppBean {
}
