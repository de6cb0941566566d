/*
 * Broadcast receiver that shows a toast when the system reports a Bluetooth adapter state change;
 * it does not read the new state from the intent.
 */
package com.rj.lianyou;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

/**
 * 蓝牙状态监听
 */
public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("BluetoothReceiver", "onReceive");
        String action = intent.getAction();
        // Only ACTION_STATE_CHANGED is handled; any other action falls through the switch with no
        // effect.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:

                ToastUtil.sw("蓝牙状态发生变化", 0);

                break;

        }


    }
}
