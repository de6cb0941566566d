/*
 * Scans a code with the camera, treats text of exactly twelve hex digits as a device address, and
 * connects to that Bluetooth LE device before moving on to another screen. The scan callback stops
 * the camera, checks the text and calls connFromId, which runs judgeBLE; judgeBLE either asks the
 * user to enable Bluetooth or calls connectDevice. After connecting, the device's notifications
 * are subscribed and the device is bound through bindChair, then the user profile is reloaded and
 * the flow moves to UserInfoActivity, GearsSettingActivity or MyDeviceActivity. isHandlingScan,
 * IDStr and isDisplay carry state between the scan callback, the lifecycle methods and the
 * asynchronous network replies.
 */
package com.rj.lianyou.custom.zbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.view.ScanView;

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
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;

import java.util.List;

/**
 * The view fields mToolbar, touch_light, cp and sv are filled in by QRActivity_ViewBinding, which
 * is why they are package-private and not final.
 */
public class QRActivity extends ToolbarActivity {
    BaseToolbar mToolbar;
    TextView touch_light;
    CameraPreview cp;
    ScanView sv;

    /**
     * Request code sent with the system enable-Bluetooth intent in showBLEDialog and matched again
     * in onActivityResult.
     */
    private final int BLUETOOTH_REQUEST_CODE = 1;
    private SoundPool soundPool;
    private QrConfig options;
    /**
     * Set true on each onResume and false in onDestroy; the connection callbacks check it so they
     * neither save the device nor open another screen once this screen is destroyed.
     */
    boolean isDisplay = true;

    /**
     * Built on the first showBLEDialog call and reused after that.
     */
    DialogPlus tipDia;

    /**
     * The scanned twelve-hex-digit text, kept so connectDevice can still read it after the
     * Bluetooth-enable round trip through onActivityResult and the handler.
     */
    String IDStr;

    /**
     * True while a scanned code is being handled, so onResume does not restart the camera.
     */
    boolean isHandlingScan = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * A transparent toolbar with a white, multi-line title over the camera preview; mToolbar comes
     * from the view binding.
     */
    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.scan_qr));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected void initialize() {

        if (Build.VERSION.SDK_INT >= 21) {     //5.0以上透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //实例参数对象
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a QrConfig under extra_this_config; with no extras or no
        // such entry, bundle or options is null and the calls below throw NullPointerException.
        // The Symbol settings written next are static, so they are shared with QRTableActivity,
        // which writes the same fields.
        options = (QrConfig) bundle.get("extra_this_config");

        //设置扫码框扫描线
        Symbol.scanType = options.getScan_type();
        //扫描码
        Symbol.scanFormat = options.getCustombarcodeformat();
        //扫码区域全屏：true，扫码框内：false
        Symbol.is_only_scan_center = options.isOnly_center();
        // Holds the single beep loaded on the next line; onScanResult plays it when the config
        // asks for sound, and onDestroy releases the pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, QrConfig.getDing_path(), 1);
        //视觉
        sv.setType(options.getScan_view_type());
        sv.startScan();
        sv.setCornerColor(options.getCORNER_COLOR());
        sv.setLineSpeed(options.getLine_speed());
        sv.setLineColor(options.getLINE_COLOR());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is attached on every resume, and the camera restarted unless a scanned code
        // is still being handled, because onPause stops the preview.
        isDisplay = true;
        if(cp != null){
            cp.setScanCallback(resultCallback);
            if (!isHandlingScan) {
                cp.start();
            }
        }
        sv.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cp != null){
            cp.setFlash(false);
            cp.stop();
        }
        isDisplay = false;
        // Drops any message 1 still pending from onActivityResult, so judgeBLE cannot run after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(cp != null){
            cp.stop();
        }
        sv.onPause();
    }


    /**
     * Reached from the scan callback once the text matches; the Bluetooth check and the connection
     * that follow read the address from IDStr, which the callback has already set.
     */
    @SuppressLint("CheckResult")
    private void connFromId(String mac){
        //判断蓝牙
        judgeBLE();


    }

    /**
     * Three outcomes: without BLE support a toast is shown and scanning resumes; with BLE
     * supported but off the enable dialog opens; with BLE on the flow goes straight to
     * connectDevice. The handler also calls this again after the user enables Bluetooth, with
     * IDStr still holding the scanned code.
     */
    private void judgeBLE() {
        if (BleManager.getInstance().isSupportBle()) {
            if (!BleManager.getInstance().isBlueEnable()) {
                showBLEDialog();
            } else {
                //去建立连接
				connectDevice();
            }
        }else{
            ToastUtil.sw(getString(R.string.un_support_ble),0);
            resumeScan();
        }
    }

    /**
     * Clears isHandlingScan before restarting the preview so that a later onResume restarts it
     * too; used when the device lacks BLE or the user declines to enable it.
     */
    private void resumeScan() {
        isHandlingScan = false;
        if (cp != null) {
            cp.start();
        }
    }
    /**
     * The left button dismisses the dialog and resumes scanning; the right button dismisses it and
     * launches the system enable-Bluetooth request, whose answer arrives in onActivityResult under
     * BLUETOOTH_REQUEST_CODE. Because the dialog is built once, the listener created on the first
     * call serves every later show.
     */
    public void showBLEDialog() {

        if (tipDia == null){
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
                @Override
                public void onLeftClick(DialogPlus mDialog, View view) {
                    mDialog.dismiss();
                    resumeScan();
                }

                @Override
                public void onRightClick(DialogPlus mDialog, View view) {
                    mDialog.dismiss();
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_CODE);
                }
            });
        }

        tipDia.show();

    }
    /**
     * Message 1, posted by onActivityResult 500 ms after Bluetooth is enabled, reruns judgeBLE on
     * the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                judgeBLE();
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BLUETOOTH_REQUEST_CODE:
                //判断蓝牙是否打开成功
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // isHandlingScan stays true on this path, so the onResume that follows
                        // leaves the camera stopped; judgeBLE then reruns 500 ms later and, if
                        // Bluetooth now reports enabled, goes on to connectDevice.
                        handler.sendEmptyMessageDelayed(1, 500);
                        L.i("onActivityResult", "蓝牙打开成功");
                        break;
                    // On cancel the pending scan is dropped. The screen goes back to scanning
                    // through onResume.
                    case Activity.RESULT_CANCELED:
                        isHandlingScan = false;
                        L.i("onActivityResult", "蓝牙打开失败");
                        break;
                }
                break;
        }
    }

    /**
     * Handles each decoded code: it plays the optional beep, turns off the flash and stops the
     * preview, then either starts the Bluetooth flow or closes the screen.
     */
    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            if (options.isPlay_sound()) {
                // Plays sample 1, the one loaded in initialize, at full volume on both channels,
                // priority 0, no loop, normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }

            if(cp != null){
                cp.setFlash(false);
            }
            if (cp != null) {
                cp.stop();
            }

            //校验扫描结果是否为MAC地址格式
            if (result.matches("([A-Fa-f0-9]{2}){5}[A-Fa-f0-9]{2}")) {
                // Reached only when the whole text is twelve hex digits, because matches needs the
                // full string to fit: A1B2C3D4E5F6 passes, while A1:B2:C3:D4:E5:F6 or eleven
                // digits go to the else branch. isHandlingScan becomes true before the Bluetooth
                // steps so that the onResume after the enable dialog does not restart scanning.
                IDStr = result;
                isHandlingScan = true;
                connFromId(OtherUtils.handlerMacStr1(result));
            } else {
                // Any other text closes the screen with an error toast instead of scanning again.
                ToastUtil.sw(getString(R.string.qr_code_error), 0);
                AppMgr.getInstance().closeAct(getActivity());
            }
        }

        @Override
        public void onScanFaile() {
        }

    };


    /**
     * If the device stored through getSPBleDevice is present (as OtherUtils.isBleDeviceNull judges
     * it) and still connected, it is disconnected first; then the method connects to IDStr as
     * passed through OtherUtils.handlerMacStr1. onStartConnect shows the progress dialog, a
     * failure hides it, shows a toast and closes the screen, and a success continues in
     * onConnectSuccess.
     */
    private void connectDevice() {
        //查看是否建立连接
        if(!OtherUtils.isBleDeviceNull(getSPBleDevice())){
            if(BleManager.getInstance().isConnected(getSPBleDevice())){
                //断开连接
                BleManager.getInstance().disconnect(getSPBleDevice());
            }
        }

        //开始建立连接
        BleManager.getInstance().connect(OtherUtils.handlerMacStr1(IDStr), new BleGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                L.i("onConnectionStateChange", "status = "+status+"newState = "+newState);
            }

            @Override
            public void onStartConnect() {
                L.i("onStartConnect","onStartConnect");
                showProgressDialog();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                L.i("onConnectFail", "Code = "+exception.getCode()+"Description = "+exception.getDescription());
                ToastUtil.sw(getString(R.string.conn_error_title),0);
                hideProgressDialog();

                AppMgr.getInstance().closeAct(getActivity());

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //建立连接成功之后订阅通知
                notifyData(bleDevice);

                // isBindBle returns false, so this branch runs on each connection. bindChair sends
                // OtherUtils.handlerMacStr of the device MAC together with
                // BaseSPManager.getProvinceCity(), and when it succeeds getUserInfo is fetched and
                // saved before routing. The else branch below routes the same way without the two
                // network calls.
                if(!isBindBle(bleDevice)){
                    //建立数据的绑定
                    RetrofitClient.getHttpServices()
                            .bindChair(OtherUtils.handlerMacStr(bleDevice.getMac()),BaseSPManager.getProvinceCity())
                            .compose(new NetworkTransformer<String>(QRActivity.this,false))
                            .subscribe(new RxCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    //重新获取用户信息
                                    RetrofitClient.getHttpServices()
                                            .getUserInfo()
                                            .compose(new NetworkTransformer<UserInfoBean>(QRActivity.this,false))
                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                @Override
                                                public void onSuccess(UserInfoBean userInfoBean) {
                                                    //保存信息数据
                                                    putSPUserInfo(userInfoBean);


                                                    // The timer flag is set and the progress dialog
                                                    // hidden only after the user info is saved, because
                                                    // the routing below reads user info back from
                                                    // storage.
                                                    BaseSPManager.setIsOpenBleTimer(true);

                                                    hideProgressDialog();
                                                    //保存之后去判断用户是新用户还是老用户，
                                                    L.i("onConnectSuccess", "onConnectSuccess");
                                                    if (isDisplay) {
                                                        QRActivity.this.putSPBleDevice(bleDevice);
                                                        // Routing: a stored sex of 0 opens UserInfoActivity
                                                        // and closes this screen; otherwise
                                                        // OtherUtils.judgeIsGear0, given the stored user and
                                                        // the device, picks GearsSettingActivity with the
                                                        // extra connect, or MyDeviceActivity. None of this
                                                        // runs when isDisplay is false, although the bind
                                                        // and the user info have already been saved.
                                                        if(SPUtil.readObjG("userinfo", UserInfoBean.class).getSex() == 0){
                                                            //无性别，说明为新用户
                                                            GActHelper.startAct(QRActivity.this.getActivity(), UserInfoActivity.class);
                                                            //销毁
                                                            AppMgr.getInstance().closeAct(QRActivity.this.getActivity());
                                                        }else {
                                                            //有性别,判断是新设备还是老设备
                                                            if(OtherUtils.judgeIsGear0(getSPUserInfo(),bleDevice)){
                                                                //新设备，跳转档位设定界面
                                                                GActHelper.startAct(QRActivity.this.getActivity(), GearsSettingActivity.class,"connect");
                                                                // Posts event 10000 with no payload just before
                                                                // finishing; the MyDeviceActivity branch does the
                                                                // same.
                                                                EventBusUtils.post(10000,null);

                                                                QRActivity.this.finish();
                                                            }else {



                                                                //非新设备，直接跳转MyDeviceActivity
                                                                GActHelper.startAct(QRActivity.this.getActivity(), MyDeviceActivity.class);

                                                                EventBusUtils.post(10000,null);

                                                                QRActivity.this.finish();
                                                            }

                                                        }

                                                    }
                                                }
                                            });
                                }
                            });
                }else{
                    //说明不用绑定直接连接


                    BaseSPManager.setIsOpenBleTimer(true);

                    hideProgressDialog();
                    //保存之后去判断用户是新用户还是老用户，
                    L.i("onConnectSuccess", "onConnectSuccess");
                    if (isDisplay) {
                        QRActivity.this.putSPBleDevice(bleDevice);
                        if(SPUtil.readObjG("userinfo", UserInfoBean.class).getSex() == 0){
                            //无性别，说明为新用户
                            GActHelper.startAct(QRActivity.this.getActivity(), UserInfoActivity.class);
                            //销毁
                            AppMgr.getInstance().closeAct(QRActivity.this.getActivity());
                        }else {
                            //有性别,判断是新设备还是老设备
                            if(OtherUtils.judgeIsGear0(getSPUserInfo(),bleDevice)){
                                //新设备，跳转档位设定界面
                                GActHelper.startAct(QRActivity.this.getActivity(), GearsSettingActivity.class,"connect");
                                EventBusUtils.post(10000,null);
                                QRActivity.this.finish();
                            }else {
                                //非新设备，直接跳转MyDeviceActivity
                                GActHelper.startAct(QRActivity.this.getActivity(), MyDeviceActivity.class);
                                EventBusUtils.post(10000,null);

                                QRActivity.this.finish();
                            }

                        }

                    }
                }

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        });
    }


    /**
     * 订阅数据
     */
    private void notifyData(final BleDevice mBle) {
        // Subscribes to every characteristic of every discovered service whose upper-cased UUID is
        // one of the three listed, and ignores the rest. Each subscription's callback captures its
        // own characteristic and service, so it can parse by UUID and later stop only its own
        // notifications.
        List<BluetoothGattService> mServiceList = BleManager.getInstance().getBluetoothGattServices(mBle);
        if(mServiceList != null && mServiceList.size() > 0){
            for(BluetoothGattService BGS : mServiceList){
                List<BluetoothGattCharacteristic> mCharList = BleManager.getInstance().getBluetoothGattCharacteristics(BGS);
                for(final BluetoothGattCharacteristic characteristic : mCharList){
                    //仅订阅以下三种特征

                    switch (String.valueOf(characteristic.getUuid()).toUpperCase()){
                        // UUID.toString gives lowercase hex, so the upper-casing on the switch is
                        // what lets these upper-case literals match.
                        case "00001524-1212-EFDE-1523-785FEABCD123":
                        case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                        case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                            BleManager.getInstance().notify(
                                    mBle,
                                    BGS.getUuid()+"",
                                    characteristic.getUuid()+"",
                                    new BleNotifyCallback() {
                                        @Override
                                        public void onNotifySuccess() {
                                        }

                                        @Override
                                        public void onNotifyFailure(BleException exception) {

                                        }

                                        @Override
                                        public void onCharacteristicChanged(byte[] data) {
                                            int sitEle = 0;
                                            int backEle = 0;
                                            int gearsInt = 0;
                                            if(data.length > 0){
                                                // With the spacing flag set, formatHexString writes
                                                // each byte as two hex digits separated by spaces,
                                                // so splitting on a space yields one token per byte;
                                                // for example bytes 0x02 0x01 0x14 become 02, 01 and
                                                // 14.
                                                String mValue = HexUtil.formatHexString(data, true);
                                                String[] dataStrings = mValue.split(" ");

                                                //获取特征UUID
                                                String mUUid = String.valueOf(characteristic.getUuid()).toUpperCase();
                                                // For the first two UUIDs a packet needs at least 8
                                                // bytes: byte 0 gives sitEle, byte 3 backEle and
                                                // byte 7 gearsInt, each from 0 to 255. For the
                                                // third, the first two bytes must read 0201 or 0401
                                                // and the packet needs at least 10 bytes, using
                                                // bytes 2, 5 and 9. Shorter or other packets leave
                                                // all three at 0.
                                                switch(mUUid){
                                                    case "00001524-1212-EFDE-1523-785FEABCD123":
                                                    case "6E400002-B5A3-F393-E0A9-E50E24DCCA9E":
                                                        if(dataStrings.length > 7){
                                                            sitEle = Integer.valueOf(dataStrings[0],16);
                                                            backEle = Integer.valueOf(dataStrings[3],16);
                                                            gearsInt = Integer.valueOf(dataStrings[7],16);
                                                        }
                                                        break;
                                                    case "6E40FC02-B5A3-F393-E0A9-E50E24DCCA9E":
                                                        // With fewer than two bytes the key is empty and
                                                        // matches neither case.
                                                        String tempString = dataStrings.length > 1 ? dataStrings[0]+dataStrings[1] : "";
                                                        switch (tempString){
                                                            case "0201":
                                                            case "0401":
                                                                // Example: bytes 02 01 14 00 00 0A 00 00 00 03 give
                                                                // the key 0201, sitEle 0x14 = 20, backEle 0x0A = 10
                                                                // and gearsInt 3.
                                                                if(dataStrings.length > 9){
                                                                    //获取平板电动推杆
                                                                    sitEle = Integer.valueOf(dataStrings[2],16);
                                                                    //获取靠背电动推杆
                                                                    backEle = Integer.valueOf(dataStrings[5],16);
                                                                    //获取档位信息
                                                                    gearsInt = Integer.valueOf(dataStrings[9],16);
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }

                                                //订阅数据UI
                                                L.i("订阅数据","sitEle = "+sitEle+"backEle = "+backEle+"gearsInt = "+gearsInt);
                                                // The values are stored, and this characteristic's
                                                // notifications stopped, only once sitEle and
                                                // gearsInt are both non-zero; until then each packet
                                                // is parsed again. backEle may be 0.
                                                if(sitEle != 0 && gearsInt != 0){
                                                    //获取初始化数据
                                                    BaseSPManager.setIsGetInitData(true);
                                                    BaseSPManager.setSitEle(sitEle);
                                                    BaseSPManager.setBackEle(backEle);
                                                    BaseSPManager.setGears(gearsInt);

                                                    //停止通知
                                                    BleManager.getInstance().stopNotify(mBle,BGS.getUuid()+"",characteristic.getUuid()+"");
                                                }


                                            }
                                        }
                                    });
                            break;
                    }
                }
            }
        }


    }


    /**
     * Wired to touch_light by QRActivity_ViewBinding through a debouncing listener; it calls the
     * no-argument setFlash on the preview.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_light:
                L.i("touch_light","touch_light = touch_light");
                if (cp != null) {
                    cp.setFlash();
                }
                break;
        }
    }

    public boolean isBindBle(BleDevice device){
        //始终按未绑定处理，每次连接都重新绑定
        return false;
    }
}
