/*
 * Lets the user type a twelve-hex-digit device ID and connects to that device over BLE through
 * FastBle's BleManager. Pressing OK validates the text and checks BLE support and the adapter
 * state. It then either asks the user to enable Bluetooth, connecting 500 ms after an approved
 * system result, or connects at once. On success it subscribes to selected characteristics and
 * saves the first nonzero seat, back and gear readings through BaseSPManager. When the device is
 * not reported as bound, it sends a bindChair request and reloads user info before opening the
 * next screen. IDStr carries the entered ID from the click to the later connect, and isDisplay
 * stops navigation after the activity is destroyed.
 */
package com.rj.lianyou.ui.connect.IDConnect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;

import java.util.List;

/**
 * Implements the Display side of ConnectIDContract; the presenter from createPresenter calls back
 * into connFromId().
 */
public class ConnectIDActivity extends ToolbarActivity<ConnectIDPresenter> implements ConnectIDContract.Display {

    /**
     * These views are filled in by ConnectIDActivity_ViewBinding; they are null until binding runs
     * and again after unbind.
     */
    BaseToolbar mToolbar;
    ImageView device_id_pic;
    EditText et_device_id;
    TextView tv_ok;

    /**
     * Trimmed text from the ID field, set on each OK press; connectDevice reads it again itself,
     * including on the delayed path after Bluetooth is enabled.
     */
    String IDStr;
    /**
     * Created on the first showBLEDialog call and reused on later calls.
     */
    DialogPlus tipDia;
    /**
     * Matched in onActivityResult to recognise the result of the system Bluetooth-enable request.
     */
    private final int BLUETOOTH_REQUEST_CODE = 1;
    // Connects after a short delay once Bluetooth has been switched on
    Handler handler = new Handler() {
        // Only message 1 is handled; it is posted with a 500 ms delay from onActivityResult and
        // removed in onDestroy.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                connectDevice();
            }
        }
    };
    /**
     * Cleared in onDestroy so connect callbacks that arrive later save no device and start no
     * screen.
     */
    boolean isDisplay = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_id;
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ContextUtil.getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        // Lets a long title wrap onto several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.connect_id_title));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    public ConnectIDPresenter createPresenter() {
        return new ConnectIDPresenter();
    }

    /**
     * Display callback invoked by ConnectIDPresenter.connFromId; it only shows the connect-success
     * toast.
     */
    @Override
    public void connFromId() {
        ToastUtil.sw(getString(R.string.conn_success), 0);
    }

    /**
     * The view binding wires both the OK text and the device picture here; only OK does any work.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Trimmed so surrounding spaces neither defeat the empty check nor reach the
                // address conversion.
                IDStr = et_device_id.getText().toString().trim();
                if (TextUtils.isEmpty(IDStr)) {
                    ToastUtil.sw(getString(R.string.please_input_device_id), R.drawable.scan_fail);
                } else {
                    // matches must cover the whole string, so only exactly twelve hex digits pass.
                    // A1B2C3D4E5F6 is accepted, while A1B2C3 or A1:B2:C3:D4:E5:F6 gets the same
                    // prompt as empty input.
                    if (IDStr.matches("([A-Fa-f0-9]{2}){5}[A-Fa-f0-9]{2}")) {
                        // connFromId only runs the BLE checks; connectDevice converts IDStr again
                        // on its own.
                        connFromId(OtherUtils.handlerMacStr1(IDStr));
                        L.i("macStr", "macStr = " + OtherUtils.handlerMacStr1(IDStr));
                    } else {
                        ToastUtil.sw(getString(R.string.please_input_device_id), R.drawable.scan_fail);
                    }
                }
                break;
            case R.id.device_id_pic:
                break;
        }
    }

    private void connFromId(String mac) {
        judgeBLE();
    }

    /**
     * There are three outcomes: no BLE support gives a toast and stops, an adapter that is off
     * opens the enable dialog, and an adapter that is on connects at once.
     */
    private void judgeBLE() {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), 0);
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            showBLEDialog();
        } else {
            connectDevice();
        }
    }

    /**
     * The left button only dismisses. The right one launches the system enable request, whose
     * result arrives in onActivityResult with BLUETOOTH_REQUEST_CODE.
     */
    public void showBLEDialog() {
        if (tipDia == null) {
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble),
                    getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
                        @Override
                        public void onLeftClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_CODE);
                        }
                    });
        }
        tipDia.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here after the superclass has seen them.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Posts message 1 so that connectDevice runs 500 ms later on the handler;
                    // onDestroy removes it if the screen closes first. A cancel result only logs.
                    handler.sendEmptyMessageDelayed(1, 500);
                    L.i("onActivityResult", "蓝牙打开成功");
                    break;
                case Activity.RESULT_CANCELED:
                    L.i("onActivityResult", "蓝牙打开失败");
                    break;
            }
        }
    }

    /**
     * Drops any current link to the device returned by getSPBleDevice, then connects to the
     * address built from IDStr; the whole success path runs from the GATT callbacks below.
     */
    private void connectDevice() {
        if (getSPBleDevice() != null) {
            if (BleManager.getInstance().isConnected(getSPBleDevice())) {
                BleManager.getInstance().disconnect(getSPBleDevice());
            }
        }
        BleManager.getInstance().connect(OtherUtils.handlerMacStr1(IDStr), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                L.i("onStartConnect", "onStartConnect");
                // The progress dialog opened here is hidden on failure or once the success path
                // finishes.
                showProgressDialog();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                L.i("onConnectFail", "Code = " + exception.getCode() + "Description = " + exception.getDescription());
                ToastUtil.sw(getString(R.string.conn_error_title), 0);
                hideProgressDialog();
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Subscribes before any server call, so readings can arrive while the bind request
                // is still running.
                notifyData(bleDevice);
                // A device not reported as bound is first bound through bindChair, using the
                // converted address and the saved province/city, and then user info is fetched and
                // stored; navigation runs only after that. The else branch navigates at once.
                if (!isBindBle(bleDevice)) {
                    RetrofitClient.getHttpServices().bindChair(
                            OtherUtils.handlerMacStr(bleDevice.getMac()), BaseSPManager.getProvinceCity()
                    ).compose(new NetworkTransformer<String>(ConnectIDActivity.this, false))
                            .subscribe(new RxCallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    RetrofitClient.getHttpServices().getUserInfo()
                                            .compose(new NetworkTransformer<UserInfoBean>(ConnectIDActivity.this, false))
                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                @Override
                                                public void onSuccess(UserInfoBean response) {
                                                    // Storing the fresh response first lets
                                                    // getSPUserInfo in the gear check below see it.
                                                    putSPUserInfo(response);
                                                    BaseSPManager.setIsOpenBleTimer(true);
                                                    hideProgressDialog();
                                                    L.i("onConnectSuccess", "onConnectSuccess");
                                                    // Skipped if the activity was destroyed while the
                                                    // requests were in flight.
                                                    if (isDisplay) {
                                                        putSPBleDevice(bleDevice);
                                                        // A stored sex value of 0 opens UserInfoActivity.
                                                        // Otherwise judgeIsGear0 picks GearsSettingActivity
                                                        // (with the extra "connect") or MyDeviceActivity,
                                                        // and each of these posts event 10000 before
                                                        // finishing.
                                                        if (SPUtil.readObjG("userinfo", UserInfoBean.class).getSex() == 0) {
                                                            GActHelper.startAct(getActivity(), UserInfoActivity.class);
                                                            AppMgr.getInstance().closeAct(getActivity());
                                                        } else {
                                                            if (OtherUtils.judgeIsGear0(getSPUserInfo(), bleDevice)) {
                                                                GActHelper.startAct(getActivity(), GearsSettingActivity.class, "connect");
                                                                EventBusUtils.post(10000, null);
                                                                finish();
                                                            } else {
                                                                GActHelper.startAct(getActivity(), MyDeviceActivity.class);
                                                                EventBusUtils.post(10000, null);
                                                                finish();
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                }
                            });
                } else {
                    // Same ending as the bind path above, without the server calls; keep both
                    // copies in step when changing navigation.
                    BaseSPManager.setIsOpenBleTimer(true);
                    hideProgressDialog();
                    L.i("onConnectSuccess", "onConnectSuccess");
                    if (isDisplay) {
                        putSPBleDevice(bleDevice);
                        if (SPUtil.readObjG("userinfo", UserInfoBean.class).getSex() == 0) {
                            GActHelper.startAct(getActivity(), UserInfoActivity.class);
                            AppMgr.getInstance().closeAct(getActivity());
                        } else {
                            if (OtherUtils.judgeIsGear0(getSPUserInfo(), bleDevice)) {
                                GActHelper.startAct(getActivity(), GearsSettingActivity.class, "connect");
                                EventBusUtils.post(10000, null);
                                finish();
                            } else {
                                GActHelper.startAct(getActivity(), MyDeviceActivity.class);
                                EventBusUtils.post(10000, null);
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                L.i("onConnectionStateChange", "status = " + status + "newState = " + newState);
            }
        });
    }

    /**
     * Clears isDisplay and removes message 1 before teardown, so neither a pending connect nor a
     * late callback acts on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        isDisplay = false;
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Walks each service and characteristic of the connected device and enables notify only on the
     * three listed UUIDs. Each notification is parsed into seat, back and gear values, which are
     * stored once; after that, the subscription is stopped.
     */
    private void notifyData(BleDevice mBle) {
        List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGattServices(mBle);
        if (bluetoothGattServices != null && bluetoothGattServices.size() > 0) {
            for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
                List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBluetoothGattCharacteristics(bluetoothGattService);
                for (final BluetoothGattCharacteristic characteristic : characteristics) {
                    // Uppercased so the match against the uppercase constants does not depend on
                    // how the UUID prints.
                    String uuidStr = String.valueOf(characteristic.getUuid()).toUpperCase();
                    switch (uuidStr) {
                        case "00001524-1212-EFDE-1523-785FEABCD123":
                        case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                        case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                            break;
                        // continue moves on to the next characteristic, so only the three listed
                        // ones get a subscription.
                        default:
                            continue;
                    }
                    BleManager.getInstance().notify(mBle, "" + bluetoothGattService.getUuid(), "" + characteristic.getUuid(), new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {

                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {

                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            if (data.length > 0) {
                                // formatHexString with spaces yields one two-digit hex token per
                                // byte, so str[i] is byte i.
                                String[] str = HexUtil.formatHexString(data, true).split(" ");
                                int sitEle = 0;
                                int backEle = 0;
                                int gearsInt = 0;
                                String uuidStr = String.valueOf(characteristic.getUuid()).toUpperCase();
                                switch (uuidStr) {
                                    case "00001524-1212-EFDE-1523-785FEABCD123":
                                    case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                                        // The readings sit at bytes 0, 3 and 7: for 1E 00 00 28 00
                                        // 00 00 03, sitEle is 30, backEle is 40 and gearsInt is 3.
                                        sitEle = Integer.valueOf(str[0], 16);
                                        backEle = Integer.valueOf(str[3], 16);
                                        gearsInt = Integer.valueOf(str[7], 16);
                                        break;
                                    case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                        // Here the first two bytes select the layout: they must
                                        // read 0201 or 0401, with at least ten bytes present, and
                                        // any other frame leaves all three values at 0. For
                                        // example, 02 01 1E 00 00 28 00 00 00 03 gives 30, 40 and
                                        // 3 from bytes 2, 5 and 9.
                                        String strTail = str.length >= 10 ? str[0] + str[1] : "";
                                        switch (strTail) {
                                            case "0201":
                                            case "0401":
                                                sitEle = Integer.valueOf(str[2], 16);
                                                backEle = Integer.valueOf(str[5], 16);
                                                gearsInt = Integer.valueOf(str[9], 16);
                                                break;
                                        }
                                        break;

                                }
                                L.i("订阅数据", "sitEle = " + sitEle + "backEle = " + backEle + "gearsInt = " + gearsInt);
                                // Zero counts as no reading, so values are stored only when seat
                                // and gear are both nonzero; backEle may still be 0. Stopping
                                // notify then keeps only the first such reading for this
                                // characteristic.
                                if (sitEle != 0 && gearsInt != 0) {
                                    BaseSPManager.setIsGetInitData(true);
                                    BaseSPManager.setSitEle(sitEle);
                                    BaseSPManager.setBackEle(backEle);
                                    BaseSPManager.setGears(gearsInt);
                                    BleManager.getInstance().stopNotify(mBle, "" + bluetoothGattService.getUuid(), "" + characteristic.getUuid());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public boolean isBindBle(BleDevice bleDevice) {
        return false;
    }
}
