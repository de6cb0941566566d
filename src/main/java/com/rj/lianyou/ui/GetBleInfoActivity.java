/*
 * Shows the details of one BLE device passed in as JSON, connecting to it first when it is not yet
 * connected. It then subscribes to notifications on every characteristic whose UUID matches one of
 * three fixed values. Each notification payload is appended to the screen as a spaced hex row.
 * initialize, the notification callbacks and onDestroy share the device, the list of subscribed
 * UUID pairs and the isAct flag. onDestroy stops every subscription and disconnects only when the
 * "which" extra is "connect".
 */
package com.rj.lianyou.ui;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取蓝牙信息
 */
public class GetBleInfoActivity extends ToolbarActivity {


    @BindView(R.id.ble_info)
    TextView ble_info;
    @BindView(R.id.mac_info)
    TextView mac_info;
    @BindView(R.id.linear)
    LinearLayout linear;

    /**
     * The device rebuilt from the intent's JSON in initialize. Connecting, copying the address to
     * the clipboard and teardown all use it, so it must be set before any click or onDestroy.
     */
    BleDevice result;
    /**
     * This holds the "which" extra. Only the value "connect" makes onDestroy disconnect the
     * device.
     */
    String whichStr;

    Disposable disposable;
    /**
     * Last pair passed to notifyB; every pair is also kept in mNotifyPairs, and onDestroy stops
     * notification for all of them.
     */
    String mService_uuid;
    String mNotify_uuid;
    /**
     * Each entry is {service UUID, characteristic UUID} in that order. It is appended on every
     * notifyB call, so the same pair can appear twice if notifyB is called twice with it.
     */
    private final List<String[]> mNotifyPairs = new ArrayList<>();

    /**
     * Cleared first thing in onDestroy so that notifications arriving during or after teardown add
     * no rows.
     */
    boolean isAct=true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_ble_info;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initialize() {
        // The launching intent must carry a bundle under "message" holding the string keys
        // "bleStr" (device JSON) and "which".
        Bundle bundleExtra = getIntent().getBundleExtra("message");
       String bleStr=(String)bundleExtra.get("bleStr");
       whichStr=(String)bundleExtra.get("which");
       // getDevice on this object feeds several of the detail lines below.
       result=new Gson().fromJson(bleStr, BleDevice.class);

       mac_info.setText("Mac = "+result.getMac()+"      点击复制mac");

       // The scan record is shown through HexUtil with its space flag set, so the bytes come out
       // separated.
       ble_info.setText(getString(R.string.ble_info)+
               "\nTimestampNanos = "+result.getTimestampNanos()+
               "\nRssi = "+result.getRssi()+
               "\nName = "+result.getName()+
               "\nMac = "+result.getMac()+
               "\nKey = "+result.getKey()+
               "\nScanRecord = "+HexUtil.formatHexString(result.getScanRecord(), true) +
               "\nUuids = "+ result.getDevice().getUuids()+
               "\nType = "+ result.getDevice().getType()+
               "\nBondState = "+ result.getDevice().getBondState()+
               "\nName = "+ result.getDevice().getName()+
               "\nAddress = "+ result.getDevice().getAddress()
       );

        // The path splits here: an unconnected device is connected and its services are scanned in
        // onConnectSuccess, while a connected one is scanned at once. Both paths apply the same
        // UUID filter.
        if(!BleManager.getInstance().isConnected(result )) {
            BleManager.getInstance().connect(result,
                    new BleGattCallback() {
                        @Override
                        public void onStartConnect() {

                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {

                        }


                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            // Services are read only after the connection succeeds, because before
                            // that the manager has no GATT services for the device.
                            List<BluetoothGattService> serviceArrayList = BleManager.getInstance().getBluetoothGattServices(result);
                            if(serviceArrayList != null && serviceArrayList.size()>0){
                                for (BluetoothGattService bluetoothGattService : serviceArrayList) {
                                    List<BluetoothGattCharacteristic> characteristicArrayList = BleManager.getInstance().getBluetoothGattCharacteristics(bluetoothGattService);
                                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicArrayList) {
                                        L.i("UUID_DATA","service uuid = "+bluetoothGattService.getUuid()+"\n"+"characteristic uuid = "+ bluetoothGattCharacteristic.getUuid());
                                        // UUID.toString yields lowercase hex, so it is upper-cased
                                        // to match the switch labels; for example "6e400002-…"
                                        // becomes "6E400002-…". Without this, no case would ever
                                        // match.
                                        String s=String.valueOf(bluetoothGattCharacteristic.getUuid()).toUpperCase();
                                        switch(s){
                                            case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                                            case "00001524-1212-EFDE-1523-785FEABCD123":
                                            case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                                // Every matching characteristic gets its own
                                                // subscription, while non-matching ones are only
                                                // logged. The service and characteristic UUIDs are
                                                // passed as strings.
                                                notifyB(bleDevice,bluetoothGattService.getUuid()+"",bluetoothGattCharacteristic.getUuid()+"");
                                                break;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                        }

                    });


        }else{
            // With the device already connected, its services can be listed right away without a
            // connect callback.
            List<BluetoothGattService> bluetoothGattServices1 = BleManager.getInstance().getBluetoothGattServices(result);
            for (BluetoothGattService bluetoothGattService : bluetoothGattServices1) {
                List<BluetoothGattCharacteristic> characteristicArrayList = BleManager.getInstance().getBluetoothGattCharacteristics(bluetoothGattService);
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicArrayList) {
                    L.i("UUID_DATA","service uuid = "+bluetoothGattService.getUuid()+"\n"+"characteristic uuid = "+ bluetoothGattCharacteristic.getUuid());
                    String s=String.valueOf(bluetoothGattCharacteristic.getUuid()).toUpperCase();
                    switch(s){
                        case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                        case "00001524-1212-EFDE-1523-785FEABCD123":
                        case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                            // The same filter as in the connect path, but it subscribes through
                            // result because there is no callback device here.
                            notifyB(result,bluetoothGattService.getUuid()+"",bluetoothGattCharacteristic.getUuid()+"");
                            break;

                    }

                }
            }
        }
    }

    /**
     * Subscribes to notifications on one characteristic and records its UUIDs for stopNotify in
     * onDestroy; each call adds its pair to mNotifyPairs.
     */
    public void notifyB(BleDevice bleDevice,String Service_uuid,String  Notify_uuid){
        // These are overwritten on each call, so they keep only the last pair. Teardown uses
        // mNotifyPairs instead.
        mService_uuid=Service_uuid;
        mNotify_uuid=Notify_uuid;
        mNotifyPairs.add(new String[]{Service_uuid, Notify_uuid});
        // The callback below runs once per characteristic change on this one subscription.
        BleManager.getInstance().notify(bleDevice,Service_uuid,Notify_uuid,new BleNotifyCallback() {

            @Override
            public void onNotifySuccess() {
            }

            @Override
            public void onNotifyFailure(BleException exception) {

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {

                // Checked on each notification, so late callbacks do not add views to a screen
                // that is being destroyed.
                if(isAct) {
                    // One new row is added per notification, so the list grows for as long as data
                    // keeps arriving. For example, bytes {0x01, 0x02} show as "01 02".
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setText(HexUtil.formatHexString(data, true));
                    linear.addView(textView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before any teardown call, so callbacks fired by disconnecting or stopping
        // notifications add nothing.
        isAct=false;
        // Any other "which" value leaves the connection open for whoever opened this screen.
        if(whichStr.equals("connect")) {
            BleManager.getInstance().disconnect(result);
        }
        if(null!=disposable){
            disposable.dispose();
        }
        // Stops notification on every characteristic passed to notifyB.
        for (String[] pair : mNotifyPairs) {
            // pair[0] is the service UUID and pair[1] the characteristic UUID, in the order
            // notifyB stored them.
            BleManager.getInstance().stopNotify(result,pair[0],pair[1]);
        }

        super.onDestroy();
    }

    @OnClick({R.id.mac_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mac_info:
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the MAC address goes on the clipboard, under the label "mac copy".
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("mac copy",result.getMac()));

                ToastUtil.sw("复制成功", 0);
                break;
        }
    }

}
