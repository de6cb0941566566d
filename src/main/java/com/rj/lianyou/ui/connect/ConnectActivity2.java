/*
 * Lists nearby BLE devices that the user has not yet bound, lets the user pick one to connect to,
 * and shows device alerts as dialogs while the screen is in front. Device lists come either from
 * this screen's own BleManager scan callbacks or from EventBus events with status 122 or 123. Both
 * paths check the user info saved in preferences, name each device, and feed the shared datas list
 * to ConnectAdapter. Tapping a device drops existing BLE connections and opens ConnectBleActivity,
 * and the toolbar button opens ConnectIDActivity. Two flags gate late asynchronous work:
 * isActivity goes false in onDestroy, and isDisPlay follows onResume and onPause. EventBus
 * registration happens in onResume and is undone in onDestroy.
 */
package com.rj.lianyou.ui.connect;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.ConnectAdapter;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BLEDeviceBean;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.BleDaoBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.custom.zbar.QrManager;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.network.ShowDialogOk2;
import com.rj.lianyou.network.api.OnCallbackclickView;
import com.rj.lianyou.ui.connect.BleConnect.ConnectBleActivity;
import com.rj.lianyou.ui.connect.IDConnect.ConnectIDActivity;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OnlyBottomDecoration;
import com.rj.lianyou.utils.OtherUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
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

/**
 * As the refresh listener, onRefresh only reruns the Bluetooth checks in judgeBLE; it does not
 * start a scan or change the list.
 */
public class ConnectActivity2 extends ToolbarActivity implements OnRefreshListener {

    BaseToolbar mToolbar;
    SmartRefreshLayout refresh;
    RecyclerView recycler;
    LinearLayout scan_qrc_conn;
    ConnectAdapter adapter;
    /**
     * Working list of unbound devices. It is the same list object handed to ConnectAdapter in
     * initRecycler, so clearing it or adding to it changes the adapter's data in place until
     * setNewData swaps in another list.
     */
    List<BLEDeviceBean> datas;
    List<BleDaoBean> daoDatas;
    /**
     * Rebuilt each time a scan finishes, from the entries of datas that the finished scan still
     * reported. The adapter then shows this list instead of datas.
     */
    List<BLEDeviceBean> overDatas;
    DialogPlus tipDia;
    /**
     * Tip shown once two or more devices are listed, asking the user to connect through the QR
     * code. The event path builds it once and reshows it afterwards.
     */
    DialogPlus connTipDia;
    TableRemindDialog remindDialog;
    TableRemindDialog duostandRemindDialog;
    TableAppraiseDialog appraiseDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    BleScanCallback callback;
    TextView no_ble_device;
    /**
     * Gear-change prompt built by showCusGearDia; each call replaces it.
     */
    Dialog gearDia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        // A multi-line title lets the connect title wrap. The right image is the toolbar's only
        // action and opens ID connection through rightClick.
        mToolbar.setTitleMode(1);
        mToolbar.setBackgroundColor(ContextUtil.getColor(R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.setTitle(getString(R.string.connect_title));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.addRightImage(R.drawable.conn_up, v -> rightClick());

    }

    @Override
    protected void initialize() {
        // initData must run before initRecycler, because the adapter is built with the datas
        // reference and would otherwise receive null.
        initData();
        initRecycler();
        // Both pull-to-refresh and load-more gestures are disabled, so the list changes only
        // through scan callbacks and BLE events.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
    }

    /**
     * Requests the BLE permission set and only logs each per-permission result. When everything is
     * granted the isHasAll branch just returns, so the checks in judgeBLE run only through
     * onResume or onRefresh.
     */
    private void getPermission() {
        RxPermissionsUtil.requestMore(getActivity(), Constants.ble_permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                boolean isAllGranted = permission.granted;
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
                    L.i("RxPermissionsUtil", "RxPermissionsUtil");
                    return;
                }
            }
        });
    }

    private void initData() {
        datas = new ArrayList<>();
    }

    /**
     * Two-column grid with bottom spacing. Tapping an item drops any existing connection before
     * the chosen device opens in ConnectBleActivity.
     */
    private void initRecycler() {
        recycler.addItemDecoration(new OnlyBottomDecoration(10));
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ConnectAdapter(R.layout.item_connect, datas);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Status 3 goes out to other subscribers before any disconnect. This activity's
                // own onBleService has no case for 3, so it ignores its own post.
                EventBus.getDefault().post(new EventBleModel.Builder().setStatus(3).build());
                // The GATT of the device saved in preferences is closed first, but only when
                // OtherUtils.isBleDeviceNull accepts it and the manager still holds a GATT for it.
                // After that, every device is disconnected.
                if (OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                    if (BleManager.getInstance().getBluetoothGatt(getSPBleDevice()) != null) {
                        BleManager.getInstance().getBluetoothGatt(getSPBleDevice()).close();
                    }
                }
                BleManager.getInstance().disconnectAllDevice();
                showProgressDialog();
                // Waits one second behind a progress dialog after closing and disconnecting before
                // opening ConnectBleActivity. The device is read from the adapter by position when
                // the item is tapped, not when the timer fires.
                final BleDevice tappedDevice = ((BLEDeviceBean) baseAdapter.getItem(position)).getBleDevice();
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long tick) {
                        hideProgressDialog();
                        GActHelper.startActForResult(getActivity(), ConnectBleActivity.class, CONN_BLE_REQUEST_CODE, tappedDevice);
                    }
                });

            }
        });
    }

    /**
     * Request codes that onActivityResult routes on: the Bluetooth enable prompt, the BLE connect
     * screen and the ID connect screen. They must stay distinct.
     */
    private final int BLUETOOTH_REQUEST_CODE = 1;
    private final int CONN_BLE_REQUEST_CODE = 2;
    private final int CONN_ID_REQUEST_CODE = 3;

    /**
     * Builds the "open Bluetooth" tip once and shows the same instance on later calls. Its right
     * button dismisses it and asks the system to enable Bluetooth; the answer comes back to
     * onActivityResult with BLUETOOTH_REQUEST_CODE.
     */
    public void showBLEDialog() {
        if (tipDia == null) {
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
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
        }
        tipDia.show();
    }

    /**
     * Opens the ID connect screen for a result; a RESULT_OK from it lands in onActivityResult and
     * shows the error card.
     */
    public void rightClick() {
        GActHelper.startActForResult(getActivity(), ConnectIDActivity.class, CONN_ID_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two blocks below are independent. A Bluetooth-enable result is handled here, and
        // since BLUETOOTH_REQUEST_CODE matches no case in the second block, it never shows the
        // error card.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    // 开启蓝牙功能成功
                    handler.sendEmptyMessageDelayed(1, 500);
                    L.i("onActivityResult", "蓝牙打开成功");
                    break;
                case RESULT_CANCELED:
                    // 开启蓝牙功能失败或用户取消开启
                    L.i("onActivityResult", "蓝牙打开失败");
                    break;
            }
        }
        // Either connect screen finishing with RESULT_OK shows the connection-error card. Any
        // other result code, including RESULT_CANCELED, shows nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONN_BLE_REQUEST_CODE:
                    showErrorDia();
                    break;
                case CONN_ID_REQUEST_CODE:
                    showErrorDia();
                    break;
            }
        }
    }

    /**
     * Posts status 4 on EventBus first, then builds and shows a new card dialog; a new card is
     * built on every call rather than cached.
     */
    private void showErrorDia() {
        EventBus.getDefault().post(new EventBleModel.Builder().setStatus(4).build());
        DiaLogUtils.showCardDia(getActivity(), getString(R.string.conn_error_title), getString(R.string.conn_error_content)).show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    /**
     * Starts a BleManager scan. Its callbacks grow datas while scanning, prune the list into
     * overDatas when the scan ends, and then call startScan again. Scanning therefore repeats back
     * to back until a callback finds isActivity false and returns before restarting.
     */
    private void startScan() {
        L.i("startScan", "startScan");
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                L.i("onScanStarted", "开始扫描");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // isActivity goes false in onDestroy. Results arriving after that are dropped, so
                // no view or dialog is touched on a destroyed screen.
                if (!isActivity) {
                    return;
                }
                if (isBindBle(bleDevice)) {
                    return;
                }
                L.i("蓝牙设备信息", "\nName = " + bleDevice.getName() + "\nMac = " + bleDevice.getMac());
                BLEDeviceBean deviceBean = new BLEDeviceBean(bleDevice, "");
                // Devices are deduplicated by MAC against datas, so each MAC appears at most once
                // while datas keeps growing.
                if (datas != null && datas.size() > 0) {
                    for (BLEDeviceBean bean : datas) {
                        if (bean.getBleDevice().getMac().equals(bleDevice.getMac())) {
                            L.i("蓝牙设备信息222conn", "\nName = " + bean.getNickName() + "\nMac = " + bean.getBleDevice().getMac() + "\ndatas = " + datas.size());
                            return;
                        }
                    }
                }

                // A device is listed only when its raw scan record is longer than six bytes and
                // holds the two expected values at indexes 5 and 6. A null or short record skips
                // the whole block, including the two-device check below.
                byte[] records = bleDevice.getScanRecord();
                if (records != null && records.length > 6) {
                    if (records[5] == 0x4D && records[6] == 0x57) {
                        UserInfoBean userModel = getSPUserInfo();
                        L.logBean("ConnectActivity", userModel);
                        // The nickname defaults to the MAC as formatted by
                        // OtherUtils.handlerMacStr. A bound entry with the same formatted MAC and
                        // a non-empty alias replaces it; when several entries match, the last one
                        // wins.
                        deviceBean.setNickName(OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()));
                        if (userModel != null) {
                            for (BindBean bean : userModel.getEquipment_name()) {
                                L.i("HomeDeviceBean", "usermodel中的 = " + bean.getEquipment_name() + "\n扫描出来的 = " + OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()) + "\n备注名 = " + bean.getAlias());
                                if (bean.getEquipment_name().equals(OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()))) {
                                    if (!TextUtils.isEmpty(bean.getAlias())) {
                                        deviceBean.setNickName(bean.getAlias());
                                    }
                                }
                            }
                        }
                        L.i("asdfqwe", "key = " + deviceBean.getNickName());
                        datas.add(deviceBean);
                        if (datas.size() == 0) {
                            L.i("tagaa", "key1 ");
                            no_ble_device.setVisibility(View.VISIBLE);
                        } else {
                            L.i("tagaa", "key2 ");
                            no_ble_device.setVisibility(View.GONE);
                        }
                        adapter.setNewData(datas);
                    }
                    // This check runs for any long-enough record, even when the current device was
                    // not added, so every later scan result re-tests the two-device threshold. The
                    // dialog is rebuilt only while it is not showing.
                    if (datas.size() >= 2) {
                        if (!connTipDia.isShowing()) {
                            connTipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.token_invalid_title), getString(R.string.accurate_conn), getString(R.string.cancel), getString(R.string.ok), new DiaLogUtils.OnMyTipDiaListener() {
                                @Override
                                public void onLeftClick(DialogPlus dialog, View v) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(DialogPlus dialog, View v) {
                                    // The confirm button reuses the QR button's click handling by
                                    // calling performClick on it, then dismisses.
                                    scan_qrc_conn.performClick();
                                    dialog.dismiss();
                                }
                            });
                            connTipDia.show();
                            isFirstShow = false;
                        }
                    }
                }


            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (!isActivity) {
                    return;
                }
                // Example: datas holds A, B and C, and the finished scan reported A and C.
                // overDatas becomes A, C in datas order, the adapter shows those two, and datas
                // still keeps B.
                overDatas = new ArrayList<>();
                for (BLEDeviceBean bleDeviceBean : datas) {
                    for (BleDevice bleDevice : scanResultList) {
                        if (bleDevice.getMac().equals(bleDeviceBean.getBleDevice().getMac())) {
                            overDatas.add(bleDeviceBean);
                        }
                    }
                }


                L.i("tagaa", "asd = " + overDatas.size());
                if (overDatas.size() == 0) {
                    L.i("tagaa", "key1 ");
                    no_ble_device.setVisibility(View.VISIBLE);
                } else {
                    L.i("tagaa", "key2 ");
                    no_ble_device.setVisibility(View.GONE);
                }
                // From here on the adapter holds overDatas, not datas, until the next added device
                // passes datas back through setNewData.
                adapter.setNewData(overDatas);
                // Restarts at once, so scanning is continuous while the activity lives.
                startScan();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that late scan callbacks, the dialog timers in the showCus methods and
        // the guarded event cases see the screen as gone and return early.
        isActivity = false;
        // Every dialog field is passed to one helper call, including fields that were never built.
        DiaLogUtils.dismissShowing(tipDia, connTipDia, remindDialog, duostandRemindDialog,
                appraiseDialog, duostandAppraiseDialog, gearDia, cautionShowDia, remindShowDia,
                appraiseShowDia, disconnectDia, downErrorDia);
        // Pairs with the guarded registration in onResume.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the QR scan button is handled. With every QR permission granted the scanner opens at
     * once. Otherwise a ShowDialogOk2 prompt appears, and when its callback reports isCancel true
     * the permissions are requested. The scanner then opens only on a later click, once all
     * permissions are granted.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.scan_qrc_conn) {
            // 检查权限
            if (RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions)) {
                openScan();
            } else {
                ShowDialogOk2 showDialogOk2 = new ShowDialogOk2(this, new OnCallbackclickView() {
                    @Override
                    public void CallbackClickView(boolean isCancel) {
                        if (isCancel) {
                            RxPermissionsUtil.requestMore(getActivity(), Constants.qr_permissions).subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) {
                                    boolean isAllGranted = permission.granted;
                                    if (RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions)) {
                                        return;
                                    }

                                }
                            });
                        }

                    }
                });
                showDialogOk2.show();
            }
        }
    }

    /**
     * Scanner look: a title bar with the scan_qr text; the description, torch and album controls
     * hidden; sound on; white corners and a blue scan line.
     */
    private void openScan() {
        QrConfig options = new QrConfig.Builder()
                .setDesText("")
                .setShowDes(false)
                .setShowLight(false)
                .setShowTitle(true)
                .setShowAlbum(false)
                .setCornerColor(Color.parseColor("#ffffff"))
                .setLineColor(Color.parseColor("#59a9ff"))
                .setLineSpeed(3000)
                .setPlaySound(true)
                .setTitleText(getString(R.string.scan_qr))
                .setTitleBackgroudColor(Color.parseColor("#262020"))
                .setTitleTextColor(Color.WHITE)
                .create();
        QrManager.getInstance().init(options).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        judgeBLE();
    }

    /**
     * The checks stop at the first failure. Missing BLE support shows a short toast, and Bluetooth
     * switched off shows the enable prompt from showBLEDialog.
     */
    private void judgeBLE() {
        L.i("judgeBLE", "key = value");
        // 1.判断手机是否支持蓝牙功能
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), Toast.LENGTH_SHORT);
            return;
        }
        // 2.判断蓝牙是否已经开启了
        if (!BleManager.getInstance().isBlueEnable()) {
            showBLEDialog();
            return;
        }
    }

    @Override
    protected void onResume() {
        L.i("onResume", "key = value");
        // Set before super.onResume and the checks, so events dispatched from here on count as
        // visible.
        isDisPlay = true;
        super.onResume();
        // Without every BLE permission, the permission request runs instead of the Bluetooth
        // checks.
        if (RxPermissionsUtil.isHasAll(this, Constants.ble_permissions)) {
            judgeBLE();
        } else {
            getPermission();
        }
        // onResume runs on every return to the screen, so the isRegistered check keeps the
        // subscriber from being registered twice, which EventBus refuses by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the subscribers below stop showing dialogs while another screen covers this
        // one.
        isDisPlay = false;
    }

    boolean isFirst = true;
    boolean isFirstShow = true;
    /**
     * True until onDestroy. Scan callbacks, dialog timers and most event cases check it before
     * touching the UI.
     */
    boolean isActivity = true;
    /**
     * True between onResume and onPause. Dialogs triggered by bus events are shown only while it
     * holds.
     */
    boolean isDisPlay = true;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;
    String isShow;

    /**
     * Main-thread handler for EventBleModel. Status 1 compares a reported gear with the saved
     * binding, status 2 shows a tip dialog chosen by dialog type, and statuses 122 and 123 replace
     * the device list. For statuses 1 and 2, getWhere 0 shows the dialog with sound and vibration,
     * 1 shows it silently, and any other value shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel bleModel) {
        switch (bleModel.getStatus()) {
            case 1: {
                if (!isDisPlay) {
                    return;
                }
                L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + bleModel.getGears());
                List<BindBean> equipmentName = getSPUserInfo().getEquipment_name();

                // A null bound-equipment list ends the handling without a dialog.
                if (equipmentName == null) {
                    return;
                }

                // Only the binding whose equipment name equals the formatted MAC of the saved
                // device is compared. Example: bound gear "2" with reported gears 3 sets
                // currentGears to 3 and raises the gear dialog, while reported gears 2 is skipped.
                // The bound gear must parse as an int, or parseInt throws.
                for (BindBean bean : equipmentName) {
                    if (!OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                        continue;
                    }
                    if (Integer.parseInt(bean.getGear()) == bleModel.getGears()) {
                        continue;
                    }
                    currentGears = bleModel.getGears();
                    if (bleModel.getWhere() == 0) {
                        showCusGearDia(getActivity(), true);
                    } else if (bleModel.getWhere() == 1) {
                        showCusGearDia(getActivity(), false);
                    }
                }
                break;
            }
            case 2: {
                L.i("警示定时器", "7");
                if (!isDisPlay) {
                    return;
                }
                // Dialog types 5, 6 and 7 pick the caution, remind and appraise dialogs; any other
                // type shows nothing.
                switch (bleModel.getDialog_type()) {
                    case 5:
                        if (bleModel.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusCautionDia(bleModel.getDialog_type(), bleModel.getShow_type(), true);
                        } else if (bleModel.getWhere() == 1) {
                            showCusCautionDia(bleModel.getDialog_type(), bleModel.getShow_type(), false);
                        }
                        break;
                    case 6:
                        if (bleModel.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusRemindDia(bleModel.getDialog_type(), bleModel.getShow_type(), true);
                        } else if (bleModel.getWhere() == 1) {
                            showCusRemindDia(bleModel.getDialog_type(), bleModel.getShow_type(), false);
                        }
                        break;
                    case 7:
                        if (bleModel.getWhere() == 0) {
                            L.i("警示定时器", "8");
                            showCusAppraiseDia(bleModel.getDialog_type(), bleModel.getShow_type(), true);
                        } else if (bleModel.getWhere() == 1) {
                            showCusAppraiseDia(bleModel.getDialog_type(), bleModel.getShow_type(), false);
                        }
                        break;
                }
                break;
            }
            case 122:
            case 123: {
                if (!isActivity) {
                    return;
                }
                // The list is rebuilt from scratch for each event rather than merged, so devices
                // missing from the event's list drop out.
                datas.clear();
                List<BleDevice> bleDatas = bleModel.getBleDatas();
                // A null or empty device list leaves datas empty, which brings up the no-device
                // view below.
                if (bleDatas == null || bleDatas.size() == 0) {
                    datas.clear();
                } else {
                    for (BleDevice bleDevice : bleDatas) {
                        // Devices that isBindBle2 finds among the saved bindings are left out.
                        if (isBindBle2(bleDevice)) {
                            continue;
                        }
                        BLEDeviceBean deviceBean = new BLEDeviceBean(bleDevice, "");
                        UserInfoBean userModel = getSPUserInfo();
                        deviceBean.setNickName(OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()));
                        if (userModel != null && userModel.getEquipment_name() != null) {
                            for (BindBean bean : userModel.getEquipment_name()) {
                                L.i("HomeDeviceBean", "usermodel中的 = " + bean.getEquipment_name() + "\n扫描出来的 = " + OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()) + "\n备注名 = " + bean.getAlias());
                                if (bean.getEquipment_name().equals(OtherUtils.handlerMacStr(deviceBean.getBleDevice().getMac()))) {
                                    if (!TextUtils.isEmpty(bean.getAlias())) {
                                        deviceBean.setNickName(bean.getAlias());
                                    }
                                }
                            }
                        }
                        datas.add(deviceBean);
                    }
                }
                if (datas.size() == 0) {
                    no_ble_device.setVisibility(View.VISIBLE);
                } else {
                    no_ble_device.setVisibility(View.GONE);
                }
                adapter.setNewData(datas);
                // With two or more devices the QR-connect tip appears. It is built the first time
                // it is needed and afterwards reshown only when hidden.
                if (datas.size() >= 2) {
                    if (connTipDia == null) {
                        connTipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.token_invalid_title), getString(R.string.accurate_conn), getString(R.string.cancel), getString(R.string.ok), new DiaLogUtils.OnMyTipDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View v) {
                                scan_qrc_conn.performClick();
                                dialog.dismiss();
                            }
                        });
                        connTipDia.show();
                    } else {
                        if (!connTipDia.isShowing()) {
                            connTipDia.show();
                        }
                    }

                    isFirstShow = false;
                }
                break;
            }
        }
    }


    /**
     * Plays sound and vibration as the saved preferences allow, then builds a device tip dialog
     * for diaType and typeMsg and stores it in tipDia. The left button on type 4 sends the pending
     * gear change. The right button sends types 4, 5 and 7 to gear settings or the health guide.
     */
    public void showTipDia(int diaType, int typeMsg) {
        if (!isActivity) {
            return;
        }
        if (BaseSPManager.getVoice()) {
            BeeAndVibrateManager.playVoice(getContext());
        }
        if (BaseSPManager.getVibrate()) {
            BeeAndVibrateManager.vibrate(getContext(), 500);
        }
        tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), diaType, typeMsg, new DiaLogUtils.OnMyDeviceTipListener() {
            @Override
            public void onLeftClick(DialogPlus dialog, int clickType, int clickMsg) {
                switch (clickType) {
                    case 4:
                        // 0 is the field's starting value, so before any status-1 event has set a
                        // gear, the dialog just closes without a request.
                        if (currentGears == 0) {
                            dialog.dismiss();
                            return;
                        }
                        // Sends the gear for the saved device's formatted MAC. On success the user
                        // info is fetched again and saved, so later gear comparisons in
                        // onBleService use the new value.
                        RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                .compose(new NetworkTransformer<>(ConnectActivity2.this))
                                .subscribe(new RxCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        RetrofitClient.getHttpServices().getUserInfo()
                                                .compose(new NetworkTransformer<UserInfoBean>(ConnectActivity2.this, false))
                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean userInfoModel) {
                                                        putSPUserInfo(userInfoModel);
                                                        ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    }
                                });
                        break;
                }
                // Dismissal doesn't wait for the request; the network chain runs on its own.
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogPlus dialog, int clickType, int clickMsg) {
                switch (clickType) {
                    case 4:
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        break;
                    case 5:
                        int healthType = 0;
                        // Maps the message to a guide type: 8 gives 4, 9 gives 5, 10 gives 6, and
                        // any other value keeps 0. The guide receives the number as a string.
                        switch (clickMsg) {
                            case 8:
                                healthType = 4;
                                break;
                            case 9:
                                healthType = 5;
                                break;
                            case 10:
                                healthType = 6;
                                break;
                        }
                        GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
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

    @Override
    public void onBackPressed() {
        // When isShow holds "isShow", the back key closes every activity through AppMgr instead of
        // only this one.
        if (!TextUtils.isEmpty(isShow) && "isShow".equals(isShow)) {
            AppMgr.getInstance().closeAllActs();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Gear from the last status-1 event that differed from the binding. The left buttons of the
     * gear dialog and the tip dialog read it.
     */
    int currentGears;

    /**
     * Closes any visible gear dialog at once, then after 500 ms on the main thread builds a new
     * one. When isLight is set and the preferences allow, sound and vibration play first. The
     * timer re-checks isActivity and activity.isFinishing because the screen can close during the
     * wait. It also dismisses gearDia again, since another call's timer may have shown one in the
     * meantime.
     */
    public void showCusGearDia(final Activity activity, final boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long tick) {
                if (!isActivity || activity.isFinishing()) {
                    return;
                }
                if (gearDia != null && gearDia.isShowing()) {
                    gearDia.dismiss();
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomDialog.Builder gearBuilder = new CustomDialog.Builder(activity);
                gearDia = gearBuilder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        if (currentGears == 0) {
                            dialog.dismiss();
                            return;
                        }
                        // Same request chain as in showTipDia: change the gear, then refresh and
                        // save the user info and show the gears_error3 toast.
                        RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                .compose(new NetworkTransformer<>(ConnectActivity2.this))
                                .subscribe(new RxCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        RetrofitClient.getHttpServices().getUserInfo()
                                                .compose(new NetworkTransformer<UserInfoBean>(ConnectActivity2.this, false))
                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean userInfoModel) {
                                                        putSPUserInfo(userInfoModel);
                                                        ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    }
                                });
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        dialog.dismiss();
                    }
                }).create();
                if (!gearDia.isShowing()) {
                    gearDia.show();
                }
            }
        });
    }

    /**
     * Shares its pattern with showCusRemindDia and showCusAppraiseDia: drop the visible dialog of
     * the same kind, wait 500 ms, then build a CustomTipDialog. With diaType 5 and typeMsg 0,
     * nothing is shown after the wait.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (cautionShowDia != null && cautionShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            cautionShowDia.dismiss();
            cautionShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long tick) {
                // Re-checked after the wait, because onDestroy may have run during it.
                if (!isActivity) {
                    return;
                }
                if (diaType == 5) {
                    if (typeMsg == 0) {
                        return;
                    }
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder gearBuilder = new CustomTipDialog.Builder(getActivity());
                cautionShowDia = gearBuilder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        switch (diaType) {
                            case 5:
                                int healthType = 0;
                                // This mapping sends 8 to 5, 9 to 4, 10 to 6 and any other value
                                // to 0, passed to HealthGuideActivity as a string.
                                switch (typeMsg) {
                                    case 8:
                                        healthType = 5;
                                        break;
                                    case 9:
                                        healthType = 4;
                                        break;
                                    case 10:
                                        healthType = 6;
                                        break;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create();
                if (!cautionShowDia.isShowing()) {
                    L.i("isShowing", "key = value");
                    cautionShowDia.show();
                }
            }
        });
    }

    /**
     * onBleService calls it with dialog type 6, which neither case of the right-button switch
     * below matches, so its right button only dismisses.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (remindShowDia != null && remindShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            remindShowDia.dismiss();
            remindShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long tick) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5) {
                    if (typeMsg == 0) {
                        return;
                    }
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder gearBuilder = new CustomTipDialog.Builder(getActivity());
                remindShowDia = gearBuilder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        switch (diaType) {
                            case 5:
                                int healthType = 0;
                                switch (typeMsg) {
                                    case 8:
                                        healthType = 5;
                                        break;
                                    case 9:
                                        healthType = 4;
                                        break;
                                    case 10:
                                        healthType = 6;
                                        break;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create();
                if (!remindShowDia.isShowing()) {
                    L.i("isShowing", "key = value");
                    remindShowDia.show();
                }
            }
        });
    }

    /**
     * onBleService calls it with dialog type 7, so its right button opens HealthGuideActivity with
     * "6".
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            appraiseShowDia.dismiss();
            appraiseShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long tick) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5) {
                    if (typeMsg == 0) {
                        return;
                    }
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder gearBuilder = new CustomTipDialog.Builder(getActivity());
                appraiseShowDia = gearBuilder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                        switch (diaType) {
                            case 5:
                                int healthType = 0;
                                switch (typeMsg) {
                                    case 8:
                                        healthType = 5;
                                        break;
                                    case 9:
                                        healthType = 4;
                                        break;
                                    case 10:
                                        healthType = 6;
                                        break;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create();
                if (!appraiseShowDia.isShowing()) {
                    L.i("isShowing", "key = value");
                    appraiseShowDia.show();
                }
            }
        });
    }


    /**
     * Dialogs for code 10028 and for codes 10000 and 10004; each is built once and reshown
     * afterwards.
     */
    DownErrorDialog disconnectDia;
    DownErrorDialog downErrorDia;
    /**
     * MAC from the latest 10021 event, read when the remind dialog's button is clicked.
     */
    String duostandRemindMac;

    /**
     * Main-thread handler for EventBusBean codes. Every code needs isActivity true and shows its
     * dialog only while isDisPlay is true. Codes 10006 and 10020 expect a Double payload and 10021
     * a String, and the casts throw ClassCastException on anything else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        switch (bean.getCode()) {
            case 10000:
                finish();
                // falls through to show the error dialog
            case 10004:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10028:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showDisconnectDia();
                }
                break;
            case 10005:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10006:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showTableAppraiseDia((Double) bean.getData());
                }
                break;
            case 10020:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showDuostandAppraiseDialog((Double) bean.getData());
                }
                break;
            case 10021:
                if (!isActivity) {
                    return;
                }
                if (isDisPlay) {
                    showDuostandRemindDia((String) bean.getData());
                }
                break;
        }
    }

    /**
     * The first call only builds the dialog through DiaLogUtils; later calls show the cached
     * instance if it is hidden.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }

    /**
     * Same build-once, reshow-if-hidden rule as showDisconnectDia, with the download-error text.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    /**
     * Cached like the error dialogs; its click listener is empty.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean isCancel) {

                        }
                    });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * Rebuilt on every call because the score changes; unlike the remind dialogs, it is never
     * cached.
     */
    public void showTableAppraiseDia(double score) {
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2),
                score, new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean isCancel) {

                    }
                });
        // The null check covers DiaLogUtils returning no dialog.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * Same rebuild-per-score rule as showTableAppraiseDia, for the other dialog type.
     */
    public void showDuostandAppraiseDialog(double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2),
                score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean isCancel) {

                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * The field is updated first because the listener is attached only once, at creation, and
     * reads duostandRemindMac at click time. Example: a call with MAC A builds the dialog, a later
     * call with MAC B only reshows it, and confirming then posts code 10027 with B.
     */
    public void showDuostandRemindDia(String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean isCancel) {
                            // Only a click with isCancel false posts code 10027.
                            if (!isCancel) {
                                EventBusUtils.post(10027, duostandRemindMac);
                            }
                        }
                    });
        } else {
            if (!duostandRemindDialog.isShowing()) {
                duostandRemindDialog.show();
            }
        }
    }


    public boolean isBindBle(BleDevice bleDevice) {
        return false;
    }

    /**
     * True when any bound entry's equipment name equals the device's MAC as formatted by
     * OtherUtils.handlerMacStr. With no saved user info or no equipment list, no device counts as
     * bound.
     */
    public boolean isBindBle2(BleDevice bleDevice) {
        // 把扫描到蓝牙设备绑定进来的时候,判断该蓝牙是否已经绑定了,如果绑定了直接不显示
        if (getSPUserInfo() != null) {
            List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
            if (equipment_name != null) {
                for (BindBean bean : equipment_name) {
                    if (bean.getEquipment_name().equals(OtherUtils.handlerMacStr(bleDevice.getMac()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
