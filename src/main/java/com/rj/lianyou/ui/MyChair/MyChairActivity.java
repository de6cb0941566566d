/*
 * Shows the user's bound chairs in a two-column grid and connects the phone to one of them over
 * Bluetooth LE. getData loads the list from the server, and handleDatas moves the chair matching
 * the stored device to the front. Tapping a chair's picture checks isHasBle against scanDatas2,
 * waits, then runs judgeBLE(mac) → connectDevice. A successful connect stores the device, binds it
 * on the server and refreshes the cached user info before the activity closes. onResume reloads
 * the list, asks for Bluetooth permissions and starts MyService through judgeBLE(). EventBus
 * events fill scanDatas2 and open gear or tip dialogs, gated by the isDisPlay and isActivity
 * flags.
 */
package com.rj.lianyou.ui.MyChair;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.MyChairAdapter;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.service.MyService;
import com.rj.lianyou.ui.connect.ConnectActivity2;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.OnlyBottomDecoration;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChairActivity extends ToolbarActivity {

    BaseToolbar mToolbar;

    @Override
    protected void initToolbar() {
        // Title mode 0 with setSingleLine(false) lets a long title wrap onto a second line instead
        // of being cut off.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ContextUtil.getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.my_chair));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    RecyclerView recycler;
    LinearLayout add_chairs;
    List<BindBean> datas;
    MyChairAdapter adapter;
    int count;
    int reConnCount = 2;
    BleScanCallback callback;
    /**
     * Devices seen while scanning, kept unique by MAC: onScanning returns early when a device with
     * the same MAC is already in the list.
     */
    List<BleDevice> scanDatas1;
    /**
     * Devices treated as nearby; isHasBle reads only this list. Event status 123 replaces it with
     * the list carried by the event.
     */
    List<BleDevice> scanDatas2;
    /**
     * Kept as fields so onDestroy can dismiss them if they are still open.
     */
    DialogPlus tipDia, unbindDia;
    /**
     * Last gear reported by an event with status 1 that differed from the gear stored for the
     * current chair. The dialogs' left buttons send it to the server; 0 means there is nothing to
     * send.
     */
    int currentGears;

    /**
     * isShow is passed to NetworkTransformer for this request only. The result is first passed to
     * OtherUtils.changeBleInfo, then reordered by handleDatas, then given to the adapter.
     */
    public void getData(boolean isShow) {
        RetrofitClient.getHttpServices().getBindChair()
                .compose(new NetworkTransformer<List<BindBean>>(this, isShow))
                .subscribe(new RxCallback<List<BindBean>>() {
                    @Override
                    public void onSuccess(List<BindBean> results) {
                        OtherUtils.changeBleInfo(results);
                        datas.clear();
                        // datas is reassigned to the reordered list, so the position-based lookups
                        // in the click listeners read the same list the adapter shows.
                        datas = handleDatas(results);
                        adapter.setNewData(datas);
                    }
                });
    }

    /**
     * Moves the first chair whose equipment_name equals the stored device's MAC, as formatted by
     * handlerMacStr, to index 0, and returns the same list, changed in place. Example: [A, B, C]
     * with C matching gives key 2; C is removed and reinserted at the front, giving [C, A, B].
     * Null or empty results, or no stored device, return the input unchanged.
     */
    public List<BindBean> handleDatas(List<BindBean> results) {
        int key = 0;
        // The label sits on the if block, so break search leaves both the loop and the block at
        // the first match.
        search:
        if (results != null && results.size() > 0 && !OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            for (int i = 0; i < results.size(); i++) {
                String key1 = results.get(i).getEquipment_name();
                String key2 = OtherUtils.handlerMacStr(getSPBleDevice().getMac());
                L.i("handleDatas", "key1 = " + key1 + "\n" + "key2 = " + key2 + "\n" + "key3 = " + i);
                if (results.get(i).getEquipment_name().equals(OtherUtils.handlerMacStr(getSPBleDevice().getMac()))) {
                    key = i;
                    break search;
                }
            }
        }
        // key 0 covers two cases: no chair matched, or the matching chair is already first.
        // Neither needs a move.
        if (key != 0) {
            BindBean bean = results.get(key);
            results.remove(key);
            results.add(0, bean);
        }
        return results;
    }

    @Override
    protected void initialize() {
        initRecycler();
    }

    /**
     * The lists must exist before the adapter is built, because the adapter receives datas
     * directly.
     */
    private void initRecycler() {
        datas = new ArrayList<>();
        scanDatas1 = new ArrayList<>();
        scanDatas2 = new ArrayList<>();
        recycler.addItemDecoration(new OnlyBottomDecoration(10));
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MyChairAdapter(R.layout.item_connect, datas);
        recycler.setAdapter(adapter);
        // A long press on an item opens an unbind confirmation. The left button (yes) unbinds the
        // chair on the server; the right button only closes the dialog.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                L.i("位置", "position = " + position);
                unbindDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.unbind), getString(R.string.unbind_msg), getString(R.string.yes), getString(R.string.none), new DiaLogUtils.OnMyTipDiaListener() {
                    @Override
                    public void onLeftClick(DialogPlus dia, View v) {
                        // position is captured at long-press time, and the bean is read from datas
                        // only when the user confirms.
                        final BindBean bean = datas.get(position);
                        if (bean != null) {
                            RetrofitClient.getHttpServices().unBindBleDevice(bean.getEquipment_name())
                                    .compose(new NetworkTransformer<String>(getActivity(), false))
                                    .subscribe(new RxCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            if (unbindDia != null) {
                                                unbindDia.dismiss();
                                            }
                                            // The user-info refresh runs on its own and is not
                                            // waited for; the cached user info is replaced
                                            // whenever it returns.
                                            RetrofitClient.getHttpServices().getUserInfo()
                                                    .compose(new NetworkTransformer<>(getActivity(), false))
                                                    .subscribe(new RxCallback<UserInfoBean>() {
                                                        @Override
                                                        public void onSuccess(UserInfoBean userInfoBean) {
                                                            putSPUserInfo(userInfoBean);
                                                        }
                                                    });
                                            // Only unbinding the chair that is currently stored
                                            // posts status 3 and tears down the Bluetooth
                                            // connection; other chairs are only removed from the
                                            // list.
                                            if (!OtherUtils.isBleDeviceNull(getSPBleDevice()) && OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                                                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(3).build());
                                                // The finally block removes the stored "ble_device"
                                                // preference even if disconnecting or closing the
                                                // GATT throws.
                                                try {
                                                    BleManager.getInstance().disconnectAllDevice();
                                                    if (BleManager.getInstance().getBluetoothGatt(getSPBleDevice()) != null && BleManager.getInstance().getBluetoothGatt(getSPBleDevice()) != null) {
                                                        BleManager.getInstance().getBluetoothGatt(getSPBleDevice()).close();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    SPUtil.remove("ble_device");
                                                }
                                            }
                                            // Removes the row from the adapter locally instead of
                                            // reloading the list from the server.
                                            adapter.remove(position);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onRightClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so no normal click follows it.
                unbindDia.show();
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final BindBean item = datas.get(position);
                switch (view.getId()) {
                    // Three cases. If the tapped chair is the stored device, the activity just
                    // closes. If a different chair is stored, any live connection is dropped and
                    // the app waits 1 s before connecting. If no chair is stored, it waits 2 s
                    // before connecting. In the last two cases, a chair missing from scanDatas2
                    // only shows a toast.
                    case R.id.connect_pic:
                        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(item.getEquipment_name())) {
                                AppMgr.getInstance().closeAct(getActivity());
                            } else {
                                // The equipment_name is the handlerMacStr form of a MAC; isHasBle
                                // converts it back before comparing it with BleDevice.getMac().
                                if (isHasBle(item.getEquipment_name())) {
                                    if (BleManager.getInstance().isConnected(getSPBleDevice())) {
                                        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(3).build());
                                        BleManager.getInstance().disconnectAllDevice();
                                    }
                                    // The 1 s timer puts a gap between disconnecting the old chair
                                    // and connecting the new one. The isActivity check drops the
                                    // connect if the activity has been destroyed in the meantime.
                                    Observable.timer(1, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxCallback<Long>() {
                                                @Override
                                                public void onSuccess(Long aLong) {
                                                    if (isActivity) {
                                                        // handlerMacStr1 is the same conversion isHasBle
                                                        // uses to compare against BleDevice.getMac(), so
                                                        // connect receives the MAC in that form.
                                                        judgeBLE(OtherUtils.handlerMacStr1(item.getEquipment_name()));
                                                    }
                                                }
                                            });
                                } else {
                                    ToastUtil.sw(getString(R.string.no_near), 0);
                                }
                            }
                        } else {
                            if (isHasBle(item.getEquipment_name())) {
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RxCallback<Long>() {
                                            @Override
                                            public void onSuccess(Long aLong) {
                                                judgeBLE(OtherUtils.handlerMacStr1(item.getEquipment_name()));
                                            }
                                        });
                            } else {
                                ToastUtil.sw(getString(R.string.no_near), 0);
                            }
                        }
                        break;
                    // The MAC and the name labels both open the rename dialog, whose text field
                    // starts empty.
                    case R.id.connect_mac:
                    case R.id.connect_name:
                        DiaLogUtils.showEditDia(getActivity(), getString(R.string.input_nick_name), "", getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(final DialogPlus dia, View v, String result) {
                                // After a successful rename, the dialog closes and the list
                                // reloads without a progress display, so the new nickname appears.
                                RetrofitClient.getHttpServices().changeName(item.getEquipment_name(), result)
                                        .compose(new NetworkTransformer<String>(getActivity()))
                                        .subscribe(new RxCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                dia.dismiss();
                                                getData(false);
                                            }
                                        });
                            }
                        });
                        break;
                }
            }
        });
    }

    DialogPlus bleDia;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_chairs:
                GActHelper.startAct(getContext(), ConnectActivity2.class);
                break;
        }
    }

    /**
     * isFromResult is the MAC to connect to. If BLE is unsupported, a toast is shown and the
     * activity closes. If Bluetooth is off, the enable dialog opens and no connect is attempted;
     * the user must tap the chair again.
     */
    private void judgeBLE(String isFromResult) {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), 0);
            AppMgr.getInstance().closeAct(getActivity());
        } else {
            if (!BleManager.getInstance().isBlueEnable()) {
                showBLEDialog();
            } else {
                connectDevice(isFromResult);
            }
        }
    }

    /**
     * Runs the same checks as judgeBLE(String), but ends by starting MyService when it is not
     * already running. Before that it sets the close-scan preference to false.
     */
    private void judgeBLE() {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), 0);
            AppMgr.getInstance().closeAct(getActivity());
        } else {
            if (!BleManager.getInstance().isBlueEnable()) {
                showBLEDialog();
            } else {
                if (!isServiceWork(getContext(), MyService.class.getName())) {
                    BaseSPManager.setCloseScanService(false);
                    startService(new Intent(getActivity(), MyService.class));
                }
            }
        }
    }

    /**
     * The dialog is built once and reused on later calls. The right button asks the system to turn
     * Bluetooth on, and the answer arrives in onActivityResult under BLUETOOTH_REQUEST_CODE.
     */
    public void showBLEDialog() {
        if (bleDia == null)
            bleDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
                @Override
                public void onLeftClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, BLUETOOTH_REQUEST_CODE);
                }
            });
        bleDia.show();

    }

    /**
     * Request code 1 is compared only against requestCode in onActivityResult; it is unrelated to
     * the handler's message 1.
     */
    private final int BLUETOOTH_REQUEST_CODE = 1;

    /**
     * If Bluetooth was turned on, judgeBLE() is scheduled through the handler 500 ms later; if the
     * request was cancelled, only a log line is written.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK://打开蓝牙
                    handler.sendEmptyMessageDelayed(1, 500);
                    L.i("onActivityResult", "蓝牙打开成功");
                    break;
                case RESULT_CANCELED:
                    L.i("onActivityResult", "蓝牙打开失败");
                    break;
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity.
     * Message 1 runs judgeBLE(); onDestroy removes any pending message 1 so it cannot run
     * afterwards.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    judgeBLE();
                    break;
            }
        }
    };

    /**
     * Connects by MAC string. A failure posts status 4, hides the progress dialog and shows an
     * error card. A success stores the device and starts this network chain: fetch user info, bind
     * the chair with the gear getGear reads from that info, fetch user info again, save it, then
     * close the activity.
     */
    private void connectDevice(String isFromResult) {
        L.i("connectDevice", "macStr = " + isFromResult);
        BleManager.getInstance().connect(isFromResult, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                showProgressDialog(getString(R.string.ble_connecting) + "...");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(4).build());
                hideProgressDialog();
                L.i("connect_state", "onConnectFail = " + count);
                showErrorDia();
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                putSPBleDevice(bleDevice);
                // The first user-info fetch only supplies the gear for the bind call; the second
                // one stores the state after the bind.
                RetrofitClient.getHttpServices().getUserInfo()
                        .compose(new NetworkTransformer<UserInfoBean>(getActivity(), false))
                        .subscribe(new RxCallback<UserInfoBean>() {
                            @Override
                            public void onSuccess(UserInfoBean userInfoBean) {
                                RetrofitClient.getHttpServices().bindBleDevice(OtherUtils.handlerMacStr(bleDevice.getMac()), getGear(bleDevice.getMac(), userInfoBean))
                                        .compose(new NetworkTransformer<String>(getActivity(), false))
                                        .subscribe(new RxCallback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                RetrofitClient.getHttpServices().getUserInfo()
                                                        .compose(new NetworkTransformer<>(getActivity(), false))
                                                        .subscribe(new RxCallback<UserInfoBean>() {
                                                            @Override
                                                            public void onSuccess(UserInfoBean userInfoBean) {
                                                                putSPUserInfo(userInfoBean);
                                                                AppMgr.getInstance().closeAct(getActivity());
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
                // These three steps run at once on success, without waiting for the bind chain.
                // getData(true) reloads the list with a progress display.
                hideProgressDialog();
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(4).build());
                getData(true);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                L.i("onDisConnected", "onDisConnected");
                // Closing the GATT on every disconnect releases that Bluetooth client connection.
                gatt.close();
            }
        });
    }

    /**
     * A new error card is built for each failed connect and is not kept in a field, so onDestroy
     * does not dismiss it.
     */
    private void showErrorDia() {
        DialogPlus errorDia = DiaLogUtils.showCardDia(getActivity(), getString(R.string.conn_error_title), getString(R.string.conn_error_content));
        errorDia.show();
    }

    /**
     * isActivity is true from onResume until onDestroy and stops delayed callbacks from touching a
     * destroyed activity. isDisPlay is true only between onResume and onPause and gates the
     * dialogs opened by events.
     */
    boolean isActivity = true;
    boolean isDisPlay = true;

    @Override
    protected void onResume() {
        // The flags are set before super.onResume, so events delivered during the resume see the
        // activity as visible.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // When rows are already shown, the reload runs without a progress display; the first load
        // shows one.
        if (adapter != null && adapter.getData().size() > 0) {
            getData(false);
        } else {
            getData(true);
        }
        // If any Bluetooth permission is missing, getPermission asks for it and calls judgeBLE()
        // itself once everything is granted.
        if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
            getPermission();
        } else {
            judgeBLE();
        }
        // onResume runs many times, and the isRegistered check keeps the subscriber from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startScan() {
        L.i("startScan", "startScan");
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                L.i("onScanning", "data_1_mac =" + bleDevice.getMac());
                if (scanDatas1 != null && scanDatas1.size() > 0) {
                    for (BleDevice data : scanDatas1) {
                        if (data.getMac().equals(bleDevice.getMac())) {
                            L.i("蓝牙设备信息chair", "\nName = " + data.getName() + "\nMac = " + data.getMac() + "\ndatas = " + scanDatas1.size());
                            return;
                        }
                    }
                }
                scanDatas1.add(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                L.i("扫描结束", "data_1 =" + scanDatas1.size());
                for (BleDevice data : scanDatas1) {
                    for (BleDevice bleDevice : scanResultList) {
                        if (bleDevice.getMac().equals(data.getMac())) {
                            scanDatas2.add(data);
                        }
                    }
                }
                L.i("扫描结束", "data_2 =" + scanDatas2.size());
                for (BleDevice data : scanDatas2) {
                    L.i("扫描结束", "data_2_mac =" + data.getMac());
                }
                if (isActivity) {
                    startScan();
                }
            }
        });
    }

    /**
     * Each permission result arrives separately. Any denial closes every activity. judgeBLE() runs
     * once, on the first callback that finds all granted.
     */
    private void getPermission() {
        // A one-element array acts as a mutable flag, because a local captured by the anonymous
        // Consumer must be effectively final.
        final boolean[] handled = {false};
        RxPermissionsUtil.requestMore(getActivity(), Constants.ble_permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                // A denial closes every activity, but the check below still runs for this
                // callback.
                if (!permission.granted) {
                    AppMgr.getInstance().closeAllActs();
                }
                // Example with permissions A and B: the callback for A finds B still missing and
                // does nothing; the callback for B finds both granted, sets handled and runs
                // judgeBLE().
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions) && !handled[0]) {
                    handled[0] = true;
                    L.i("RxPermissionsUtil", "RxPermissionsUtil");
                    judgeBLE();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Setting isActivity to false first makes the pending 500 ms and 1 s timers return without
        // showing dialogs or connecting.
        isActivity = false;
        DiaLogUtils.dismissShowing(tipDia, unbindDia, bleDia, gearDia, cautionShowDia,
                remindShowDia, appraiseShowDia);
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Once paused, events with status 1 and 2 are still received, but they no longer open
        // dialogs.
        isDisPlay = false;
        super.onPause();
    }

    /**
     * Delivered on the main thread. Status 1 reports a gear, status 2 asks for a tip dialog, and
     * status 123 supplies a new nearby-device list. In every dialog case, getWhere() 0 plays sound
     * and vibration and 1 stays silent; other values show nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel model) {
        switch (model.getStatus()) {
            case 1:
                if (isDisPlay) {
                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + model.getGears());
                    // This local datas hides the adapter's field; it holds the bound chairs from
                    // the cached user info, not the displayed list.
                    List<BindBean> datas = getSPUserInfo().getEquipment_name();
                    if (datas != null) {
                        for (BindBean data : datas) {
                            // The stored gear is a string parsed with Integer.parseInt, which
                            // throws NumberFormatException if it is not numeric. Example: stored
                            // gear "2" and a reported gear of 3 for the current chair set
                            // currentGears to 3 and open the gear dialog.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(data.getEquipment_name()) && Integer.parseInt(data.getGear()) != model.getGears()) {
                                currentGears = model.getGears();
                                if (model.getWhere() == 0) {
                                    showCusGearDia(getActivity(), true);
                                } else if (model.getWhere() == 1) {
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                L.i("警示定时器", "7");
                if (isDisPlay) {
                    // dialog_type 5, 6 and 7 open the caution, remind and appraise dialogs; any
                    // other type is ignored.
                    switch (model.getDialog_type()) {
                        case 5:
                            if (model.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusCautionDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (model.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusRemindDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (model.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), true);
                            } else if (model.getWhere() == 1) {
                                showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), false);
                            }
                            break;
                    }
                }
                break;
            case 123:
                if (isActivity) {
                    // Replaces the whole list with the event's list rather than merging, so
                    // isHasBle sees only the latest report.
                    scanDatas2 = model.getBleDatas();
                }
                break;
        }
    }

    /**
     * Shown only while isActivity is true; it beeps and vibrates for 500 ms when the voice and
     * vibrate preferences are on. The left button sends currentGears for dialogType 4 when it is
     * non-zero, then always closes. The right button opens gear settings for type 4 and the health
     * guide for types 5 and 7.
     */
    public void showTipDia(int dialogType, int typeMsg) {
        if (isActivity) {
            if (BaseSPManager.getVoice()) {
                BeeAndVibrateManager.playVoice(getContext());
            }
            if (BaseSPManager.getVibrate()) {
                BeeAndVibrateManager.vibrate(getContext(), 500);
            }
            tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), dialogType, typeMsg, new DiaLogUtils.OnMyDeviceTipListener() {
                @Override
                public void onLeftClick(final DialogPlus dialog, int dialogType, int typeMsg) {
                    // The gear is changed on the server first. Only after that succeeds is the
                    // user info fetched again and cached, and the confirmation toast shown.
                    if (dialogType == 4 && currentGears != 0) {
                        RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                .compose(new NetworkTransformer<String>(MyChairActivity.this))
                                .subscribe(new RxCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        RetrofitClient.getHttpServices().getUserInfo()
                                                .compose(new NetworkTransformer<UserInfoBean>(MyChairActivity.this, false))
                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean userInfoBean) {
                                                        putSPUserInfo(userInfoBean);
                                                        ToastUtil.sw(getString(R.string.gears_error3), 0);
                                                    }
                                                });
                                    }
                                });
                    }
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(final DialogPlus dialog, int dialogType, int typeMsg) {
                    switch (dialogType) {
                        case 4:
                            GActHelper.startAct(getContext(), GearsSettingActivity.class);
                            break;
                        case 5:
                            // Here typeMsg 8 maps to show_type 4, 9 to 5 and 10 to 6. Any other
                            // value passes "0" to HealthGuideActivity.
                            int show_type = 0;
                            switch (typeMsg) {
                                case 8:
                                    show_type = 4;
                                    break;
                                case 9:
                                    show_type = 5;
                                    break;
                                case 10:
                                    show_type = 6;
                                    break;
                            }
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, show_type + "");
                            break;
                        case 7:
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                            break;
                    }
                    dialog.dismiss();
                }
            });
            tipDia.show();
        }
    }

    /**
     * Returns true when any device in scanDatas2 has a getMac() equal to handlerMacStr1(macStr). A
     * null or empty list returns false.
     */
    public boolean isHasBle(String macStr) {
        if (scanDatas2 != null && scanDatas2.size() != 0) {
            for (BleDevice data : scanDatas2) {
                L.i("isHasBle", "bleDevice = " + data.getMac() + "\n" + "macStr = " + macStr);
                if (data.getMac().equals(OtherUtils.handlerMacStr1(macStr))) {
                    return true;
                }
            }
        }
        return false;
    }

    Dialog gearDia;

    /**
     * Any gear dialog already showing is closed at once, and a new one is built on the main thread
     * 500 ms later. act is the context for the builder. The left button sends currentGears to the
     * server; the right button opens gear settings.
     */
    public void showCusGearDia(final Activity act, final boolean isSound) {
        if (gearDia != null) {
            if (gearDia.isShowing()) {
                L.i("dismiss", "key = " + "value");
                gearDia.dismiss();
                gearDia = null;
            }
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        // Each event starts its own timer. If two arrive within 500 ms, the second
                        // timer finds the dialog shown by the first and closes it, so only the
                        // newest dialog stays open and held in gearDia.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        if (isSound) {
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(MyChairActivity.this.getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(MyChairActivity.this.getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dia) {
                                if (currentGears != 0) {
                                    RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                            .compose(new NetworkTransformer<String>(MyChairActivity.this))
                                            .subscribe(new RxCallback<String>() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    RetrofitClient.getHttpServices().getUserInfo()
                                                            .compose(new NetworkTransformer<UserInfoBean>(MyChairActivity.this, false))
                                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                                @Override
                                                                public void onSuccess(UserInfoBean userInfoBean) {
                                                                    putSPUserInfo(userInfoBean);
                                                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                                                }
                                                            });
                                                }
                                            });
                                }
                                dia.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dia) {
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dia.dismiss();
                            }
                        }).create();
                        // gearDia was just created, so this check passes and the dialog is shown.
                        if (!gearDia.isShowing()) {
                            gearDia.show();
                        }
                    }
                });

    }

    Dialog cautionShowDia;

    /**
     * Follows the same close-then-rebuild-after-500-ms pattern as showCusGearDia, but keeps its
     * own dialog in cautionShowDia. Nothing is shown and no sound is played when dialogType is 5
     * and typeMsg is 0.
     */
    public void showCusCautionDia(final int dialogType, final int typeMsg, final boolean isSound) {
        if (isActivity) {
            if (cautionShowDia != null) {
                if (cautionShowDia.isShowing()) {
                    L.i("dismiss", "key = " + "value");
                    cautionShowDia.dismiss();
                    cautionShowDia = null;
                }
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (!(dialogType == 5 && typeMsg == 0)) {
                                if (isSound) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(MyChairActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(MyChairActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                cautionShowDia = builder.setDiaType(dialogType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int dialogType, int typeMsg) {
                                        switch (dialogType) {
                                            case 5:
                                                int show_type = 0;
                                                // In these CustomTipDialog handlers, typeMsg 8 maps
                                                // to show_type 5, 9 to 4 and 10 to 6; any other
                                                // value passes "0".
                                                switch (typeMsg) {
                                                    case 8:
                                                        show_type = 5;
                                                        break;
                                                    case 9:
                                                        show_type = 4;
                                                        break;
                                                    case 10:
                                                        show_type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, show_type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
                                    }
                                }).create();
                                if (!cautionShowDia.isShowing()) {
                                    L.i("isShowing", "key = " + "value");
                                    cautionShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    Dialog remindShowDia;

    /**
     * Same shape as showCusCautionDia, held in remindShowDia. From onBleService it receives
     * dialogType 6, so the skip for 5 and 0 cannot trigger on that path.
     */
    public void showCusRemindDia(final int dialogType, final int typeMsg, final boolean isSound) {
        if (isActivity) {
            if (remindShowDia != null) {
                if (remindShowDia.isShowing()) {
                    L.i("dismiss", "key = " + "value");
                    remindShowDia.dismiss();
                    remindShowDia = null;
                }
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (!(dialogType == 5 && typeMsg == 0)) {
                                if (isSound) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(MyChairActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(MyChairActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                remindShowDia = builder.setDiaType(dialogType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int dialogType, int typeMsg) {
                                        switch (dialogType) {
                                            case 5:
                                                int show_type = 0;
                                                switch (typeMsg) {
                                                    case 8:
                                                        show_type = 5;
                                                        break;
                                                    case 9:
                                                        show_type = 4;
                                                        break;
                                                    case 10:
                                                        show_type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, show_type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
                                    }
                                }).create();
                                if (!remindShowDia.isShowing()) {
                                    L.i("isShowing", "key = " + "value");
                                    remindShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    Dialog appraiseShowDia;

    /**
     * Same shape as showCusCautionDia, held in appraiseShowDia. onBleService calls it with
     * dialogType 7.
     */
    public void showCusAppraiseDia(final int dialogType, final int typeMsg, final boolean isSound) {
        if (isActivity) {
            if (appraiseShowDia != null) {
                if (appraiseShowDia.isShowing()) {
                    L.i("dismiss", "key = " + "value");
                    appraiseShowDia.dismiss();
                    appraiseShowDia = null;
                }
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            if (!(dialogType == 5 && typeMsg == 0)) {
                                if (isSound) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(MyChairActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(MyChairActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                                appraiseShowDia = builder.setDiaType(dialogType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int dialogType, int typeMsg) {
                                        switch (dialogType) {
                                            case 5:
                                                int show_type = 0;
                                                switch (typeMsg) {
                                                    case 8:
                                                        show_type = 5;
                                                        break;
                                                    case 9:
                                                        show_type = 4;
                                                        break;
                                                    case 10:
                                                        show_type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, show_type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
                                    }
                                }).create();
                                if (!appraiseShowDia.isShowing()) {
                                    L.i("isShowing", "key = " + "value");
                                    appraiseShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Finds the bound chair in the user info whose equipment_name equals handlerMacStr(s), and
     * returns its gear string. Returns "0" when the list is null or empty or nothing matches.
     * Example: with a chair whose gear is "3", the bind call sends "3"; an unknown chair sends
     * "0".
     */
    public String getGear(String s, UserInfoBean userInfoBean) {
        List<BindBean> equipment_name = userInfoBean.getEquipment_name();
        if (equipment_name != null && equipment_name.size() > 0) {
            for (BindBean bindBean : equipment_name) {
                if (bindBean.getEquipment_name().equals(OtherUtils.handlerMacStr(s))) {
                    return bindBean.getGear();
                }
            }
        }
        return "0";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_chair;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }
}
