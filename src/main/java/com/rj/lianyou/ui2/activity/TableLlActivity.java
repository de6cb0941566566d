/*
 * Shows the tables near a location in a three-column grid and lets the user bind one, add a new
 * one, or scan a QR code to bind. Tapping an item first checks the table. The result, or a scanned
 * code, leads to a binding request that uses the latitude and longitude stored in BaseSPManager,
 * and a successful binding opens TableDetailActivity and finishes. The "new table" toolbar button
 * needs location permissions, enabled GPS on API 28+, and a Wi-Fi network whose name starts with
 * "SDesk" before it opens AddTableActivity. While registered with EventBus, the activity also
 * turns bus events into gear, caution, remind, appraise and error dialogs, gated by the isActivity
 * and isDisPlay flags.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.TableLlAdapter;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.BindBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.TableLlBean;
import com.rj.lianyou.custom.ConnOneDialog;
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
import com.rj.lianyou.ui2.contract.TableLlContract;
import com.rj.lianyou.ui2.presenter.TableLlPresenter;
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
 * Implements the contract's Display callbacks, each receiving one kind of result: a table list, a
 * CheckTableBean for an SSID, a BindBean after binding or adding, or a bare gear-change notice. It
 * also subscribes to two EventBus event types, which EventBus tells apart by their parameter type
 * even though both handlers share the name onBleService.
 */
public class TableLlActivity extends ToolbarActivity<TableLlPresenter> implements TableLlContract.Display {

    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    /**
     * tvOne and tvTwo are written only by getLL, which puts the raw latitude and longitude text
     * into them.
     */
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.tvTwo)
    TextView tvTwo;
    @BindView(R.id.llScan)
    LinearLayout llScan;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initialize with no data and filled by getLlTables. The item click handler reads
     * the bean from its data by position, so the list order is the tap order.
     */
    TableLlAdapter mAdapter;

    /**
     * isActivity becomes true in onResume and false only in onDestroy. isDisPlay is true between
     * onResume and onPause. The activity stays registered with EventBus while paused, so event
     * handlers check these flags before showing dialogs. Delayed dialog callbacks check isActivity
     * again because the activity may be destroyed during their 500 ms wait.
     */
    boolean isActivity = true, isDisPlay = true;

    /**
     * Last gear taken from a status-1 EventBleModel. It is updated before the saved-gear lookup,
     * so the gear dialog's left button always sends the newest value, and a value of 0 makes that
     * button send nothing.
     */
    int currentGears;
    /**
     * Set to the event's gear only when it differs from the saved gear of the matching device.
     */
    int chairGear;

    /**
     * Each of these four fields holds the latest dialog of its kind. The next event of that kind
     * can then dismiss it before building a replacement, and onDestroy can dismiss whatever is
     * still open.
     */
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_table_ll;
    }

    @Override
    protected void initToolbar() {
        // Title mode, colours and a multi-line title are set here because setToolbar returns null
        // rather than supplying a builder.
        mToolbar.setTitleMode(1);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.product_select_mci));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
        // The right-hand "new table" text button. It checks location permissions, then on API 28+
        // also requires GPS to be enabled, because rightClick reads the connected Wi-Fi name and
        // that is reported only with location on from Android 9. If a permission is missing,
        // getPermission requests it and continues the same checks.
        mToolbar.addRightText(getString(R.string.new_table), ContextUtil.getColor(R.color.my_blue), 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.gps_permissions)) {
                    if (Build.VERSION.SDK_INT >= 28 && !RxPermissionsUtil.checkGPSEnable(getActivity())) {
                        showOpenGpsHintDialog();
                    } else {
                        rightClick();
                    }
                } else {
                    getPermission();
                }
            }
        });
    }

    /**
     * Left button only dismisses. Right button dismisses and opens the system GPS settings.
     * Nothing resumes the add-table flow afterwards, so the user has to tap the toolbar button
     * again after enabling GPS.
     */
    private void showOpenGpsHintDialog() {
        DiaLogUtils.showTipDia(getActivity(),  getString(R.string.need_get_location_permission),"", getString(R.string.cancel), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
            @Override
            public void onLeftClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                AppUtil.openGpsSettings(TableLlActivity.this.getActivity());
            }
        }).show();
    }

    /**
     * The consumer can run once per requested permission. The one-element array is a mutable flag
     * that the anonymous class can change, so the GPS hint or rightClick runs only at the first
     * emission after which every permission is held. If any permission stays denied, nothing
     * further happens.
     */
    private void getPermission() {
        final boolean[] handled = {false};
        RxPermissionsUtil.requestMore(getActivity(), Constants.gps_permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                boolean granted = permission.granted;
                boolean hasAll = RxPermissionsUtil.isHasAll(getActivity(), Constants.gps_permissions);
                if (hasAll && !handled[0]) {
                    handled[0] = true;
                    if (Build.VERSION.SDK_INT >= 28 && !RxPermissionsUtil.checkGPSEnable(getActivity())) {
                        showOpenGpsHintDialog();
                    } else {
                        rightClick();
                    }
                }
            }
        });
    }

    /**
     * Continues only when getSSID reports a network whose name starts with "SDesk". Otherwise a
     * tip dialog offers the system Wi-Fi settings so the user can join such a network and tap
     * again.
     */
    private void rightClick() {
        boolean ssid = getSSID();
        if (ssid) {
            GActHelper.startAct(getContext(), AddTableActivity.class);
        } else {
            // The Wi-Fi settings screen opens when the listener receives left == false.
            DiaLogUtils.showTipDialog(getActivity(), getString(R.string.product_select_dialog_title), getString(R.string.product_select_dialog_content), new TipOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TipOneDialog dialog, boolean left) {
                    if (!left) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void initialize() {
        // Null data starts the adapter empty until getLlTables supplies a list.
        mAdapter = new TableLlAdapter(R.layout.item_index_device, null);

        // Three items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);

        // A tap sends the item's equipment name to the presenter's checkTable. The answer comes
        // back to checkTable(connectSSid, CheckTableBean), where that name becomes the SSID to
        // bind.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TableLlBean tableLlBean = mAdapter.getData().get(position);
                getPresenter().checkTable(tableLlBean.getEquipment_name());
            }
        });

        Log.v("app1", "1>>>>>>>>" + 23.153153 + "," + 113.325782);
        Log.v("app1", "2>>>>>>>>" + 23.153153 + "," + 113.325782);

        // The table list is requested for the fixed coordinates 23.153153 and 113.325782, not a
        // measured position. Concatenating with "" turns each double into text, so 23.153153
        // becomes "23.153153".
        getPresenter().getLlTables(23.153153 + "", 113.325782 + "");
    }

    @Override
    public TableLlPresenter createPresenter() {
        return new TableLlPresenter();
    }

    /**
     * Android reports a Wi-Fi name wrapped in double quotes, so the quotes are stripped only when
     * they are present with at least one character between them. For example, "\"SDesk_01\""
     * becomes SDesk_01, which starts with SDesk, so the result is true. An unquoted name, a
     * missing WifiManager or a null WifiInfo all give false.
     */
    public boolean getSSID() {
        WifiManager mWifimanager = (WifiManager) getContext().getApplicationContext().getSystemService(getContext().WIFI_SERVICE);
        if (mWifimanager != null) {
            WifiInfo wifiInfo = mWifimanager.getConnectionInfo();
            if (wifiInfo != null) {
                String wifiSSID = wifiInfo.getSSID();
                // A length above 2 guarantees a non-empty name once both quotes are removed.
                // "\"\"" has length 2 and is rejected.
                if (wifiSSID.length() > 2 && wifiSSID.charAt(0) == '"' && wifiSSID.charAt(wifiSSID.length() - 1) == '"') {
                    wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
                    L.i("当前连接的wifi", "substring");
                    if (wifiSSID.startsWith("SDesk")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the provider's last known location without requesting a fresh fix. If it is null,
     * nothing is shown or requested. With a location, the coordinates go into the two text views,
     * and for type 1 the table list is reloaded for that position.
     */
    private void getLL(int type) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = getProvider(locationManager.getProviders(true));
        if (!TextUtils.isEmpty(provider)) {
            L.i("provider", "provider = " + provider);
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                L.i("经纬度", "latitude = " + latitude + "\n" + "longitude = " + longitude);
                tvOne.setText("latitude = " + latitude);
                tvTwo.setText("longitude = " + longitude);
                if (type == 1) {
                    getPresenter().getLlTables(latitude + "", longitude + "");
                }
            }
        }
    }

    /**
     * Returns the network provider name whatever the given list of enabled providers contains.
     */
    private String getProvider(List<String> list) {
        return LocationManager.NETWORK_PROVIDER;
    }
    @Override
    public void getLlTables(List<TableLlBean> tableLlBeans) {
        mAdapter.setNewData(tableLlBeans);
        if (tableLlBeans.size() >= 2) {
            if (connTipDia == null) {
                connTipDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.token_invalid_title), getString(R.string.accurate_conn), getString(R.string.cancel), getString(R.string.ok), new DiaLogUtils.OnMyTipDiaListener() {
                    @Override
                    public void onLeftClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(DialogPlus dialog, View view) {
                        // performClick runs the @OnClick handler for llScan. That handler either
                        // opens the scanner or first asks for camera permissions.
                        llScan.performClick();
                        dialog.dismiss();
                    }
                });
                connTipDia.show();
            } else {
                if (!connTipDia.isShowing()) {
                    connTipDia.show();
                }
            }
        }
    }

    @Override
    public void addTableWithLl(BindBean bindBean) {
        EventBusUtils.post(10002, null);
        finish();
    }

    @Override
    public void tableBinding(String connectSSid, BindBean bindBean) {
        BaseSPManager.setLastTable(connectSSid);
        EventBusUtils.post(10012, null);
        GActHelper.startAct(getContext(), TableDetailActivity.class, connectSSid);
        finish();
    }

    @Override
    public void checkTable(String connectSSid, CheckTableBean checkTableBean) {
        // is_use 2 or 5 only shows an information dialog and never binds. is_use 4 binds only
        // after the dialog returns left == false. Any other value binds at once.
        if (checkTableBean.getIs_use() == 2 || checkTableBean.getIs_use() == 5) {
            // The empty listener makes this purely informational: whichever button is pressed,
            // nothing is bound.
            DiaLogUtils.showTableConnOneDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.table_conn_dialog_text_2), new ConnOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(ConnOneDialog dialog, boolean left) {
                }
            });
        } else if (checkTableBean.getIs_use() == 4) {
            DiaLogUtils.showTipDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.table_conn_dialog_text_1), new TipOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TipOneDialog dialog, boolean left) {
                    if (!left) {
                        double latitude = BaseSPManager.getLatitude();
                        double longitude = BaseSPManager.getLongitude();
                        // Binding is sent only when both stored coordinates are non-zero. For
                        // example, latitude 0 with longitude 113.3 sends nothing and gives no
                        // message.
                        if (latitude != 0 && longitude != 0) {
                            getPresenter().tableBinding(connectSSid, latitude + "", longitude + "");
                        }
                    }
                }
            });
        } else {
            double latitude = BaseSPManager.getLatitude();
            double longitude = BaseSPManager.getLongitude();
            if (latitude != 0 && longitude != 0) {
                getPresenter().tableBinding(connectSSid, latitude + "", longitude + "");
            }
            // The last table is saved even when the stored coordinates were zero and no binding
            // request went out.
            BaseSPManager.setLastTable(connectSSid);
        }
    }

    /**
     * Prompt created lazily by getLlTables and reused, so repeated list loads do not stack several
     * copies.
     */
    DialogPlus connTipDia;

    @OnClick({R.id.llScan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llScan:
                if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions)) {
                    // When the QR permissions are missing, an explanatory dialog comes first, and
                    // the system request runs only if the user confirms it (is_enter true). When
                    // the permissions are already held, the scanner opens directly.
                    new ShowDialogOk2(this, new OnCallbackclickView() {
                        @Override
                        public void CallbackClickView(boolean is_enter) {
                            if (is_enter) {
                                RxPermissionsUtil.requestMore(getActivity(), Constants.qr_permissions).subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) throws Exception {
                                        boolean granted = permission.granted;
                                        boolean hasAll = RxPermissionsUtil.isHasAll(getActivity(), Constants.qr_permissions);
                                    }
                                });
                            }
                        }
                    }).show();
                } else {
                    openScan();
                }
                break;
        }
    }

    private void openScan() {
        // Scanner look: a titled screen with sound on, no light, album or description, a white
        // corner colour and a blue scan line.
        QrConfig qrConfig = new QrConfig.Builder()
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

        // The scanned text is passed unchanged as the SSID to tableBinding, under the same rule as
        // checkTable. Both stored coordinates must be non-zero, or the scan result is dropped
        // without any message.
        QrTableManager.getInstance().init(qrConfig).startScan(getActivity(), new QrTableManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    getPresenter().tableBinding(result, latitude + "", longitude + "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Flags are raised before super.onResume and before registering, so an event delivered
        // right after registration already sees the activity as visible. The isRegistered check
        // stops repeated onResume calls from registering twice, since unregistering happens only
        // in onDestroy.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Only isDisPlay is cleared. Events that arrive while paused are then skipped by the
        // dialog paths, while 10000 and 10002 still finish the activity.
        isDisPlay = false;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBean) {

        switch (eventBean.getCode()) {
            case 10000:
            case 10002:
                finish();
                break;
            case 10028:
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            case 10004:
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10005:
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10006:
                if (isActivity && isDisPlay) {
                    // For codes 10006 and 10020 the event data must be a boxed Double. The cast
                    // unboxes it, so data of another type or null throws here.
                    double star = (double) eventBean.getData();
                    showTableAppraiseDia(star);
                }
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    double star = (double) eventBean.getData();
                    showDuostandAppraiseDialog(star);
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    // For code 10021 the data is taken as a String and passed on as the address to
                    // re-post.
                    String macAddress = (String) eventBean.getData();
                    showDuostandRemindDia(macAddress);
                }
                break;
        }
    }

    DownErrorDialog disconnectDia;

    /**
     * The first call creates the dialog through DiaLogUtils and keeps it. Later calls only call
     * show() again if it is not visible, so the text stays the same on every call.
     * showDownErrorDia and showTableRemindDia below follow the same create-once pattern.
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

    DownErrorDialog downErrorDia;

    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    TableRemindDialog remindDialog;

    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                }
            });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    TableAppraiseDialog appraiseDialog;

    /**
     * Rebuilt on every call, so each event shows its own score.
     */
    public void showTableAppraiseDia(double score) {
        // The previous dialog is dismissed before the field is overwritten. Otherwise the old one
        // would stay on screen with no reference left to close it.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean left) {
            }
        });
        // The dialog is shown only if DiaLogUtils returned one that is not already visible, which
        // avoids calling show() twice on the same dialog.
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }

    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Rebuilt on every call so the latest score is shown.
     */
    public void showDuostandAppraiseDialog(double score) {
        // Same replace-then-show sequence as showTableAppraiseDia, kept in its own field so both
        // appraisal dialogs can be open together.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {
            }
        });
        if (duostandAppraiseDialog != null) {
            if (!duostandAppraiseDialog.isShowing()) {
                duostandAppraiseDialog.show();
            }
        }
    }

    TableRemindDialog duostandRemindDialog;
    String duostandRemindMac;

    /**
     * The first call creates the dialog. Later calls re-show that same dialog, which posts the
     * address from the latest call.
     */
    public void showDuostandRemindDia(final String mac) {
        // The field is written before the create check, and the listener reads the field when
        // clicked rather than the captured parameter. This is what lets a reused dialog post the
        // newest address.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    // As with the other tip dialogs, the action runs when left == false.
                    if (!left) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel model) {
        // Click events (isClick true) skip the isDisPlay check for the gear dialog. Other events
        // pass only while visible. In both branches, status 1 compares gears and status 2 picks a
        // dialog by dialog_type 5, 6 or 7. where 0 shows the dialog with sound and vibration,
        // where 1 shows it silently, and any other where value shows nothing.
        if (model.isClick()) {
            int status = model.getStatus();
            if (status == 1) {
                currentGears = model.getGears();
                L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());
                List<com.rj.lianyou.bean.BindBean> equipmentList = getSPUserInfo().getEquipment_name();
                if (equipmentList != null) {
                    for (com.rj.lianyou.bean.BindBean bean : equipmentList) {
                        // The stored BLE device's MAC is normalized with handlerMacStr before it
                        // is compared with each bound device's equipment name. Only the first
                        // match is considered.
                        if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                            // a saved gear of "0" counts as gear 1
                            int savedGear = Integer.parseInt(!"0".equals(bean.getGear()) ? bean.getGear() : "1");
                            // Example: a saved gear of "0" is parsed as 1, so an event gear of 1
                            // shows nothing while an event gear of 3 opens the gear dialog. A
                            // saved gear that is not a number makes parseInt throw
                            // NumberFormatException.
                            if (savedGear != model.getGears()) {
                                chairGear = model.getGears();
                                if (model.getWhere() == 0) {
                                    showCusGearDia(getActivity(), true);
                                } else if (model.getWhere() == 1) {
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                            // The method returns after the first matching device whether or not a
                            // dialog was shown. If no device matches, or the list is null, nothing
                            // happens.
                            return;
                        }
                    }
                }
            } else if (status == 2) {
                // Dialog types 5, 6 and 7 map to the caution, remind and appraise dialogs. Each of
                // these checks isDisPlay itself, so a click event cannot show them while the
                // activity is paused.
                switch (model.getDialog_type()) {
                    case 5:
                        if (model.getWhere() == 0) {
                            showCusCautionDia(model.getDialog_type(), model.getShow_type(), true);
                        } else if (model.getWhere() == 1) {
                            showCusCautionDia(model.getDialog_type(), model.getShow_type(), false);
                        }
                        break;
                    case 6:
                        if (model.getWhere() == 0) {
                            showCusRemindDia(model.getDialog_type(), model.getShow_type(), true);
                        } else if (model.getWhere() == 1) {
                            showCusRemindDia(model.getDialog_type(), model.getShow_type(), false);
                        }
                        break;
                    case 7:
                        if (model.getWhere() == 0) {
                            showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), true);
                        } else if (model.getWhere() == 1) {
                            showCusAppraiseDia(model.getDialog_type(), model.getShow_type(), false);
                        }
                        break;
                }
            }
        } else {
            int status = model.getStatus();
            if (status == 1) {
                L.i("档位弹框", "isDisPlay = " + isDisPlay);
                // Unlike the click branch, status-1 events from elsewhere are ignored while the
                // activity is paused. currentGears then keeps its older value.
                if (isDisPlay) {
                    currentGears = model.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + model.getGears());
                    List<com.rj.lianyou.bean.BindBean> equipmentList = getSPUserInfo().getEquipment_name();
                    if (equipmentList != null) {
                        for (com.rj.lianyou.bean.BindBean bean : equipmentList) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                                // a saved gear of "0" counts as gear 1
                                int savedGear = Integer.parseInt(!"0".equals(bean.getGear()) ? bean.getGear() : "1");
                                if (savedGear != model.getGears()) {
                                    L.i("档位数据", "档位发生变化1");
                                    chairGear = model.getGears();
                                    if (model.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (model.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            } else if (status == 2) {
                L.i("nimabi", "diaType = " + model.getDialog_type() + "showType = " + model.getShow_type());
                L.i("警示定时器", "7");
                if (isDisPlay) {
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
            }
        }
    }

    /**
     * The existing dialog is dismissed and cleared at once, and the replacement is built 500 ms
     * later on the main thread. isLight decides whether the stored voice and vibration settings
     * are applied when it appears.
     */
    public void showCusGearDia(Activity activity, final boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // show the new dialog after a short delay
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long delay) {
                        // The activity can finish during the 500 ms delay, and building a dialog
                        // on a finishing activity is skipped.
                        if (TableLlActivity.this.isFinishing()) {
                            return;
                        }
                        // A second dismiss is needed because two quick calls both clear gearDia
                        // before either timer fires. When the second timer runs, gearDia is the
                        // dialog the first timer just showed, and this closes it so only the
                        // newest remains.
                        if (TableLlActivity.this.gearDia != null && TableLlActivity.this.gearDia.isShowing()) {
                            TableLlActivity.this.gearDia.dismiss();
                        }
                        if (isLight) {
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(TableLlActivity.this.getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(TableLlActivity.this.getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(TableLlActivity.this.getActivity());
                        TableLlActivity.this.gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                // The left button sends the device's normalized MAC and
                                // currentGears to the presenter and shows a toast, but only when
                                // currentGears is non-zero. The dialog closes either way.
                                if (TableLlActivity.this.currentGears != 0) {
                                    TableLlActivity.this.getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + TableLlActivity.this.currentGears);
                                    ToastUtil.sw(TableLlActivity.this.getString(R.string.gears_error3), 0);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // The right button leaves the gear unchanged and opens the gear
                                // settings screen instead.
                                GActHelper.startAct(TableLlActivity.this.getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }
                        }).create();
                        if (!TableLlActivity.this.gearDia.isShowing()) {
                            L.i("isShowing", "key = value");
                            TableLlActivity.this.gearDia.show();
                        }
                    }
                });
    }

    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Nothing happens while paused. When visible, the old caution dialog is closed now and a
        // new one is built after 500 ms, provided the activity has not been destroyed in the
        // meantime.
        if (isDisPlay) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long delay) {
                            if (!isActivity) {
                                return;
                            }
                            // The combination dialog type 5 with message 0 shows no dialog and
                            // makes no sound. Every other combination is built and shown.
                            if (diaType != 5 || typeMsg != 0) {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(TableLlActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(TableLlActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(TableLlActivity.this.getActivity());
                                TableLlActivity.this.cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int msg) {
                                        // Guide index chosen from the dialog's type and message.
                                        // For type 5, message 8 gives 5, message 9 gives 4,
                                        // message 10 keeps 6 and any other message gives 0. Type 7
                                        // always opens guide 6, and other types open nothing. For
                                        // example, type 5 with message 9 starts
                                        // HealthGuideActivity with "4".
                                        int guideIndex = 6;
                                        if (type == 5) {
                                            if (msg == 8) {
                                                guideIndex = 5;
                                            } else if (msg == 9) {
                                                guideIndex = 4;
                                            } else if (msg != 10) {
                                                guideIndex = 0;
                                            }
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, "" + guideIndex);
                                        } else if (type == 7) {
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, 6 + "");
                                        }
                                        dialog.dismiss();
                                    }
                                }).create();
                                if (!TableLlActivity.this.cautionShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    TableLlActivity.this.cautionShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same flow and guide mapping as showCusCautionDia, but tracked in remindShowDia. The three
     * tip dialogs can therefore be open at once, and each new event replaces only the dialog of
     * its own kind.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isDisPlay) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long delay) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType != 5 || typeMsg != 0) {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(TableLlActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(TableLlActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(TableLlActivity.this.getActivity());
                                TableLlActivity.this.remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int msg) {
                                        int guideIndex = 6;
                                        if (type == 5) {
                                            if (msg == 8) {
                                                guideIndex = 5;
                                            } else if (msg == 9) {
                                                guideIndex = 4;
                                            } else if (msg != 10) {
                                                guideIndex = 0;
                                            }
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, "" + guideIndex);
                                        } else if (type == 7) {
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, 6 + "");
                                        }
                                        dialog.dismiss();
                                    }
                                }).create();
                                if (!TableLlActivity.this.remindShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    TableLlActivity.this.remindShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same flow and guide mapping as showCusCautionDia, tracked in appraiseShowDia.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isDisPlay) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long delay) {
                            if (!isActivity) {
                                return;
                            }
                            if (diaType != 5 || typeMsg != 0) {
                                if (isLight) {
                                    if (BaseSPManager.getVoice()) {
                                        BeeAndVibrateManager.playVoice(TableLlActivity.this.getContext());
                                    }
                                    if (BaseSPManager.getVibrate()) {
                                        BeeAndVibrateManager.vibrate(TableLlActivity.this.getContext(), 500);
                                    }
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(TableLlActivity.this.getActivity());
                                TableLlActivity.this.appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, int type, int msg) {
                                        int guideIndex = 6;
                                        if (type == 5) {
                                            if (msg == 8) {
                                                guideIndex = 5;
                                            } else if (msg == 9) {
                                                guideIndex = 4;
                                            } else if (msg != 10) {
                                                guideIndex = 0;
                                            }
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, "" + guideIndex);
                                        } else if (type == 7) {
                                            GActHelper.startAct(TableLlActivity.this.getContext(), HealthGuideActivity.class, 6 + "");
                                        }
                                        dialog.dismiss();
                                    }
                                }).create();
                                if (!TableLlActivity.this.appraiseShowDia.isShowing()) {
                                    L.i("isShowing", "key = value");
                                    TableLlActivity.this.appraiseShowDia.show();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        putSPUserInfo(userInfoBean);
                    }
                });
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returns null; the toolbar is configured directly in initToolbar.
        return null;
    }

    @Override
    public void onDestroy() {
        // isActivity is cleared first, so caution, remind and appraise timers that fire after
        // destruction return without building a dialog. The gear timer relies on isFinishing
        // instead. All stored dialogs are dismissed before super.onDestroy, and EventBus is
        // unregistered last, so no further events reach this instance.
        isActivity = false;
        DiaLogUtils.dismissShowing(gearDia, cautionShowDia, remindShowDia, appraiseShowDia,
                connTipDia, disconnectDia, downErrorDia, remindDialog, appraiseDialog,
                duostandAppraiseDialog, duostandRemindDialog);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
