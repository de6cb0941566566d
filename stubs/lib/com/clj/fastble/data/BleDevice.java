// Stand-in for FastBLE's BleDevice: a found or remembered peripheral with its scan data.
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    // Gson copies of a BleDevice keep only the address; the device is looked up again from it.
    private transient BluetoothDevice mDevice;
    private String mMac;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mMac = device == null ? null : device.getAddress();
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        if (mDevice == null && mMac != null && BluetoothAdapter.checkBluetoothAddress(mMac)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                mDevice = adapter.getRemoteDevice(mMac);
            }
        }
        return mDevice;
    }

    public String getName() {
        BluetoothDevice device = getDevice();
        return device == null ? null : device.getName();
    }

    public String getMac() {
        return getDevice() == null ? null : mMac;
    }

    /** Tells devices apart within a scan. */
    public String getKey() {
        return getDevice() == null ? "" : mMac;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
        dest.writeLong(mTimestampNanos);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            // The app reads back whatever is stored, also bytes that never were a BleDevice;
            // those give a BleDevice without a BluetoothDevice.
            BluetoothDevice device = null;
            byte[] scanRecord = null;
            int rssi = 0;
            long timestampNanos = 0;
            try {
                device = in.readParcelable(BluetoothDevice.class.getClassLoader());
                scanRecord = in.createByteArray();
                rssi = in.readInt();
                timestampNanos = in.readLong();
            } catch (RuntimeException e) {
                device = null;
            }
            return new BleDevice(device, rssi, scanRecord, timestampNanos);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
