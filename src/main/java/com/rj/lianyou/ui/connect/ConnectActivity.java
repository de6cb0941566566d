/*
 * Lists nearby Bluetooth LE devices and lets the user pick one to connect to. On each resume it
 * drops any open GATT link. It then either requests the BLE permissions or calls judgeBLE
 * directly, which checks BLE support and adapter state and starts MyService if it is not running.
 * Device lists come back as EventBleModel events that rebuild datas, which the grid adapter shows,
 * each device labelled with the user's stored alias or a MAC-derived name. Tapping a device opens
 * ConnectBleActivity and the toolbar icon opens ConnectIDActivity; an OK result from either shows
 * a connection-error dialog. A private scan loop applies the same naming to raw scan results.
 */
package com.rj.lianyou.ui.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bertsir.zbar.QrConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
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
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.custom.zbar.QrManager;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.service.MyService;
import com.rj.lianyou.ui.GetBleInfoActivity;
import com.rj.lianyou.ui.connect.BleConnect.ConnectBleActivity;
import com.rj.lianyou.ui.connect.IDConnect.ConnectIDActivity;
import com.rj.lianyou.utils.DiaLogUtils;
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

public class ConnectActivity extends ToolbarActivity implements OnRefreshListener {

    /**
     * Created over datas itself, so setNewData(datas) hands the adapter the same list;
     * onScanFinished swaps in overDatas instead.
     */
    ConnectAdapter adapter;
    /**
     * These view fields are assigned by ConnectActivity_ViewBinding from the layout and reset to
     * null by its unbind.
     */
    BaseToolbar mToolbar;
    RecyclerView recycler;
    LinearLayout scan_qrc_conn;
    SmartRefreshLayout refresh;
    TextView no_ble_device;

    /**
     * Request codes for startActivityForResult; they must stay distinct because onActivityResult
     * routes on them.
     */
    private final int BLUETOOTH_REQUEST_CODE = 0x01;
    private final int CONN_BLE_REQUEST_CODE = 0x02;
    private final int CONN_ID_REQUEST_CODE = 0x03;
    DialogPlus tipDia, connTipDia;
    String isShow;
    int currentGears;
    List<BleDaoBean> daoDatas;
    /**
     * Devices currently listed. Each service event clears and rebuilds it, and the scan loop
     * appends to it and checks it to skip MACs already seen.
     */
    List<BLEDeviceBean> datas;
    /**
     * Subset of datas whose MAC also appeared in the last finished scan's result list; rebuilt
     * each time a scan ends.
     */
    List<BLEDeviceBean> overDatas;

    /**
     * Connection to a bound service; closeScanService unbinds it only while it is non-null.
     */
    public ServiceConnection mConnection;

    /**
     * Built on the main thread with its looper, so judgeBLE runs on the UI thread. Message 1 is
     * posted 500 ms after the user enables Bluetooth, and onDestroy removes it so it cannot run on
     * a destroyed screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                judgeBLE();
            }
        }
    };
    boolean isFirst = true;

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ContextUtil.getColor(R.color.text));
        // Lets the title wrap over several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.connect_title));
        mToolbar.setTitleTextColor(Color.WHITE);
        // The right-hand icon opens the device-ID connect screen for a result.
        mToolbar.addRightImage(R.drawable.conn_up, view -> {
            rightClick();
        });
    }

    @Override
    protected void initialize() {
        // datas must exist before initRecycler, which hands that list to the adapter.
        initData();
        initRecycler();
        // Both pull-to-refresh and load-more gestures are switched off on this layout.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
        // Clears the stored close-scan-service flag; judgeBLE clears it again right before it
        // starts the service.
        BaseSPManager.setCloseScanService(false);
    }

    /**
     * Any denied permission closes all activities. The consumer runs per emitted permission, and
     * judgeBLE runs once, on the first one that finds all held.
     */
    private void getPermission() {
        // One-element array so the anonymous consumer can flip a flag captured from this method.
        final boolean[] handled = {false};
        RxPermissionsUtil.requestMore(getActivity(), Constants.ble_permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                        if (!permission.granted) {
                            // Runs as soon as any one permission comes back denied, even if others
                            // in the same request are granted; the all-held check below still runs
                            // afterwards.
                            AppMgr.getInstance().closeAllActs();
                        }
                        if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions) && !handled[0]) {
                            handled[0] = true;
                            L.i("RxPermissionsUtil", "RxPermissionsUtil");
                            judgeBLE();
                        }
                    }
                });
    }

    /**
     * Picks the next step from BLE state. Unsupported hardware shows a toast and stops, and a
     * disabled adapter shows the enable dialog. An enabled adapter starts MyService unless
     * isServiceWork finds it already running. It is called from onResume, after permissions, after
     * Bluetooth is turned on and from onRefresh, so repeat calls must be harmless; the
     * running-service check provides that.
     */
    private void judgeBLE() {
        L.i("judgeBLE", "key = value");
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), 0);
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

    private void initData() {
        datas = new ArrayList<>();
    }

    BleScanCallback callback;

    public boolean isBindBle(BleDevice device) {
        return false;
    }

    /**
     * Two-column grid with a bottom spacing decoration of 10; a long press opens the device detail
     * screen and a tap starts a connection.
     */
    private void initRecycler() {
        recycler.addItemDecoration(new OnlyBottomDecoration(10));
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ConnectAdapter(R.layout.item_connect, datas);
        recycler.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                Bundle bundle = new Bundle();
                bundle.putString("which", "connect");
                // The device goes over serialized as JSON under "bleStr", alongside "which" set to
                // "connect".
                bundle.putString("bleStr", new Gson().toJson(datas.get(position).getBleDevice()));
                GActHelper.startAct(getContext(), GetBleInfoActivity.class, bundle);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                // Closes the GATT of the device stored in preferences, when one is stored and
                // still has a GATT, then disconnects everything, so the new connection starts with
                // no open link; onResume does the same.
                if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                    if (BleManager.getInstance().getBluetoothGatt(getSPBleDevice()) != null) {
                        BleManager.getInstance().getBluetoothGatt(getSPBleDevice()).close();
                    }
                }
                BleManager.getInstance().disconnectAllDevice();
                // The connect screen opens 300 ms after the disconnect, on the main thread. The
                // device is read at tap time.
                final BleDevice device = datas.get(position).getBleDevice();
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long value) {
                                GActHelper.startActForResult(getActivity(), ConnectBleActivity.class, CONN_BLE_REQUEST_CODE, device);
                            }
                        });
            }
        });
    }

    /**
     * Bound by the view binding to scan_qrc_conn and ignores any other id; the two-device dialog
     * also reaches it through performClick.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.scan_qrc_conn) {
            openScan();
        }
    }

    //打开蓝牙提示dialog
    public void showBLEDialog() {
        // The dialog is built once and reused, so later calls only show it again.
        if (tipDia == null) {
            tipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
                @Override
                public void onLeftClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    // Asks the system to turn Bluetooth on; the answer comes back to
                    // onActivityResult under BLUETOOTH_REQUEST_CODE.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_CODE);
                }
            });
        }
        tipDia.show();
    }

    public void rightClick() {
        GActHelper.startActForResult(getActivity(), ConnectIDActivity.class, CONN_ID_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the Bluetooth request, success re-runs judgeBLE 500 ms later through handler message
        // 1, and a cancel only logs.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                handler.sendEmptyMessageDelayed(1, 500);
                L.i("onActivityResult", "蓝牙打开成功");
            } else if (resultCode == RESULT_CANCELED) {
                L.i("onActivityResult", "蓝牙打开失败");
            }
        }
        // Separately from the check above, an OK result from either connect screen shows the
        // connection-error card. For example, requestCode 0x02 with RESULT_OK opens it, but 0x02
        // with RESULT_CANCELED shows nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONN_BLE_REQUEST_CODE) {
                showErrorDia();
            } else if (requestCode == CONN_ID_REQUEST_CODE) {
                showErrorDia();
            }
        }
    }

    private void showErrorDia() {
        DiaLogUtils.showCardDia(getActivity(), this.getString(R.string.conn_error_title), this.getString(R.string.conn_error_content)).show();
    }

    /**
     * 关闭前台蓝牙service
     */
    public void closeScanService() {
        // Guarded and then nulled so a repeated call does not unbind the same connection twice.
        if (mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
    }

    boolean isFirstShow = true;

    /**
     * Runs one BLE scan through BleManager, adding devices as they are found, and trims the shown
     * list to that scan's results when it ends.
     */
    private void startScan() {
        L.i("startScan", "startScan");
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                L.i("onScanStarted", "开始扫描");
            }

            @Override
            public void onScanning(BleDevice result) {
                // isActivity stops the callback from touching the list or views after onDestroy.
                if (isActivity) {
                    L.i("蓝牙设备信息", "\nName = " + result.getName() + "\nMac = " + result.getMac());
                    BLEDeviceBean model = new BLEDeviceBean(result, "");
                    //去重
                    if (datas != null && datas.size() > 0) {
                        for (BLEDeviceBean bean :
                                datas) {
                            if (bean.getBleDevice().getMac().equals(result.getMac())) {
                                L.i("蓝牙设备信息222conn", "\nName = " + bean.getNickName() + "\nMac = " + bean.getBleDevice().getMac() + "\ndatas = " + datas.size());
                                return;
                            }
                        }
                    }
                    //标识
                    byte[] scanRecord = result.getScanRecord();
                    // The length check keeps index 6 in range; only records whose bytes 5 and 6
                    // hold the two marker values are listed.
                    if (scanRecord != null && scanRecord.length > 6) {
                        if (scanRecord[5] == (byte) 0x4D && scanRecord[6] == 0x57) {

                            UserInfoBean usermodel = getSPUserInfo();
                            L.logBean("ConnectActivity", usermodel);

                            // The name starts as the MAC run through handlerMacStr. A bound
                            // equipment entry whose name equals that string replaces it with its
                            // alias if the alias is non-empty. If several entries match, the last
                            // non-empty alias wins.
                            model.setNickName(OtherUtils.handlerMacStr(model.getBleDevice().getMac()));
                            if (usermodel != null) {
                                for (BindBean eq :
                                        usermodel.getEquipment_name()) {
                                    L.i("HomeDeviceBean", "usermodel中的 = " + eq.getEquipment_name() + "\n扫描出来的 = " + OtherUtils.handlerMacStr(model.getBleDevice().getMac()) + "\n备注名 = " + eq.getAlias());
                                    if (eq.getEquipment_name().equals(OtherUtils.handlerMacStr(model.getBleDevice().getMac()))) {
                                        if (!TextUtils.isEmpty(eq.getAlias())) {
                                            model.setNickName(eq.getAlias());
                                        }
                                    }
                                }
                            }

                            L.i("asdfqwe", "key = " + model.getNickName());
                            datas.add(model);
                            if (datas.size() == 0) {
                                L.i("tagaa", "key1 ");
                                no_ble_device.setVisibility(View.VISIBLE);
                            } else {
                                L.i("tagaa", "key2 ");
                                no_ble_device.setVisibility(View.GONE);
                            }
                            adapter.setNewData(datas);
                        }

                        // This check sits outside the marker test. Any new MAC with a long enough
                        // record re-shows the dialog while two or more devices are listed.
                        // Confirming clicks scan_qrc_conn, which opens the QR scanner through
                        // onClick.
                        if (datas.size() >= 2) {
                            connTipDia = DiaLogUtils.showTipDia(getActivity(),
                                    getString(R.string.token_invalid_title),
                                    getString(R.string.accurate_conn),
                                    getString(R.string.cancel),
                                    getString(R.string.ok), new DiaLogUtils.OnMyTipDiaListener() {
                                        @Override
                                        public void onLeftClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(DialogPlus dialog, View view) {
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
                if (isActivity) {
                    //new 一个集合存放满足条件的蓝牙设备
                    overDatas = new ArrayList<>();
                    for (BLEDeviceBean model :
                            datas) {
                        for (BleDevice bean :
                                scanResultList) {
                            if (bean.getMac().equals(model.getBleDevice().getMac())) {
                                overDatas.add(model);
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
                    // The adapter now shows overDatas, while datas still holds every device found
                    // so far.
                    adapter.setNewData(overDatas);
                    // Restarting here, inside the isActivity check, keeps scans running back to
                    // back and lets onDestroy end the loop.
                    startScan();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Set false only in onDestroy; the scan and event callbacks check it before touching the list
     * or views.
     */
    boolean isActivity = true;

    @Override
    protected void onDestroy() {
        // Cleared first so callbacks arriving during teardown skip their work.
        isActivity = false;
        handler.removeMessages(1);
        // Pairs with the registration done in onResume.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 打开二维码扫描
     */
    private void openScan() {
        // Scanner settings: no description text, torch or album button, title shown, sound on
        // success, scan line animated over 3000 ms.
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("")//扫描框下文字

                .setShowDes(false)//是否显示扫描框下面文字
                .setShowLight(false)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//显示从相册选择按钮
                .setCornerColor(Color.parseColor("#ffffff"))//扫码框边角颜色
                .setLineColor(Color.parseColor("#59a9ff"))//扫码线条颜色
                .setLineSpeed(3000)//线条动画时间
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setTitleText(getString(R.string.scan_qr))
                .setTitleBackgroudColor(Color.parseColor("#262020"))
                .setTitleTextColor(Color.WHITE)
                .create();
        QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-runs the BLE checks; judgeBLE tolerates repeat calls.
        judgeBLE();
    }

    /**
     * True from onResume until the next onPause.
     */
    boolean isDisPlay = true;

    @Override
    protected void onResume() {
        L.i("onResume", "key = value");
        isDisPlay = true;
        super.onResume();

        // Each return to the screen drops any open link. The stored device's GATT is closed, then
        // all devices are disconnected, before the BLE checks run.
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            if (BleManager.getInstance().getBluetoothGatt(getSPBleDevice()) != null) {
                BleManager.getInstance().getBluetoothGatt(getSPBleDevice()).close();
            }
        }
        BleManager.getInstance().disconnectAllDevice();
        // Without every BLE permission, judgeBLE waits for the permission flow; otherwise it runs
        // at once.
        if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
            getPermission();
        } else {
            judgeBLE();
        }
        // onResume runs on every return, so the isRegistered check keeps EventBus from registering
        // the same subscriber twice, which it rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisPlay = false;
    }

    /**
     * Delivered on the main thread, so views are updated directly. Statuses 122 and 123 both
     * replace the whole list with the event's devices, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        L.i("onBleService", event.toString());
        switch (event.getStatus()) {
            case 122:
            case 123:
                if (isActivity) {
                    // Clearing first makes datas mirror the event exactly; a null or empty device
                    // list leaves it empty and shows the no-device text.
                    datas.clear();
                    List<BleDevice> resultList = event.getBleDatas();
                    if (resultList != null && resultList.size() != 0) {
                        for (BleDevice bean : resultList) {
                            BLEDeviceBean model = new BLEDeviceBean(bean, "");

                            UserInfoBean usermodel = getSPUserInfo();

                            // Same naming rule as the scan loop: a MAC-derived name, replaced by a
                            // non-empty alias from a matching bound entry. The user info is read
                            // again for each device.
                            model.setNickName(OtherUtils.handlerMacStr(model.getBleDevice().getMac()));
                            if (usermodel != null) {
                                for (BindBean eq :
                                        usermodel.getEquipment_name()) {
                                    L.i("HomeDeviceBean", "usermodel中的 = " + eq.getEquipment_name() + "\n扫描出来的 = " + OtherUtils.handlerMacStr(model.getBleDevice().getMac()) + "\n备注名 = " + eq.getAlias());
                                    if (eq.getEquipment_name().equals(OtherUtils.handlerMacStr(model.getBleDevice().getMac()))) {
                                        if (!TextUtils.isEmpty(eq.getAlias())) {
                                            model.setNickName(eq.getAlias());
                                        }
                                    }
                                }
                            }
                            Log.v("app1", "key = " + model.getNickName());
                            datas.add(model);
                        }
                    } else {
                        datas.clear();
                    }
                    if (datas.size() == 0) {
                        no_ble_device.setVisibility(View.VISIBLE);
                    } else {
                        no_ble_device.setVisibility(View.GONE);
                    }
                    adapter.setNewData(datas);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the exact value "isShow" closes every activity; null, empty or any other value
        // falls back to normal back navigation.
        if (!TextUtils.isEmpty(isShow) && "isShow".equals(isShow)) {
            AppMgr.getInstance().closeAllActs();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }
}
