package com.rj.lianyou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description:  网络判断
 */

public class NetworkUtil {

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only an active network that reports itself available and connected counts as connected;
        // no active network gives false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (null != info && info.isAvailable() && info.isConnected()) {
            return true;
        }
        return false;
    }



    /**
     * 判断是否是wifi连接
     */
    public static boolean isWIFI(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both read as not Wi-Fi rather than
        // throwing.
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return false;
        return info.getType() == ConnectivityManager.TYPE_WIFI;

    }


    public static void showNoNetWorkDialog(Context context){
    }


}
