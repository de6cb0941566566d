/*
 * A started service (onBind returns null) that scans for BLE devices in a loop from onCreate until
 * it is stopped. It accumulates and prunes devices and posts statuses 122, 124 and 123 on
 * EventBus. It keeps a device when the scan-record bytes at indices 5 and 6 are 77 and 87 in
 * either order. A failed scan start is retried after 5 s, and each finished scan is restarted
 * after 3 s. Every startScan first checks the destroyed field and the BaseSPManager close-scan
 * flag. The service stays registered on EventBus while alive, so a status 168 event can dispose
 * the restart timer and stop it. onDestroy unregisters, cancels any running scan and disposes the
 * timer.
 */
package com.rj.lianyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台循环扫描蓝牙设备，收到状态 168 事件或关闭扫描标识后停止服务
 */
public class MyService extends Service {
    final String TAG = "后台扫描服务";
    List<BleDevice> scaningdatas;
    List<BleDevice> overDatas;

    boolean isOverScan = true;

    /**
     * Set in onDestroy. startScan returns at once when it is set, which stops any timer that fires
     * after destruction.
     */
    boolean destroyed;

    /**
     * Stores only the 3 s restart timer that follows a finished scan. The 5 s retry timer is not
     * kept here, so a pending retry is stopped by the destroyed check instead.
     */
    Disposable scanDis;

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        scaningdatas = new ArrayList<>();
        overDatas = new ArrayList<>();
        startScan();
        L.i(TAG, "onCreate: 扫描服务开启");
    }

    public void startScan() {
        if (destroyed) {
            return;
        }
        // Clearing the flag before stopSelf means a later start of the service is not stopped by
        // the same flag.
        if (BaseSPManager.isCloseScanService()) { // 重置扫描service标识符并 stopSelf();结束自己服务
            BaseSPManager.setCloseScanService(false);
            stopSelf();
            return;
        }
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                L.i(TAG, "开启扫描" + " = " + success);
                // A failed start marks the scan as over and retries in 5 s. The retry runs only if
                // isOverScan is still true, meaning no scan has started in between.
                if (!success) {
                    isOverScan = true;
                    Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new RxCallback<Long>() {
                                @Override
                                public void onSuccess(Long aLong) {
                                    if (isOverScan) {
                                        startScan();
                                    }
                                }
                            });
                } else {
                    isOverScan = false;
                }
            }

            @Override
            public void onScanning(BleDevice result) {
                // A MAC already collected returns before posting, exactly as in the bound scan
                // service.
                if (null != scaningdatas && scaningdatas.size() > 0) {
                    for (BleDevice device : scaningdatas) {
                        if (device.getMac().equals(result.getMac())) {
                            L.i("蓝牙设备信息", "Mac = " + device.getMac());
                            return;
                        }
                    }
                }
                byte[] records = result.getScanRecord();
                // Accepts the bytes at indices 5 and 6 as 77 then 87, or 87 then 77. Other records
                // still post events below but are never stored.
                if (null != records && records.length > 6) {
                    if (records[5] == 77 && records[6] == 87) {
                        scaningdatas.add(result);
                    } else if (records[5] == 87 && records[6] == 77) {
                        scaningdatas.add(result);
                    }
                }
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(122).setBleDatas(scaningdatas).build());
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(124).setScanBle(result).build());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                isOverScan = true;
                L.i(TAG, "onScanFinished = " + scanResultList.size());
                L.i(TAG, "scaningdatas = " + scaningdatas.size());
                // For example, collected A and B with a final list of B and C gives [B]. That list
                // then becomes scaningdatas for the next cycle.
                overDatas = new ArrayList<>();
                for (BleDevice one : scaningdatas) {
                    for (BleDevice two : scanResultList) {
                        if (two.getMac().equals(one.getMac())) {
                            overDatas.add(one);
                        }
                    }
                }
                scaningdatas = overDatas;
                L.i(TAG, "overDatas = " + overDatas.size());
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(123).setBleDatas(overDatas).build());
                // The restart goes ahead only if isOverScan is still true, so no second scan can
                // overlap a running one.
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {
                                if (isOverScan) {
                                    startScan();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Captured so that onDestroy or a status 168 event can cancel the
                                // pending restart; each finished scan overwrites the previous
                                // Disposable.
                                scanDis = d;
                            }
                        });
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        L.i(TAG, "onDestroy: 扫描服务关闭");
        destroyed = true;
        // An active scan is cancelled only while one is running; otherwise there is nothing to
        // cancel.
        if (!isOverScan) {
            BleManager.getInstance().cancelScan();
        }
        if (null != scanDis) {
            scanDis.dispose();
            scanDis = null;
        }
        isOverScan = true;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        // Only status 168 is acted on. Other EventBleModel events, including those this service
        // posts itself, fall through.
        switch (eventBleModel.getStatus()) {
            case 168:
                L.i(TAG, "doubleBack: 168");
                if (null != scanDis) {
                    // Disposing here removes the pending restart. stopSelf then leads to
                    // onDestroy, which finds scanDis already null.
                    scanDis.dispose();
                    scanDis = null;
                }
                stopSelf();
                break;
        }
    }
}
