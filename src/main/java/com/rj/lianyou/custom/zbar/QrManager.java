package com.rj.lianyou.custom.zbar;

import android.app.Activity;
import android.content.Intent;

import cn.bertsir.zbar.QrConfig;

/**
 * Opens the chair scan screen (QRActivity) with the given settings. QRActivity checks the code and
 * connects the chair itself, so nothing is handed back to the callback (both callers leave it
 * empty).
 */
public class QrManager {
    private static QrManager instance;
    private QrConfig options;

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        Intent intent = new Intent(activity, QRActivity.class);
        // QRActivity reads its settings from this extra and fails without it.
        intent.putExtra(QrConfig.EXTRA_THIS_CONFIG, options);
        activity.startActivity(intent);
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
