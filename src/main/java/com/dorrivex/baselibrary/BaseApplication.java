package com.dorrivex.baselibrary;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application in static fields so code without a Context (ContextUtil, ToastUtil,
 * decorations) can reach resources.
 */
public class BaseApplication extends Application {
    public static Context mContext;
    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mContext = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }
}
