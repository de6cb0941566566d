// Stand-in for FastBLE's BleScanCallback: scan progress, called on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Once per device and scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Every device this scan found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
