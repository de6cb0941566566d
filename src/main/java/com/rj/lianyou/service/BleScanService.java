/*
 * A bound service that starts repeated BLE scans through BleManager each time onBind runs.
 * Progress goes out on EventBus: status 121 when a scan starts, 122 and 124 for each new sighting,
 * and 123 with the pruned list when a scan finishes. scaningdatas collects matching devices during
 * a scan. At the end it is cut down to the devices also in the library's final result list, and
 * that list carries into the next cycle. A 3-second timer restarts the scan until onDestroy sets
 * isDestroyed. The binder exposes no methods.
 */
package com.rj.lianyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BleScanService extends Service {
    final String TAG = getClass().getSimpleName();

    MyBinder binder = new MyBinder();
    /**
     * Holds the matching devices for the current cycle, one per MAC; it is replaced by the pruned
     * list at the end of each scan.
     */
    List<BleDevice> scaningdatas;
    List<BleDevice> overDatas;

    /**
     * Set to false when a scan starts and back to true when it finishes. onDestroy uses it to
     * decide whether to cancel, and the restart timer uses it to decide whether to rescan.
     */
    boolean isOverScan = true;

    boolean isDestroyed = false;


    @Override
    public IBinder onBind(Intent intent) {
        L.i(TAG, "onBind");
        // The lists are created here rather than at construction, so each bind starts from empty
        // lists before scanning.
        scaningdatas = new ArrayList<>();
        overDatas = new ArrayList<>();
        startScan();
        return binder;
    }

    public class MyBinder extends Binder {

    }

    public void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                isOverScan = false;
                L.i(TAG, "onScanStarted = " + success);
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(121).build());
            }

            @Override
            public void onScanning(BleDevice result) {
                // A MAC already in the list ends the callback before any event, so a kept device
                // posts nothing on repeat sightings within a cycle.
                if (null != scaningdatas && scaningdatas.size() > 0) {
                    for (BleDevice device : scaningdatas) {
                        if (device.getMac().equals(result.getMac())) {
                            L.i("蓝牙设备信息", "Mac = " + device.getMac());
                            return;
                        }
                    }
                }
                byte[] records = result.getScanRecord();
                // At least 7 bytes are needed to read indices 5 and 6. Only a record with 77 at
                // index 5 and 87 at index 6 is kept.
                if (null != records && records.length > 6) {
                    L.i("records","records5 = "+records[5]+"\nrecords6 = "+records[6]);
                    if (records[5] == 77 && records[6] == 87) {
                        scaningdatas.add(result);
                    }
                }
                // A non-matching device is never added, so it passes the duplicate check again and
                // posts both events on every sighting.
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(122).setBleDatas(scaningdatas).build());
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(124).setScanBle(result).build());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                isOverScan = true;
                L.i(TAG, "onScanFinished = " + scanResultList.size());
                L.i(TAG, "scaningdatas = " + scaningdatas.size());
                // Keeps the collected devices whose MAC also appears in scanResultList. For
                // example, collected A and B with a final list of B and C gives [B]. That list
                // becomes scaningdatas, so B is treated as known in the next cycle.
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
                // Restarts 3 s later on the main thread, but only if no scan has started since and
                // the service has not been destroyed.
                Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {
                                if (isOverScan && !isDestroyed) {
                                    startScan();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Setting the flag first stops a pending restart timer from scanning. An active scan is
        // cancelled only while one is running.
        isDestroyed = true;
        if (!isOverScan) {
            BleManager.getInstance().cancelScan();
        }
        isOverScan = true;
        super.onDestroy();
    }
}
