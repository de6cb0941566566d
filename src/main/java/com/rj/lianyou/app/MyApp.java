/*
 * Application entry point that sets up process-wide services once per process. onCreate first
 * initializes push, then stores the instance in a static field, then configures logging, the BLE
 * manager, a throwaway WebView and Hawk storage, and on first launch saves a language code derived
 * from the system locale. initUM and initJPush are static and read that stored instance, so they
 * work only after onCreate has run. A nested log strategy prefixes every log tag with a digit that
 * changes between consecutive lines.
 */
package com.rj.lianyou.app;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebView;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.clj.fastble.BleManager;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.rj.lianyou.utils.SSLUtils;
import com.dorrivex.baselibrary.BaseApplication;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends BaseApplication {
    /**
     * Assigned in onCreate and null before that, so getMyApp, initUM and initJPush depend on
     * onCreate having run.
     */
    private static MyApp myApp;
    /**
     * Instance copies of the first three language codes in Constants, with the same values.
     */
    public final int LANGUAGE_CHINESE = 1;
    public final int LANGUAGE_ENGLISH = 2;
    public final int LANGUAGE_JAPANESE = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        JCoreInterface.setWakeEnable(getApplicationContext(), false);
        JPushInterface.init(this.getApplicationContext());
        myApp = this;
        initLog();
        initBLE();
        initWebView();
        initAutoUpdate();
        Hawk.init(this)
                .build();
        // The first start takes the system's language, so the screens that choose texts and art
        // by language code have one.
        if (!BaseSPManager.isGetLanguage()) {
            // Example: a locale language of "es" stores 4 and "ko" stores 5, while "fr" is not
            // matched and falls through to 2. Because of the isGetLanguage flag this runs once
            // only, so a language chosen later is not overwritten.
            String system = Locale.getDefault().getLanguage();
            BaseSPManager.setLanguage("zh".equals(system) ? 1 : "ja".equals(system) ? 3
                    : "es".equals(system) ? 4 : "ko".equals(system) ? 5 : 2);
            BaseSPManager.setGetLanguage(true);
        }
    }

    private void initAutoUpdate() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SSLUtils.createSSLSocketFactory())
                .retryOnConnectionFailure(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs right after super so that classes in secondary dex files can load before onCreate
        // on platforms without native multidex.
        MultiDex.install(this);
    }


    /**
     * Finds the entry whose pid equals this process's pid. Returns null when the context is null
     * or no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) return null;
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private static void initJPush() {
        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(myApp.getApplicationContext());            // 初始化 JPush
    }

    //预先创建并销毁一个WebView
    private void initWebView() {
        try {
            // Any exception from creating the WebView is printed and swallowed, so it cannot stop
            // application startup.
            new WebView(this).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLanguage() {
        BaseSPManager.getLanguage();
    }

    private void initLog() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)   // 显示线程信息，默认显示
                .methodCount(0)         // 显示方法数，默认2
                .methodOffset(7)        // 隐藏内部方法调用到偏移量
                .tag("M_LOG")   //log在AndroidStudio 里边的标签
                .logStrategy(new LogCatStrategy())
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

    }

    /**
     * With the "M_LOG" tag set in initLog, a line comes out tagged like "3M_LOG".
     */
    public class LogCatStrategy implements LogStrategy {
        private int last;

        @Override
        public void log(int priority, String tag, String message) {
            Log.println(priority, randomKey() + tag, message);
        }

        private String randomKey() {
            // A digit from 0 to 9. If it repeats the last one, it is moved up by one modulo 10;
            // for example, last 9 and random 9 give 0. Since last starts at 0, the first line
            // never gets prefix 0.
            int random = (int) (10 * Math.random());
            if (random == last) {
                random = (random + 1) % 10;
            }
            last = random;
            return String.valueOf(random);
        }
    }


    //初始化蓝牙
    private void initBLE() {
        // A reconnect count of 0 means no automatic reconnects, a single connection is allowed at
        // a time, and each operation times out after 5000 ms.
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(0, 5000)
                .setMaxConnectCount(1)
                .setOperateTimeout(5000);
    }

    /**
     * Static and reads myApp, so it must be called after onCreate. It configures the analytics SDK
     * and the WeChat platform keys, then turns off JPush debug logging and initializes JPush again
     * through initJPush.
     */
    public static void initUM() {
        UMConfigure.init(myApp.getApplicationContext(), Constants.UM_APP_KEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        initJPush();
    }


    public static MyApp getMyApp() {
        return myApp;
    }
}
