// Stand-in for FastBLE's BleManager: LE scan, GATT connections, notifications and writes over android.bluetooth.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All callbacks reach the app on the main thread, posted after the call that caused them; the
 * links are kept by MAC, so any BleDevice copy with the same address finds its link.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    private static final long SCAN_TIME = 10000;
    private static final long CONNECT_TIMEOUT = 10000;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Oldest first, so the oldest link makes way when the count is reached.
    private final LinkedHashMap<String, Link> mLinks = new LinkedHashMap<>();
    private Context mContext;
    private BluetoothAdapter mAdapter;
    private boolean mLog;
    private int mMaxConnectCount = 7;
    private long mOperateTimeout = 5000;
    private BleScanState mScanState = BleScanState.STATE_IDLE;
    // Ends the running scan; cancelScan runs it before its time.
    private Runnable mScanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mContext = app.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        // A fresh start holds no links and no scan.
        mLinks.clear();
        mScanState = BleScanState.STATE_IDLE;
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    /** Only 0 is asked for: a failed connect is reported at once, never retried. */
    public BleManager setReConnectCount(int count, long intervalMs) {
        // count and intervalMs are ignored in this stub; FastBLE retries a failed connect count
        // times, intervalMs apart.
        return this;
    }

    public BleManager setMaxConnectCount(int count) {
        mMaxConnectCount = Math.max(1, count);
        return this;
    }

    public BleManager setOperateTimeout(int ms) {
        mOperateTimeout = ms;
        return this;
    }

    public boolean isSupportBle() {
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    // ---- scan ----

    public BleScanState getScanSate() {
        return mScanState;
    }

    public void scan(final BleScanCallback callback) {
        final BluetoothLeScanner scanner = isBlueEnable() ? mAdapter.getBluetoothLeScanner() : null;
        if (mScanState == BleScanState.STATE_SCANNING || scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    found(result);
                }
            }

            private void found(ScanResult result) {
                final BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                        result.getTimestampNanos());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScanState != BleScanState.STATE_SCANNING) {
                            return;
                        }
                        for (BleDevice d : found) {
                            if (d.getKey().equals(device.getKey())) {
                                return;
                            }
                        }
                        found.add(device);
                        callback.onScanning(device);
                    }
                });
            }
        };
        final Runnable started = new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        };
        // Posted first, so it comes before any result the scanner reports at once.
        mScanState = BleScanState.STATE_SCANNING;
        mHandler.post(started);
        try {
            scanner.startScan(scanCallback);
        } catch (RuntimeException e) {
            // No permission or the adapter went off meanwhile.
            log("scan refused: " + e);
            mHandler.removeCallbacks(started);
            mScanState = BleScanState.STATE_IDLE;
            callback.onScanStarted(false);
            return;
        }
        mScanEnd = new Runnable() {
            @Override
            public void run() {
                try {
                    scanner.stopScan(scanCallback);
                } catch (RuntimeException e) {
                    log("stopScan: " + e);
                }
                mScanState = BleScanState.STATE_IDLE;
                callback.onScanFinished(found);
            }
        };
        mHandler.postDelayed(mScanEnd, SCAN_TIME);
    }

    /** Stops the running scan now; onScanFinished comes with what was found so far. */
    public void cancelScan() {
        if (mScanState == BleScanState.STATE_SCANNING && mScanEnd != null) {
            mHandler.removeCallbacks(mScanEnd);
            mScanEnd.run();
        }
    }

    // ---- connections ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = mAdapter != null && BluetoothAdapter.checkBluetoothAddress(mac)
                ? mAdapter.getRemoteDevice(mac) : null;
        return connect(new BleDevice(device, 0, null, 0), callback);
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getDevice() == null) {
            fail(callback, bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Not Found Device Exception Occurred!"));
            return null;
        }
        if (!isBlueEnable()) {
            fail(callback, bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        String mac = bleDevice.getMac();
        Link old = mLinks.remove(mac);
        if (old != null) {
            // A new connect to the same device replaces the old link.
            old.close();
        }
        while (mLinks.size() >= mMaxConnectCount) {
            disconnect(mLinks.keySet().iterator().next());
        }
        final Link link = new Link(bleDevice, callback);
        mLinks.put(mac, link);
        callback.onStartConnect();
        try {
            // Through the adapter's own object for the address: saved copies (Parcel, Gson) are
            // separate objects for the same device.
            BluetoothDevice device = mAdapter.getRemoteDevice(mac);
            link.gatt = device.connectGatt(mContext, false, link, BluetoothDevice.TRANSPORT_LE);
        } catch (RuntimeException e) {
            log("connectGatt: " + e);
        }
        if (link.gatt == null) {
            mLinks.remove(mac);
            fail(callback, bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"));
            return null;
        }
        mHandler.postDelayed(link.connectTimeout, CONNECT_TIMEOUT);
        return link.gatt;
    }

    private void fail(final BleGattCallback callback, final BleDevice device, final BleException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(device, e);
            }
        });
    }

    /** Active disconnect: the callback hears isActiveDisConnected = true. */
    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            disconnect(bleDevice.getMac());
        }
    }

    private void disconnect(String mac) {
        final Link link = mLinks.remove(mac);
        if (link == null) {
            return;
        }
        final boolean wasConnected = link.state == BluetoothProfile.STATE_CONNECTED;
        link.close();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wasConnected) {
                    link.callback.onDisConnected(true, link.device, link.gatt, 0);
                } else {
                    link.callback.onConnectFail(link.device, new BleException(BleException.ERROR_CODE_OTHER, "Connect cancelled"));
                }
            }
        });
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(mLinks.keySet())) {
            disconnect(mac);
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Link link = mac == null ? null : mLinks.get(mac);
        return link != null && link.state == BluetoothProfile.STATE_CONNECTED;
    }

    /** A BluetoothProfile state: 0 disconnected, 1 connecting, 2 connected. */
    public int getConnectState(BleDevice bleDevice) {
        Link link = bleDevice == null || bleDevice.getMac() == null ? null : mLinks.get(bleDevice.getMac());
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.state;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = bleDevice == null || bleDevice.getMac() == null ? null : mLinks.get(bleDevice.getMac());
        return link == null ? null : link.gatt;
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice bleDevice) {
        BluetoothGatt gatt = getBluetoothGatt(bleDevice);
        return gatt == null ? null : gatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service.getCharacteristics();
    }

    // ---- notify and write ----

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        Link link = connectedLink(bleDevice);
        if (link == null) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic ch = link.characteristic(serviceUuid, notifyUuid);
        if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        final String key = ch.getUuid().toString();
        // One callback per characteristic: the last subscriber gets the values.
        link.notifyCallbacks.put(key, callback);
        BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
        if (!link.gatt.setCharacteristicNotification(ch, true) || cccd == null) {
            link.notifyCallbacks.remove(key);
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER,
                    cccd == null ? "descriptor equals null" : "gatt setCharacteristicNotification fail"));
            return;
        }
        final Pending<BleNotifyCallback> pending = new Pending<>(callback, null);
        pending.timeout = new Runnable() {
            @Override
            public void run() {
                if (dropPending(pending)) {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }
        };
        link.pendingNotify.put(key, pending);
        mHandler.postDelayed(pending.timeout, mOperateTimeout);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(cccd) && link.pendingNotify.remove(key) == pending) {
            mHandler.removeCallbacks(pending.timeout);
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeDescriptor fail"));
        }
    }

    /** Unsubscribes; tolerates unknown devices and UUIDs. */
    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic ch = link == null ? null : link.characteristic(serviceUuid, notifyUuid);
        if (ch == null) {
            return false;
        }
        String key = ch.getUuid().toString();
        link.notifyCallbacks.remove(key);
        Pending<BleNotifyCallback> pending = link.pendingNotify.remove(key);
        if (pending != null) {
            mHandler.removeCallbacks(pending.timeout);
        }
        BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
        if (!link.gatt.setCharacteristicNotification(ch, false) || cccd == null) {
            return false;
        }
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return link.gatt.writeDescriptor(cccd);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, final byte[] data, final BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
            return;
        }
        Link link = connectedLink(bleDevice);
        if (link == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic ch = link.characteristic(serviceUuid, writeUuid);
        int props = ch == null ? 0 : ch.getProperties();
        if ((props & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        ch.setWriteType((props & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        final String key = ch.getUuid().toString();
        final Pending<BleWriteCallback> pending = new Pending<>(callback, data);
        pending.timeout = new Runnable() {
            @Override
            public void run() {
                if (dropPending(pending)) {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }
        };
        link.pendingWrite.put(key, pending);
        mHandler.postDelayed(pending.timeout, mOperateTimeout);
        // The whole array goes out in one write, and onWriteSuccess reports it as packet 1 of 1;
        // FastBLE's plain write splits data into 20-byte packets and reports each packet with its
        // index and the total.
        ch.setValue(data);
        if (!link.gatt.writeCharacteristic(ch) && link.pendingWrite.remove(key) == pending) {
            mHandler.removeCallbacks(pending.timeout);
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
        }
    }

    private Link connectedLink(BleDevice bleDevice) {
        Link link = bleDevice == null || bleDevice.getMac() == null ? null : mLinks.get(bleDevice.getMac());
        return link != null && link.state == BluetoothProfile.STATE_CONNECTED ? link : null;
    }

    /** Removes a timed-out operation from whichever link still waits for it. */
    private boolean dropPending(Pending<?> pending) {
        for (Link link : mLinks.values()) {
            if (link.pendingNotify.values().remove(pending) || link.pendingWrite.values().remove(pending)) {
                return true;
            }
        }
        return false;
    }

    private void log(String msg) {
        if (mLog) {
            Log.i(TAG, msg);
        }
    }

    private static final class Pending<C> {
        final C callback;
        final byte[] data;
        Runnable timeout;

        Pending(C callback, byte[] data) {
            this.callback = callback;
            this.data = data;
        }
    }

    /**
     * One GATT link. The system calls it on a binder thread; each event is handed to the main
     * thread, where all link state lives.
     */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        int state = BluetoothProfile.STATE_CONNECTING;
        final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<String, Pending<BleNotifyCallback>> pendingNotify = new HashMap<>();
        final Map<String, Pending<BleWriteCallback>> pendingWrite = new HashMap<>();
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                if (state == BluetoothProfile.STATE_CONNECTING && mLinks.get(device.getMac()) == Link.this) {
                    mLinks.remove(device.getMac());
                    close();
                    callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }
        };

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        boolean current() {
            return mLinks.get(device.getMac()) == this;
        }

        void close() {
            mHandler.removeCallbacks(connectTimeout);
            for (Pending<?> p : pendingNotify.values()) {
                mHandler.removeCallbacks(p.timeout);
            }
            for (Pending<?> p : pendingWrite.values()) {
                mHandler.removeCallbacks(p.timeout);
            }
            pendingNotify.clear();
            pendingWrite.clear();
            notifyCallbacks.clear();
            state = BluetoothProfile.STATE_DISCONNECTED;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String charUuid) {
            try {
                BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
                return service == null ? null : service.getCharacteristic(UUID.fromString(charUuid));
            } catch (RuntimeException e) {
                // null or malformed UUID text
                return null;
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!current()) {
                        return;
                    }
                    if (gatt == null) {
                        gatt = g;
                    }
                    callback.onConnectionStateChange(g, status, newState);
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        log("connected " + device.getMac() + ", discovering services");
                        if (!g.discoverServices()) {
                            lost(status);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        lost(status);
                    }
                }
            });
        }

        /** The link ended without being asked to: a failed connect or a passive disconnect. */
        private void lost(int status) {
            boolean wasConnected = state == BluetoothProfile.STATE_CONNECTED;
            mLinks.remove(device.getMac());
            close();
            if (wasConnected) {
                callback.onDisConnected(false, device, gatt, status);
            } else {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!current() || state != BluetoothProfile.STATE_CONNECTING) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        lost(status);
                        return;
                    }
                    mHandler.removeCallbacks(connectTimeout);
                    state = BluetoothProfile.STATE_CONNECTED;
                    callback.onConnectSuccess(device, gatt, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            if (!CCCD.equals(descriptor.getUuid())) {
                return;
            }
            final String key = descriptor.getCharacteristic().getUuid().toString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Pending<BleNotifyCallback> pending = pendingNotify.remove(key);
                    if (pending == null) {
                        return;
                    }
                    mHandler.removeCallbacks(pending.timeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        pending.callback.onNotifySuccess();
                    } else {
                        pending.callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            final String key = characteristic.getUuid().toString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Pending<BleWriteCallback> pending = pendingWrite.remove(key);
                    if (pending == null) {
                        return;
                    }
                    mHandler.removeCallbacks(pending.timeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        pending.callback.onWriteSuccess(1, 1, pending.data);
                    } else {
                        pending.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        // Android 13+ hands the value separately; older versions and the deprecated form keep
        // it in the characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic, characteristic.getValue());
        }

        private void changed(BluetoothGattCharacteristic characteristic, byte[] value) {
            final String key = characteristic.getUuid().toString();
            final byte[] data = value == null ? new byte[0] : value.clone();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback cb = notifyCallbacks.get(key);
                    if (cb != null && current()) {
                        cb.onCharacteristicChanged(data);
                    }
                }
            });
        }
    }
}
