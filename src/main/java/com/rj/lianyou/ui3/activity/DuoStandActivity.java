/*
 * Lists nearby desk devices for the saved location in a three-column grid. A tapped or QR-scanned
 * device goes either straight to its details screen or through a binding request to
 * DuoStandPresenter, whose results come back through the Display callbacks below. A toolbar action
 * checks location permission and GPS, then opens the add flow only when the phone is on a Wi-Fi
 * network whose name starts with DuoStand. While registered on EventBus it turns integer codes and
 * BLE chair events into dialogs. Two flags, isActivity and isDisPlay, gate those dialogs by
 * lifecycle, and onDestroy hands every stored dialog to DiaLogUtils.dismissShowing and
 * unregisters.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.DuoStandAdapter;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.bean3.DuoStandLlBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.custom.zbar.QrTableManager;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.network.ShowDialogOk2;
import com.rj.lianyou.network.api.OnCallbackclickView;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.DuoStandContract;
import com.rj.lianyou.ui3.presenter.DuoStandPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.AppUtil;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter reports back through the Display methods getLlDuoStands, addDuoStandWithLl,
 * duoStandBinding, checkDuoStand and changeGear. Each of them ends by updating the grid, finishing
 * the screen, showing a dialog, or refreshing the stored user info.
 */
public class DuoStandActivity extends ToolbarActivity<DuoStandPresenter> implements DuoStandContract.Display {

    RecyclerView mRecyclerView;
    /**
     * The confirm button of connTipDia calls performClick on this view, so that dialog reuses
     * whatever click handling the view has, which onClick routes to the QR scan.
     */
    LinearLayout llScan;
    BaseToolbar mToolbar;
    /**
     * tvOne and tvTwo are written only by getLL, which puts the raw latitude and longitude text in
     * them.
     */
    TextView tvOne;
    TextView tvTwo;

    /**
     * Takes the BLE gear whenever it differs from the gear stored for the connected device.
     */
    int chairGear;
    /**
     * Holds the latest gear reported by BLE. The gear dialog's keep button reads it at click time
     * and sends it to changeGear unless it is 0.
     */
    int currentGears;

    /**
     * The four BLE dialogs each live in their own field. A new request of one kind dismisses and
     * replaces only that kind, so a caution and a remind dialog can be open together.
     */
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;

    DownErrorDialog downErrorDia;
    DownErrorDialog disconnectDia;    //服务断开丢失
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    DialogPlus connTipDia;

    /**
     * True from creation until onDestroy. The delayed 500 ms dialog callbacks check it so they
     * never build a dialog for a destroyed screen.
     */
    boolean isActivity = true;
    /**
     * True between onResume and onPause. Event handlers and the tip dialog methods check it so
     * that no dialogs are raised while the screen is not in front.
     */
    boolean isDisPlay = true;

    DuoStandAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_table_ll;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returns no builder; the toolbar is set up directly on mToolbar in initToolbar instead.
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(1);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets a long title wrap onto several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.index_frag_duostand));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
        // The right action runs in a fixed order. Location permissions come first, requested
        // through getPermission if any are missing. Next, on API 28 and above, GPS must be on, or
        // the settings hint is shown. Only then does rightClick check the Wi-Fi name.
        mToolbar.addRightText(getString(R.string.new_device), ContextUtil.getColor(R.color.my_blue), 16f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.gps_permissions)) {
                    // On API 28 and above the platform reports the connected Wi-Fi name only when
                    // location services are on, and getSSID depends on that name.
                    if (Build.VERSION.SDK_INT >= 28 && !RxPermissionsUtil.checkGPSEnable(getActivity())) {
                        showOpenGpsHintDialog();
                        return;
                    }
                    rightClick();
                } else {
                    getPermission();
                }
            }
        });
    }

    /**
     * The cancel button only closes the hint, and the other button opens the system GPS settings.
     * Nothing resumes afterwards, so the user must tap the toolbar action again on return.
     */
    private void showOpenGpsHintDialog() {
        DiaLogUtils.showTipDia(getActivity(), getString(R.string.need_get_location_permission), "", getString(R.string.cancel), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
            @Override
            public void onLeftClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                AppUtil.openGpsSettings(getActivity());
            }
        }).show();
    }

    private void getPermission() {
        // A one-element array gives the anonymous Consumer a flag it can change, since captured
        // locals must be effectively final. It makes the GPS hint or rightClick run at most once
        // per request, even if several permission results are emitted.
        final boolean[] handled = {false};
        RxPermissionsUtil.requestMore(getActivity(), Constants.gps_permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                        boolean result = permission.granted;
                        // Every emitted result re-checks the whole permission set. The flow
                        // continues once, when all of them are held, not just the one reported.
                        if (RxPermissionsUtil.isHasAll(getActivity(), Constants.gps_permissions) && !handled[0]) {
                            handled[0] = true;
                            // Same GPS gate as the toolbar click, applied once the last missing
                            // permission is granted.
                            if (Build.VERSION.SDK_INT >= 28 && !RxPermissionsUtil.checkGPSEnable(getActivity())) {
                                showOpenGpsHintDialog();
                                return;
                            }
                            rightClick();
                        }
                    }
                });
    }

    private void rightClick() {
        // On a DuoStand Wi-Fi network the add screen opens at once. Otherwise a tip explains the
        // need, and only its right button opens the system Wi-Fi settings through the
        // WIFI_SETTINGS intent action; the left button does nothing in this listener.
        if (getSSID()) {
            GActHelper.startAct(getContext(), AddDuoStandActivity.class);
        } else {
            DiaLogUtils.showTipDialog(getActivity(), getString(R.string.product_select_dialog_title),
                    getString(R.string.product_select_duostand_dialog_content),
                    new TipOneDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TipOneDialog dialog, boolean isLeftClick) {
                            if (!isLeftClick) {
                                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            }
                        }
                    });
        }
    }

    @Override
    protected void initialize() {
        // Starts with no data; getLlDuoStands later fills it through setNewData.
        mAdapter = new DuoStandAdapter(R.layout.item_index_device, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter's own list, so the cast holds as long as
                // only DuoStandLlBean lists are set through getLlDuoStands.
                DuoStandLlBean device = (DuoStandLlBean) mAdapter.getData().get(position);
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                // A saved latitude or longitude equal to 0.0 counts as no saved location, so the
                // tap silently does nothing and no request is sent.
                if (latitude == 0.0 || longitude == 0.0) {
                    return;
                }
                // Coordinates travel as strings built by concatenation; for example, a saved
                // latitude of 31.25 becomes "31.25". The answer arrives in checkDuoStand(String,
                // CheckDuoStandNewBean).
                getPresenter().checkDuoStand(device.getEquipment_name(), latitude + "", longitude + "");
            }
        });

        double latitude = BaseSPManager.getLatitude();
        double longitude = BaseSPManager.getLongitude();
        // Same guard as for taps. Without a saved location the grid stays empty and the
        // nearby-device request is never made.
        if (latitude == 0.0 || longitude == 0.0) {
            return;
        }
        getPresenter().getLlDuoStands(latitude + "", longitude + "");
    }

    /**
     * 判断当前连接的wifi的SSID是否以DuoStand开头
     */
    public boolean getSSID() {
        // Reads the Wi-Fi service through the application context rather than the activity
        // context.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(getContext().WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String wifiSsid = wifiInfo.getSSID();
                // Char code 34 is the double-quote character. Android returns a readable SSID
                // wrapped in quotes, so only a quoted name longer than two characters is unwrapped
                // and tested. For example, "\"DuoStand_01\"" gives true and "\"Home\"" gives
                // false, while an unquoted value falls through to false. The prefix test is
                // case-sensitive.
                if (wifiSsid.length() > 2 && wifiSsid.charAt(0) == 34 && wifiSsid.charAt(wifiSsid.length() - 1) == 34) {
                    wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
                    L.i("当前连接的wifi", "substring");
                    return wifiSsid.startsWith("DuoStand");
                }
            }
        }
        return false;
    }

    @Override
    public DuoStandPresenter createPresenter() {
        return new DuoStandPresenter();
    }

    /**
     * Shows the last cached network location in tvOne and tvTwo. When where is 1, it also requests
     * the nearby-device list with those coordinates rather than with the saved ones.
     */
    private void getLL(int where) {
        // 获取地理位置管理器
        LocationManager locationManager = (LocationManager) getContext().getSystemService(LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // getProvider ignores the enabled-provider list and always answers with the network
        // provider, so the emptiness check below always passes.
        String provider = getProvider(providers);
        if (!TextUtils.isEmpty(provider)) {
            L.i("provider", "provider = " + provider);
            // Returns null when the provider has no cached fix; in that case nothing is shown and
            // no request goes out.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                L.i("经纬度", "latitude = " + latitude + "\nlongitude = " + longitude);

                tvOne.setText("latitude = " + latitude);
                tvTwo.setText("longitude = " + longitude);
                if (where == 1) {
                    getPresenter().getLlDuoStands("" + latitude, "" + longitude);
                }
            }
        }
    }

    private String getProvider(List<String> providers) {
        return LocationManager.NETWORK_PROVIDER;
    }

    @Override
    public void getLlDuoStands(List<DuoStandLlBean> list) {
        mAdapter.setNewData(list);
        if (list.size() >= 2) {
            if (connTipDia == null) {
                // The tip is built once and kept in connTipDia. Later results re-show the same
                // instance only when it is hidden, so repeated lists never stack copies.
                connTipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.token_invalid_title),
                        getString(R.string.accurate_conn), getString(R.string.cancel), getString(R.string.ok),
                        new DiaLogUtils.OnMyTipDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view) {
                                // The scan is started before the tip closes. Its click goes
                                // through llScan, so the permission check in onClick still
                                // applies.
                                llScan.performClick();
                                dialog.dismiss();
                            }
                        });
                connTipDia.show();
            } else if (!connTipDia.isShowing()) {
                connTipDia.show();
            }
        }
    }

    @Override
    public void addDuoStandWithLl(AddDuoStandBean bean) {
        // Posts code 10022 to other EventBus subscribers, which is also the code on which this
        // screen's own handler finishes, and then closes this screen directly.
        EventBusUtils.post(10022, null);
        finish();
    }

    @Override
    public void duoStandBinding(String mac, HomeDeviceBean bean) {
        // Stores the mac as the last device before posting 10024 and opening
        // DuoStandDetailsActivity with it. Finishing removes this picker from the back stack.
        BaseSPManager.setLastDuostand(mac);
        EventBusUtils.post(10024, null);
        GActHelper.startAct(getContext(), DuoStandDetailsActivity.class, mac);
        finish();
    }

    @Override
    public void checkDuoStand(final String equipment_name, CheckDuoStandNewBean bean) {
        // Chooses by the server flags in order. If is_user is 1, the device opens directly, the
        // same way as after binding. If is_range is 0, an out-of-range error is shown. If
        // is_binding is 1, a confirmation comes first. Otherwise it binds at once. For example,
        // is_user 0, is_range 1 and is_binding 0 sends duoStandBinding with no dialog.
        if (bean.getIs_user() == 1) {
            BaseSPManager.setLastDuostand(equipment_name);
            EventBusUtils.post(10024, null);
            GActHelper.startAct(getContext(), DuoStandDetailsActivity.class, equipment_name);
            finish();
        } else {
            if (bean.getIs_range() == 0) {
                DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.range_hint_content));
            } else {
                if (bean.getIs_binding() == 1) {
                    // Only the right button binds; the left button just leaves the dialog's own
                    // handling to close it.
                    DiaLogUtils.showTipDialog(getContext(), getString(R.string.table_conn_dialog_title),
                            getString(R.string.table_conn_dialog_text_1),
                            new TipOneDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(TipOneDialog dialog, boolean isLeftClick) {
                                    if (!isLeftClick) {
                                        // Coordinates are read again at click time rather than
                                        // captured earlier, and the same 0.0 guard applies.
                                        double latitude = BaseSPManager.getLatitude();
                                        double longitude = BaseSPManager.getLongitude();
                                        if (latitude == 0.0 || longitude == 0.0) {
                                            return;
                                        }
                                        getPresenter().duoStandBinding(equipment_name, "" + latitude, "" + longitude);
                                    }
                                }
                            });
                } else {
                    // Binding is requested straight away in this case, with the same guard on the
                    // saved location.
                    double latitude = BaseSPManager.getLatitude();
                    double longitude = BaseSPManager.getLongitude();
                    if (latitude == 0.0 || longitude == 0.0) {
                        return;
                    }
                    getPresenter().duoStandBinding(equipment_name, "" + latitude, "" + longitude);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Both flags are set before super.onResume so that events delivered during resume already
        // see the screen as visible.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registration is checked on
        // every resume. It is undone only in onDestroy, so events still arrive while the screen is
        // paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the flag makes the event handlers and tip dialog methods skip their dialogs
        // while another screen is in front.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that any 500 ms dialog timer still pending returns instead of building
        // a dialog after destruction.
        isActivity = false;
        DiaLogUtils.dismissShowing(gearDia, cautionShowDia, remindShowDia, appraiseShowDia,
                downErrorDia, disconnectDia, remindDialog, appraiseDialog, duostandRemindDialog,
                duostandAppraiseDialog, connTipDia);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBusBean) {
        // Every dialog code requires both flags, so it is ignored while the screen is paused.
        // Codes 10000 and 10022 finish the screen unconditionally, even when it is paused.
        switch (eventBusBean.getCode()) {
            case 10004: //下线提醒
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10005: //桌子提醒弹框
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10006: //点击评分
                if (isActivity && isDisPlay) {
                    // The data is cast to a boxed Double and then unboxed, so the poster must send
                    // a Double; any other type throws ClassCastException here.
                    showTableAppraiseDia((double) eventBusBean.getData());
                }
                break;
            case 10000:        //桌子界面移除连接更换为多站
            case 10022:          //绑定或者添加到链接成功将该界面finish()
                finish();
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((double) eventBusBean.getData());
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    // The data must be a String device name; showDuostandRemindDia keeps it for
                    // the dialog's confirm button.
                    showDuostandRemindDia((String) eventBusBean.getData());
                }
                break;
            case 10028:
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
        }
    }

    /**
     * The first call creates the dialog through DiaLogUtils and keeps it. Later calls only re-show
     * the cached instance when it is hidden, so repeated 10028 events never stack copies.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    /**
     * Uses the same create-once, re-show-if-hidden pattern as showDisconnectDia, with the offline
     * text.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title),
                    getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    /**
     * Created once and reused. Its button listener is empty, so clicks do nothing beyond the
     * dialog's own handling.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean isLeftClick) {

                        }
                    });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    public void showTableAppraiseDia(double score) {
        // Unlike the remind dialogs, this one is rebuilt on every event so the new score is
        // displayed. Any open copy is dismissed first so two never overlap.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2),
                score,
                new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean isLeftClick) {

                    }
                });
        // Shown here only if the helper has not already displayed it.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    public void showDuostandAppraiseDialog(double score) {
        // Same rebuild-per-score flow as showTableAppraiseDia, using the duostand dialog type.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2),
                score,
                new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean isLeftClick) {

                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * Kept in a field rather than captured because the dialog and its listener are built only
     * once. A captured parameter would keep sending the first device's name, while this field
     * always holds the name from the latest event.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(final String equipment_name) {
        duostandRemindMac = equipment_name;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean isLeftClick) {
                            if (!isLeftClick) {
                                // Only the right button posts 10027, carrying the name from the
                                // most recent 10021 event.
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

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llScan:
                // When any QR permission is missing, an explanation dialog comes first, and
                // permissions are requested only if the user accepts it.
                if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions)) {
                    new ShowDialogOk2(DuoStandActivity.this, new OnCallbackclickView() {
                        @Override
                        public void CallbackClickView(boolean ok) {
                            if (ok) {
                                RxPermissionsUtil.requestMore(getActivity(), Constants.qr_permissions)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission permission) throws Exception {
                                                boolean result = permission.granted;
                                                RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions);
                                            }
                                        });
                            }
                        }
                    }).show();
                } else {
                    // With every QR permission already held, the scanner opens directly.
                    openScan();
                }
                break;
        }
    }

    private void openScan() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("")//扫描框下文字
                .setShowDes(false)//是否显示扫描框下面文字
                .setShowLight(false)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//显示从相册选择按钮
                .setCornerColor(Color.parseColor("#ffffff"))//设置扫描框颜色
                .setLineColor(Color.parseColor("#59a9ff"))//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setTitleText(getString(R.string.scan_qr))
                .setTitleBackgroudColor(Color.parseColor("#262020"))//设置Title颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
        // The scanned text is used as the device name for binding, exactly like a name chosen from
        // the grid.
        QrTableManager.getInstance().init(qrConfig).startScan(getActivity(), new QrTableManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                // A scan made without a saved location is dropped silently, with no error shown.
                if (latitude == 0.0 || longitude == 0.0) {
                    return;
                }
                // Success returns through duoStandBinding, which opens the details screen and
                // finishes this one.
                getPresenter().duoStandBinding(result, "" + latitude, "" + longitude);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        // The clicked branch raises the gear dialog without checking isDisPlay, while the three
        // tip dialogs return early on their own when the screen is hidden. The other branch checks
        // isDisPlay before doing anything. In both branches, where 0 shows a dialog with sound and
        // vibration, where 1 shows it silently, and any other value shows nothing.
        if (eventBleModel.isClick()) {
            switch (eventBleModel.getStatus()) {
                case 1://档位发生变化
                    // Recorded before the device lookup, so the gear dialog's keep button uses
                    // this value even if no stored device matches.
                    currentGears = eventBleModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                    List<BindBean> equipmentIdList = getSPUserInfo().getEquipment_name();
                    // With no bound devices stored for the user there is nothing to compare
                    // against, so the event is ignored.
                    if (equipmentIdList == null) {
                        return;
                    }
                    for (BindBean bean : equipmentIdList) {
                        // The connected BLE mac is normalised with handlerMacStr before it is
                        // compared with the stored equipment names, and the first match decides.
                        if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                            // 储存的蓝牙档位
                            int equipmentGear = Integer.parseInt("0".equals(bean.getGear()) ? "1" : bean.getGear());
                            // BLE 返回的当前档位
                            if (equipmentGear != eventBleModel.getGears()) {
                                chairGear = eventBleModel.getGears();
                                if (eventBleModel.getWhere() == 0) {   //前端提示
                                    showCusGearDia(getActivity(), true);
                                } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                            // Stops at the matching device whether or not a dialog was raised.
                            break;
                        }
                    }
                    break;
                case 2:
                    // Dialog types 5, 6 and 7 each map to their own show method; any other type is
                    // ignored.
                    switch (eventBleModel.getDialog_type()) {
                        case 5:   //三级警示短时计时器
                            if (eventBleModel.getWhere() == 0) {   //前端提示
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 6://坐姿提醒定时器
                            if (eventBleModel.getWhere() == 0) {   //前端提示
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 7://坐姿提醒对应积分警示
                            if (eventBleModel.getWhere() == 0) {   //前端提示
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                    }
                    break;
            }
        } else {
            switch (eventBleModel.getStatus()) {
                case 1://档位发生变化
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // In this branch a hidden screen drops the gear change entirely, without even
                    // recording currentGears.
                    if (isDisPlay) {
                        currentGears = eventBleModel.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                        List<BindBean> equipmentIdList = getSPUserInfo().getEquipment_name();
                        if (equipmentIdList == null) {
                            return;
                        }
                        for (BindBean bean : equipmentIdList) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                                // 储存的蓝牙档位
                                int equipmentGear = Integer.parseInt("0".equals(bean.getGear()) ? "1" : bean.getGear());
                                // BLE 返回的当前档位
                                if (equipmentGear != eventBleModel.getGears()) {
                                    L.i("档位数据", "档位发生变化1");
                                    chairGear = eventBleModel.getGears();
                                    if (eventBleModel.getWhere() == 0) {   //前端提示
                                        showCusGearDia(getActivity(), true);
                                    } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                        showCusGearDia(getActivity(), false);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    L.i("nimabi", "diaType = " + eventBleModel.getDialog_type() + "showType = " + eventBleModel.getShow_type());
                    L.i("警示定时器", "7");
                    // Tip events are skipped as a whole while the screen is hidden; the show
                    // methods repeat this check themselves.
                    if (isDisPlay) {
                        switch (eventBleModel.getDialog_type()) {
                            case 5:   //三级警示短时计时器
                                if (eventBleModel.getWhere() == 0) {   //前端提示
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 6://坐姿提醒定时器
                                if (eventBleModel.getWhere() == 0) {   //前端提示
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 7://坐姿提醒对应积分警示
                                if (eventBleModel.getWhere() == 0) {   //前端提示
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {   //后台提示
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    public void showCusGearDia(final Activity context, final boolean isLight) {
        // The open gear dialog is closed at once, and its replacement appears 500 ms later on the
        // main thread.
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (!isActivity) {
                    return;
                }
                // Checked again because another call may have shown a dialog during the wait. For
                // example, two gear events 200 ms apart start two timers, and the second timer
                // closes the dialog the first one built.
                if (gearDia != null && gearDia.isShowing()) {
                    gearDia.dismiss();
                }
                // Sound and vibration are used only for the where 0 case, and each one also needs
                // its own user preference switched on.
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) { //保持
                        // A currentGears of 0 means no BLE gear has been recorded, so nothing is
                        // sent. Otherwise the device's gear is updated to the current one and a
                        // toast confirms it.
                        if (currentGears != 0) {
                            getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + currentGears);
                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) { //前往档位设置
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        dialog.dismiss();
                    }
                }).create();
                if (!gearDia.isShowing()) {
                    L.i("isShowing", "key = value");
                    gearDia.show();
                }
            }
        });
    }

    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Visibility is checked only when the call is made; after the 500 ms wait only isActivity
        // is checked.
        if (!isDisPlay) {
            return;
        }
        if (cautionShowDia != null && cautionShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            cautionShowDia.dismiss();
            cautionShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (!isActivity) {
                    return;
                }
                // Type 5 with message 0 builds no dialog and plays no sound, although any previous
                // caution dialog has already been closed above.
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) { //按钮交互事件处理
                        // For type 5 the message picks the guide page: 8 gives 5, 9 gives 4, 10
                        // gives 6, and anything else gives 0. Type 7 always gives 6, and other
                        // types only close the dialog. For example, type 5 with message 9 opens
                        // HealthGuideActivity with "4".
                        int healthType = 0;
                        switch (diaType) {
                            case 5:   //三级警示
                                if (typeMsg == 8) { //腰椎警示
                                    healthType = 5;
                                } else if (typeMsg == 9) { //颈椎警示
                                    healthType = 4;
                                } else if (typeMsg == 10) { //肩周警示
                                    healthType = 6;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:   //积分警示
                                healthType = 6;
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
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

    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Same delayed, replace-the-previous flow as showCusCautionDia, but with its own field, so
        // a remind dialog does not close an open caution dialog.
        if (!isDisPlay) {
            return;
        }
        if (remindShowDia != null && remindShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            remindShowDia.dismiss();
            remindShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (!isActivity) {
                    return;
                }
                // onBleService calls this with type 6, so this early return never applies to those
                // calls.
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) { //按钮交互事件处理
                        int healthType = 0;
                        // With type 6 from onBleService neither case matches, so the right button
                        // only closes the dialog.
                        switch (diaType) {
                            case 5:   //三级警示
                                if (typeMsg == 8) { //腰椎警示
                                    healthType = 5;
                                } else if (typeMsg == 9) { //颈椎警示
                                    healthType = 4;
                                } else if (typeMsg == 10) { //肩周警示
                                    healthType = 6;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:   //积分警示
                                healthType = 6;
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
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

    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Same flow again with its own field. onBleService calls it with type 7, so the right
        // button opens HealthGuideActivity with "6".
        if (!isDisPlay) {
            return;
        }
        if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            appraiseShowDia.dismiss();
            appraiseShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (!isActivity) {
                    return;
                }
                if (diaType == 5 && typeMsg == 0) {
                    return;
                }
                if (isLight) {
                    if (BaseSPManager.getVoice()) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    if (BaseSPManager.getVibrate()) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, int diaType, int typeMsg) { //按钮交互事件处理
                        int healthType = 0;
                        switch (diaType) {
                            case 5:   //三级警示
                                if (typeMsg == 8) { //腰椎警示
                                    healthType = 5;
                                } else if (typeMsg == 9) { //颈椎警示
                                    healthType = 4;
                                } else if (typeMsg == 10) { //肩周警示
                                    healthType = 6;
                                }
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
                                break;
                            case 7:   //积分警示
                                healthType = 6;
                                GActHelper.startAct(getContext(), HealthGuideActivity.class, healthType + "");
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

    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        putSPUserInfo(bean);
                    }
                });
    }
}
