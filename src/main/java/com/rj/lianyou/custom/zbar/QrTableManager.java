package com.rj.lianyou.custom.zbar;

import android.app.Activity;
import android.content.Intent;

import cn.bertsir.zbar.QrConfig;

/**
 * Opens the table/arm scan screen (QRTableActivity); that screen hands the scanned text to the
 * callback kept here and closes.
 */
public class QrTableManager {
    private static QrTableManager instance;
    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public static synchronized QrTableManager getInstance() {
        if (instance == null) {
            instance = new QrTableManager();
        }
        return instance;
    }

    public QrTableManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        // Kept before the screen opens, because QRTableActivity calls it without a null check.
        resultCallback = callback;
        Intent intent = new Intent(activity, QRTableActivity.class);
        intent.putExtra(QrConfig.EXTRA_THIS_CONFIG, options);
        activity.startActivity(intent);
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }
}
