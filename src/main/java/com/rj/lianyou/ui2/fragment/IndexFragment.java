/*
 * Runs the home screen: it lists the user's bound chairs, tables and DuoStands in a three-column
 * grid split into five tabs, and keeps their connections alive. Chairs go over Bluetooth: a
 * 10-second poll reconnects a saved device, and once it is linked BleService is bound to run the
 * reminder timers read from the stored user info. Tables and DuoStands are bound through the
 * server using the stored location. A 10-second poll asks whether the bound one is still in use, a
 * leave timer then compares distance and unbinds when out of range, and a GPS poll rebinds when it
 * is back in range. Presenter results arrive in the IndexContract.Display methods, EventBus codes
 * trigger reloads and add flows, and the steps share fields such as mCurrentTable, the click flags
 * and the Disposable of each timer.
 */
package com.rj.lianyou.ui2.fragment;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.adapter.IndexDeviceAdapter;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.CheckTableBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.bean2.SettingBean;
import com.rj.lianyou.bean3.AddDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandBean;
import com.rj.lianyou.bean3.CheckDuoStandNewBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.service.BleService;
import com.rj.lianyou.service.MyService;
import com.rj.lianyou.ui.chart.MPChartActivity;
import com.rj.lianyou.ui.myDevice.MyDeviceActivity;
import com.rj.lianyou.ui2.activity.MCIChartActivity;
import com.rj.lianyou.ui2.activity.TableDetailActivity;
import com.rj.lianyou.ui2.contract.IndexContract;
import com.rj.lianyou.ui2.presenter.IndexPresenter;
import com.rj.lianyou.ui3.activity.DuoStandDetailsActivity;
import com.rj.lianyou.ui4.ThreadSenPost;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.NetworkUtil;
import com.rj.lianyou.utils.OtherUtils;
import com.rj.lianyou.utils.TypeFaceUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.BaseFragment;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.rj.lianyou.utils.OtherUtils.handlerMacStr;
import static com.rj.lianyou.utils.OtherUtils.handlerMacStr1;
import static com.rj.lianyou.utils.OtherUtils.isBleDeviceNull;

/**
 * Implements the IndexContract.Display callbacks, so the presenter's results land in the
 * same-named methods below (homeDevices, checkTable, checkIsLeaveTable and others). Those methods
 * continue the work that initialize and the EventBus handlers start.
 */
public class IndexFragment extends BaseFragment<IndexPresenter> implements IndexContract.Display {

    private static final int TIMER_1 = 10;
    private static final int TIMER_2 = 1800;

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tvWhole)
    LinearLayout tvWhole;
    @BindView(R.id.tvAlways)
    LinearLayout tvAlways;
    @BindView(R.id.tvProfit)
    LinearLayout tvProfit;
    @BindView(R.id.tvMci)
    LinearLayout tvMci;
    @BindView(R.id.tvDuostand)
    LinearLayout tvDuostand;
    @BindView(R.id.rlMciLayout)
    RelativeLayout rlMciLayout;
    @BindView(R.id.rlProfitLayout)
    RelativeLayout rlProfitLayout;

    @BindView(R.id.imagea1)
    ImageView imagea1;
    @BindView(R.id.textviewa1)
    TextView textviewa1;

    @BindView(R.id.imagea2)
    ImageView imagea2;
    @BindView(R.id.textviewa2)
    TextView textviewa2;

    @BindView(R.id.imagea3)
    ImageView imagea3;
    @BindView(R.id.textviewa3)
    TextView textviewa3;

    @BindView(R.id.imagea4)
    ImageView imagea4;
    @BindView(R.id.textviewa4)
    TextView textviewa4;

    @BindView(R.id.imagea5)
    ImageView imagea5;
    @BindView(R.id.textviewa5)
    TextView textviewa5;

    @BindView(R.id.tvMciStatistics)
    TextView tvMciStatistics;
    @BindView(R.id.tvProfitStatistics)
    TextView tvProfitStatistics;



    IndexDeviceAdapter mAdapter;

    /**
     * Receives the icon response as a JSON string stored under the key "data" in the message
     * bundle. The guard drops the message once the fragment has no context or its views are
     * unbound, because Glide.with(getContext()) and the image views are both needed below.
     */
    Handler handlershow = new Handler() {
        public void handleMessage(Message msg) {
            if (getContext() == null || imagea1 == null) {
                return;
            }
            String json = msg.getData().getString("data");

            JSONObject data = null;
            try {
                data = new JSONObject(json);

                // Only status 1 is read. Any other status leaves the tab icons as they are, and so
                // does a JSONException from a missing key, because the catch is empty.
                int status = data.getInt("status");
                if (1 == status) {
                    JSONArray res = data.getJSONArray("data");
                    // Entries map by index onto the five tabs, and entries past index 4 are
                    // ignored. For each entry, the normal URL and the active URL are kept in the
                    // image fields so setSelected can swap between them later; only the normal one
                    // is shown now.
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject object = res.getJSONObject(i);
                        String url = object.getString("image");
                        String media_url = object.getString("active_image");
                        if (0 == i) {
                            image1 = url;
                            image1_1 = media_url;
                            Glide.with(getContext()).load(url).crossFade().into(imagea1);
                            // The first tab's label starts selected, matching the default
                            // mPosition of 0, which setSelected(mPosition + 1) turns into tab 1.
                            textviewa1.setSelected(true);
                        } else if (1 == i) {
                            image2 = url;
                            image2_1 = media_url;
                            Glide.with(getContext()).load(url).crossFade().into(imagea2);
                        } else if (2 == i) {
                            image3 = url;
                            image3_1 = media_url;
                            Glide.with(getContext()).load(url).crossFade().into(imagea3);
                        } else if (3 == i) {
                            image4 = url;
                            image4_1 = media_url;
                            Glide.with(getContext()).load(url).crossFade().into(imagea4);
                        } else if (4 == i) {
                            image5 = url;
                            image5_1 = media_url;
                            Glide.with(getContext()).load(url).crossFade().into(imagea5);
                        }
                    }
                }

            } catch (JSONException e) {
            }

        }
    };

    /**
     * Hands handlershow to a ThreadSenPost built with argument 0; handlershow is the handler that
     * parses the icon list.
     */
    public void initicon() {

        ThreadSenPost thread = new ThreadSenPost(handlershow, 0);
        thread.start();
    }

    /**
     * Icon URLs per tab: imageN is the normal icon and imageN_1 the active one. They stay at their
     * initial values until handlershow fills them.
     */
    String image1 = "", image1_1 = "", image2 = "", image2_1 = "", image3 = "", image3_1 = "", image4 = "", image4_1 = "", image5 = "", image5_1 = "";

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static IndexFragment newInstance() {

        Bundle args = new Bundle();

        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }


    /**
     * Only cautionTime has a starting value (180). remindTime and appraiseTime stay 0 until
     * handleTimers or handleTimers2 derive all three from the stored user info.
     */
    public int remindTime, appraiseTime, cautionTime = 180;//久坐提醒的时间，评估提醒的时间，提醒体位不舒服的时间

    /**
     * Re-syncs the three BleService reminder timers with the stored user info when event 10013
     * arrives. Unlike handleTimers, it returns while no service is bound. It leaves a running
     * timer alone instead of opening a second one, and it closes any timer whose setting is now 0.
     */
    private void handleTimers2() {
        if (myBinder == null) return;
        UserInfoBean spUserInfo = getSPUserInfo();
        // A stored value of 0 switches that reminder off; any other value turns it on and sets its
        // length.
        isOpenCaution = spUserInfo.getWarning_time() != 0;
        isOpenRemind = spUserInfo.getSedentary_remind() != 0;
        isOpenAppraise = spUserInfo.getEvaluation_time() != 0;

        // The warning time is scaled by 60 and the other two by 3600. For example, warning_time 3
        // gives 180, sedentary_remind 1 gives 3600 and evaluation_time 2 gives 7200.
        cautionTime = spUserInfo.getWarning_time() * 60;
        remindTime = spUserInfo.getSedentary_remind() * 60 * 60;
        appraiseTime = spUserInfo.getEvaluation_time() * 60 * 60;

        if (isOpenCaution) {
            if (myBinder.getCautionDis() == null) {
                myBinder.openTimerToRemind(1, cautionTime);
            }
        } else {
            myBinder.closeTimerToRemind(1);
        }

        if (isOpenRemind) {
            if (myBinder.getRemindTimer() == null) {
                // A non-zero saved remind_time is passed as the third argument in place of
                // remindTime; with 0 saved, remindTime is passed for both. The appraise timer
                // below follows the same rule with getAppraise_time.
                int remind_time = BaseSPManager.getRemind_time();
                if (remind_time == 0) {
                    myBinder.openTimerToRemind2(2, remindTime, remindTime);
                } else {
                    myBinder.openTimerToRemind2(2, remindTime, remind_time);
                }
            }
        } else {
            myBinder.closeTimerToRemind2(2);
        }

        if (isOpenAppraise) {
            if (myBinder.getAppraiseTimer() == null) {
                int appraise_time = BaseSPManager.getAppraise_time();
                L.i("tempAppraiseTime", "key = " + appraise_time);
                if (appraise_time == 0) {
                    myBinder.openTimerToRemind2(3, appraiseTime, appraiseTime);
                } else {
                    myBinder.openTimerToRemind2(3, appraiseTime, appraise_time);
                }
            }
        } else {
            myBinder.closeTimerToRemind2(3);
        }
    }

    /**
     * Opens each enabled reminder timer without checking for a running one or for a null binder.
     * It is called only from onServiceConnected, right after myBinder has been assigned.
     */
    private void handleTimers() {
        // Timers 1, 2 and 3 are caution, sedentary remind and appraise, using the same scaling as
        // handleTimers2. Disabled ones are simply not opened here rather than closed.
        isOpenCaution = getSPUserInfo().getWarning_time() != 0;
        isOpenRemind = getSPUserInfo().getSedentary_remind() != 0;
        isOpenAppraise = getSPUserInfo().getEvaluation_time() != 0;

        cautionTime = getSPUserInfo().getWarning_time() * 60;
        remindTime = getSPUserInfo().getSedentary_remind() * 60 * 60;
        appraiseTime = getSPUserInfo().getEvaluation_time() * 60 * 60;
        if (isOpenCaution) {
            myBinder.openTimerToRemind(1, cautionTime);
        }

        if (isOpenRemind) {
            int remind_time = BaseSPManager.getRemind_time();
            L.i("tempRemindTime", "key = " + remind_time);
            if (remind_time == 0) {
                myBinder.openTimerToRemind2(2, remindTime, remindTime);
            } else {
                myBinder.openTimerToRemind2(2, remindTime, remind_time);
            }
        }

        if (isOpenAppraise) {
            int appraise_time = BaseSPManager.getAppraise_time();
            L.i("tempAppraiseTime", "key = " + appraise_time);
            if (appraise_time == 0) {
                myBinder.openTimerToRemind2(3, appraiseTime, appraiseTime);
            } else {
                myBinder.openTimerToRemind2(3, appraiseTime, appraise_time);
            }
        }
    }

    /**
     * Binder of the bound BleService. It is set in onServiceConnected and cleared in
     * onServiceDisconnected, so code that can run while no service is bound checks it for null.
     */
    BleService.MyBinder myBinder;

    /**
     * Connection used to bind BleService. Every unbind path passes it to unbindService and then
     * nulls it, so null means the fragment holds no binding.
     */
    ServiceConnection conn;

    boolean isOpenCaution; //是否打开不舒服提醒

    boolean isOpenRemind; //是否打开久坐提醒

    boolean isOpenAppraise; //是否打开评价提醒


    /**
     * Runs once the view is bound. It starts the icon load, builds the device grid and its click
     * handlers, and requests the device list. It also starts the recurring polls, whose
     * Disposables are kept so onDestroy can stop them.
     */
    @Override
    protected void initialize() {
        initicon();
        // The adapter starts with no data; homeDevices fills it through setSelected.
        mAdapter = new IndexDeviceAdapter(getContext(), R.layout.item_index_device, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The bean is read from whichever list setSelected last gave the adapter, so
                // position indexes the visible tab, not the full device list.
                final HomeDeviceBean homeDeviceBean = (HomeDeviceBean) mAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.civDeviceImage:
                        // Type 1 tiles go through Bluetooth, type 2 through checkTable and type 3
                        // through checkDuoStand.
                        if (homeDeviceBean.getType() == 1) {
                            if (!isBleDeviceNull(getSPBleDevice())) {

                                // The chair's equipment name is compared with the handlerMacStr
                                // form of the saved device MAC. A match means the tapped chair is
                                // the saved one, so its device screen opens without reconnecting.
                                if (handlerMacStr(getSPBleDevice().getMac()).equals(homeDeviceBean.getEquipment_name())) {
                                    GActHelper.startAct(getContext(), MyDeviceActivity.class);
                                } else {
                                    DiaLogUtils.showTipDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.rechange_device), new TipOneDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(TipOneDialog dialog, boolean isCancel) {
                                            if (!isCancel) {
                                                // The chair must appear in the latest scan result
                                                // held in scanDatas2; otherwise only a not-nearby
                                                // toast is shown.
                                                if (isHasBle(homeDeviceBean.getEquipment_name())) {
                                                    showProgressDialog(getString(R.string.ble_connecting) + "...");
                                                    // Switching chairs tears down the old link first.
                                                    // All devices are disconnected, and the 10-second
                                                    // reconnect poll is stopped so it cannot reconnect
                                                    // the old saved device. BleService is then unbound.
                                                    BleManager.getInstance().disconnectAllDevice();
                                                    close10BlueDisTimer();
                                                    if (conn != null) {
                                                        getActivity().unbindService(conn);
                                                        conn = null;
                                                    }
                                                    // The connect to the new chair is deferred 2 seconds
                                                    // and runs on the main thread after the disconnect
                                                    // above. judgeBLE receives the handlerMacStr1 form
                                                    // of the equipment name.
                                                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                                                        @Override
                                                        public void onSuccess(Long o) {
                                                            judgeBLE(handlerMacStr1(homeDeviceBean.getEquipment_name()));
                                                        }
                                                    });
                                                } else {
                                                    ToastUtil.sw(getString(R.string.no_near), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With no saved device, the same switch sequence runs without
                                // asking for confirmation first.
                                if (isHasBle(homeDeviceBean.getEquipment_name())) {
                                    showProgressDialog(getString(R.string.ble_connecting) + "...");
                                    BleManager.getInstance().disconnectAllDevice();
                                    close10BlueDisTimer();
                                    if (conn != null) {
                                        getActivity().unbindService(conn);
                                        conn = null;
                                    }
                                    Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                                        @Override
                                        public void onSuccess(Long o) {
                                            judgeBLE(handlerMacStr1(homeDeviceBean.getEquipment_name()));
                                        }
                                    });
                                } else {
                                    ToastUtil.sw(getString(R.string.no_near), Toast.LENGTH_SHORT);
                                }
                            }
                        } else if (homeDeviceBean.getType() == 2) {
                            // With no current bound table, or when the tapped table is the current
                            // one, occupancy is checked at once. isClickCheck marks the check as a
                            // tap, so checkTable binds and opens the table screen.
                            if (mCurrentTable == null) {
                                isClickCheck = true;
                                getPresenter().checkTable(homeDeviceBean.getEquipment_name());
                            } else {
                                if (mCurrentTable.getEquipment_name() == homeDeviceBean.getEquipment_name()) {
                                    isClickCheck = true;
                                    getPresenter().checkTable(homeDeviceBean.getEquipment_name());
                                } else {
                                    // A table other than the current one asks for confirmation
                                    // before the check is sent.
                                    DiaLogUtils.showTipDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.rechange_device), new TipOneDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(TipOneDialog dialog, boolean isCancel) {
                                            if (!isCancel) {
                                                isClickCheck = true;
                                                getPresenter().checkTable(homeDeviceBean.getEquipment_name());
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (homeDeviceBean.getType() == 3) {
                            // DuoStand checks need a stored location; while latitude or longitude
                            // is still 0, the tap does nothing.
                            if (mCurrentDuoStand == null) {
                                double latitude = BaseSPManager.getLatitude();
                                double longitude = BaseSPManager.getLongitude();
                                if (latitude != 0 && longitude != 0) {
                                    isClickDuoStandCheck = true;
                                    getPresenter().checkDuoStand(homeDeviceBean.getEquipment_name(), latitude + "", longitude + "");
                                }
                            } else {
                                if (mCurrentDuoStand.getEquipment_name() == homeDeviceBean.getEquipment_name()) {
                                    double latitude = BaseSPManager.getLatitude();
                                    double longitude = BaseSPManager.getLongitude();
                                    if (latitude != 0 && longitude != 0) {
                                        isClickDuoStandCheck = true;
                                        getPresenter().checkDuoStand(homeDeviceBean.getEquipment_name(), latitude + "", longitude + "");
                                    }
                                } else {
                                    DiaLogUtils.showTipDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.rechange_device), new TipOneDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(TipOneDialog dialog, boolean isCancel) {
                                            if (!isCancel) {
                                                double latitude = BaseSPManager.getLatitude();
                                                double longitude = BaseSPManager.getLongitude();
                                                if (latitude != 0 && longitude != 0) {
                                                    isClickDuoStandCheck = true;
                                                    getPresenter().checkDuoStand(homeDeviceBean.getEquipment_name(), latitude + "", longitude + "");
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case R.id.tvDeviceName:

                        // Renaming: the right button's input goes to the alias call for the tile's
                        // type. The result callbacks post 10000, so the list reloads with the new
                        // name.
                        DiaLogUtils.showEditDia(getActivity(), getString(R.string.please_input_remark), "", getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View v, String input) {
                                if (homeDeviceBean.getType() == 1) {
                                    getPresenter().setChairAlias(homeDeviceBean.getEquipment_name(), input);
                                } else if (homeDeviceBean.getType() == 2) {
                                    getPresenter().setTableAlias(homeDeviceBean.getEquipment_name(), input);
                                } else if (homeDeviceBean.getType() == 3) {
                                    getPresenter().setDuoStandAlias(homeDeviceBean.getEquipment_name(), input);
                                }
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });

        // A long press offers unbinding. The left button sends the unbind request for the tile's
        // type, and returning true marks the long press as handled.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                final HomeDeviceBean homeDeviceBean = (HomeDeviceBean) mAdapter.getData().get(position);
                // unBindDia keeps the built dialog so it can be shown right below.
                unBindDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.unbind), getString(R.string.unbind_msg), getString(R.string.yes), getString(R.string.none), new DiaLogUtils.OnMyTipDiaListener() {
                    @Override
                    public void onLeftClick(DialogPlus dialog, View view) {
                        if (homeDeviceBean.getType() == 1) {
                            getPresenter().chairUnbind(homeDeviceBean.getEquipment_name());
                        } else if (homeDeviceBean.getType() == 2) {
                            getPresenter().deleteTable(homeDeviceBean.getEquipment_name());

                        } else if (homeDeviceBean.getType() == 3) {
                            getPresenter().deleteDuoStand(homeDeviceBean.getEquipment_name());
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(DialogPlus dialog, View view) {
                        dialog.dismiss();

                    }
                });

                unBindDia.show();
                return true;
            }
        });

        // First device load. The 30-minute, 10-second and 20-second intervals below emit only
        // after their first period, so the heartbeat and the Bluetooth check are also called once
        // directly.
        getPresenter().homeDevices("0", isShow);
        Observable.interval(30, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mAppHeartDis = d;
            }

            @Override
            public void onSuccess(Long o) {
                getPresenter().appHeartbeat();
            }
        });
        getPresenter().appHeartbeat();
        // Settings are refetched every 10 seconds. getSetting stores them in mSettingBean, whose
        // range and leave time then replace the built-in defaults.
        Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSettingTimerDis = d;
            }

            @Override
            public void onSuccess(Long o) {
                getPresenter().getSetting();
            }
        });

        // Every 20 seconds, while isDisplay is true, Bluetooth state is rechecked and the scan
        // service is started if possible.
        Observable.interval(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mBlueDis = d;
            }

            @Override
            public void onSuccess(Long o) {
                if (isDisplay) {
                    openBlueAndConn();
                }
            }
        });

        openBlueAndConn();

        // Languages coded 2 and 4 get size 14 for the two statistics labels and all others get 16;
        // resetViews repeats this rule after event 10007.
        int language = BaseSPManager.getLanguage();
        if (language == 2 || language == 4) {
            tvMciStatistics.setTextSize(14);
            tvProfitStatistics.setTextSize(14);
        } else {
            tvMciStatistics.setTextSize(16);
            tvProfitStatistics.setTextSize(16);
        }
    }

    /**
     * mPosition is the zero-based tab index; homeDevices passes mPosition + 1 to setSelected, so a
     * reload keeps the chosen tab.
     */
    int mPosition,chairGear,currentGears;

    int alwaysInt = 3;

    ServiceConnection mBlueConn;

    /**
     * Takes a one-based tab number: 1 always, 2 chairs, 3 tables, 4 DuoStands, 5 all. Labels and
     * layouts for that number are marked selected, every icon is reset to its normal image and the
     * chosen one is swapped to its active image, and the adapter gets the matching list.
     */
    private void setSelected(int position) {
        textviewa1.setSelected(position == 1);
        textviewa2.setSelected(position == 2);
        textviewa3.setSelected(position == 3);
        textviewa4.setSelected(position == 4);
        textviewa5.setSelected(position == 5);
        // The layouts follow the onClick mapping: tvAlways 1, tvProfit 2, tvMci 3, tvDuostand 4,
        // tvWhole 5.
        tvAlways.setSelected(position == 1);
        tvProfit.setSelected(position == 2);
        tvMci.setSelected(position == 3);
        tvDuostand.setSelected(position == 4);
        tvWhole.setSelected(position == 5);

        Glide.with(getContext()).load(image1).crossFade().into(imagea1);
        Glide.with(getContext()).load(image2).crossFade().into(imagea2);
        Glide.with(getContext()).load(image3).crossFade().into(imagea3);
        Glide.with(getContext()).load(image4).crossFade().into(imagea4);
        Glide.with(getContext()).load(image5).crossFade().into(imagea5);

        if (1 == position) {
            Glide.with(getContext()).load(image1_1).crossFade().into(imagea1);
        } else if (2 == position) {
            Glide.with(getContext()).load(image2_1).crossFade().into(imagea2);
        } else if (3 == position) {
            Glide.with(getContext()).load(image3_1).crossFade().into(imagea3);
        } else if (4 == position) {
            Glide.with(getContext()).load(image4_1).crossFade().into(imagea4);
        } else if (5 == position) {
            Glide.with(getContext()).load(image5_1).crossFade().into(imagea5);
        }

        // Any position outside 1 to 4 falls through to allDatas. For example, mPosition 3 from the
        // tvDuostand tab gives position 4, which selects duostandDatas.
        mAdapter.setNewData(position == 1 ? alwaysDatas : position == 2 ? chairDatas : position == 3 ? tableDatas : position == 4 ? duostandDatas : allDatas);
    }

    /**
     * Tab taps store the zero-based position and show the one-based tab; the two statistics
     * layouts open their chart screens instead.
     */
    @OnClick({R.id.tvWhole, R.id.tvAlways, R.id.tvProfit, R.id.tvMci, R.id.tvDuostand, R.id.rlMciLayout, R.id.rlProfitLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvWhole:
                mPosition = 4;
                setSelected(5);
                break;
            case R.id.tvAlways:
                mPosition = 0;
                setSelected(1);
                break;
            case R.id.tvProfit:
                mPosition = 1;
                setSelected(2);
                break;
            case R.id.tvMci:
                mPosition = 2;
                setSelected(3);
                break;
            case R.id.tvDuostand:
                mPosition = 3;
                setSelected(4);
                break;
            case R.id.rlMciLayout:
                GActHelper.startAct(getContext(), MCIChartActivity.class);
                break;
            case R.id.rlProfitLayout:
                GActHelper.startAct(getContext(), MPChartActivity.class);
                break;
        }
    }


    /**
     * isDisplay is set in onResume and cleared in onDestroy, and it gates the Bluetooth checks and
     * the service start. isClickCheck and isClickDuoStandCheck tell checkTable and checkDuoStand
     * whether a check came from a tap (bind and open details) or from an automatic check (bind
     * only).
     */
    boolean isDisplay, isShow, isClickCheck, isClickDuoStandCheck;

    /**
     * Registration runs on every resume but is guarded, so repeated resumes register only once;
     * onDestroy unregisters.
     */
    @Override
    public void onResume() {
        super.onResume();
        isDisplay = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each Disposable belongs to one timer or poll. The close helpers dispose and null their
     * field, and the open paths start a timer only while its field is null, so null means not
     * running.
     */
    Disposable mBlueDis, mDis, mGPSTimerDis, mDisDuoStand, mGPSTimerDisDuoStand, mSettingTimerDis, m10BlueDis, m30TimerDis, mIsLeaveDis, mAppHeartDis, mIsLeaveDisDuoStand, m30TimerDisDuoStand;

    /**
     * unBindDia holds the unbind dialog built on a long press.
     */
    DialogPlus bleDia, unBindDia;

    /**
     * Reports whether the current Wi-Fi SSID starts with SDesk or DuoStand. WifiInfo.getSSID wraps
     * a UTF-8 name in double quotes, so the quotes are stripped first. An SSID of two characters
     * or fewer, or one without both quotes, returns false; a quoted SDesk-01, for example, becomes
     * SDesk-01 and returns true.
     */
    public boolean getSSID() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(getContext().WIFI_SERVICE);
        if (null == wifiManager) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null != info) {
            ssid = info.getSSID();
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
                L.i("当前连接的wifi", "substring");
                if (ssid.startsWith("SDesk")) {
                    return true;
                } else if (ssid.startsWith("DuoStand")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Stops every timer and poll, marks the scan service to close and drops all Bluetooth links.
     * BleService is unbound only if it is still in the running-services list. isDisplay is cleared
     * first, so callbacks still pending skip their display-only work.
     */
    @Override
    public void onDestroy() {
        isDisplay = false;
        closeGPSTimer();
        close30Timer();
        closeLeaveTimer();
        closeSettingTimer();
        closeBlueDisTimer();
        close10BlueDisTimer();
        closeAppHeartDisTimer();
        closeGPSTimerDuoStand();
        close30TimerDuoStand();
        closeLeaveTimerDuoStand();
        // The add polls of 10002 and 10022 read the context every second, so they stop here too.
        if (mDis != null) mDis.dispose();
        if (mDisDuoStand != null) mDisDuoStand.dispose();
        // Counterpart of openScanService, which sets this flag back to false before starting
        // MyService.
        BaseSPManager.setCloseScanService(true);
        BleManager.getInstance().disconnectAllDevice();
        if (conn != null) {
            boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
            if (serviceWork) {
                getActivity().unbindService(conn);
                conn = null;
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Dispatches the event codes posted through EventBusUtils. Codes 10000, 10012, 10016, 10024
     * and 10025 all reload the device list; the alias, bind and unbind callbacks in this class
     * post 10000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        switch (bean.getCode()) {
            case 10024:
                getPresenter().homeDevices("0", isShow);
                break;
            case 10025:
                getPresenter().homeDevices("0", isShow);
                break;
            case 10000:
                getPresenter().homeDevices("0", isShow);
                break;
            case 10007:
                // 10007 re-applies the label texts and their language-based sizes.
                resetViews();
                break;
            case 10013:
                // 10013 re-syncs the reminder timers with the stored settings.
                handleTimers2();
                break;
            case 10012:
                getPresenter().homeDevices("0", isShow);
                break;
            case 10016:
                getPresenter().homeDevices("0", isShow);
                break;
            case 10002:
                // Adding a table: the stored location is zeroed so the poll below waits for a
                // fresh fix. Then, once per second, the add request is sent while the device is
                // online, an add MAC is pending and the location is non-zero. addTableWithLl ends
                // the poll and clears the MAC after success.
                showProgressDialog();
                BaseSPManager.setLatitude(0);
                BaseSPManager.setLongitude(0);
                Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDis = d;
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        if (NetworkUtil.isConnected(getContext())) {
                            String addMac = BaseSPManager.getAddMac();
                            if (!TextUtils.isEmpty(addMac)) {
                                double latitude = BaseSPManager.getLatitude();
                                double longitude = BaseSPManager.getLongitude();
                                L.i("getBaiDuLocation", "latitude = " + latitude + "\nlongitude = " + longitude);
                                if (latitude != 0 && longitude != 0) {
                                    getPresenter().addTableWithLl(addMac, latitude + "", longitude + "");
                                }
                            }
                        }
                    }
                });
                // 没有 break，继续执行支臂添加的流程
            case 10022:
                // The same one-second add poll runs for a DuoStand, with its own add MAC and
                // Disposable; addDuoStandWithLl ends it.
                showProgressDialog();
                BaseSPManager.setLatitude(0);
                BaseSPManager.setLongitude(0);
                Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisDuoStand = d;
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        if (NetworkUtil.isConnected(getContext())) {
                            String addMac = BaseSPManager.getAddMacDuostand();
                            if (!TextUtils.isEmpty(addMac)) {
                                double latitude = BaseSPManager.getLatitude();
                                double longitude = BaseSPManager.getLongitude();
                                L.i("getBaiDuLocation", "latitude = " + latitude + "\nlongitude = " + longitude);
                                if (latitude != 0 && longitude != 0) {
                                    getPresenter().addDuoStandWithLl(addMac, latitude + "", longitude + "");
                                }
                            }
                        }
                    }
                });
                break;
            case 10027:
                // 10027 carries a DuoStand equipment name in its data and checks it when a
                // location is stored; 10019 carries a table name. Neither event touches the click
                // flags, so each check uses their current values.
                double latitude1 = BaseSPManager.getLatitude();
                double longitude1 = BaseSPManager.getLongitude();
                if (latitude1 != 0 && longitude1 != 0) {
                    String equipment_name = (String) bean.getData();
                    getPresenter().checkDuoStand(equipment_name, latitude1 + "", longitude1 + "");
                }
                break;
            case 10019:
                String equipment_name = (String) bean.getData();
                getPresenter().checkTable(equipment_name);
                break;
            case 10018:
                // 10018 switches the tab and statistics labels to monospace and sets adapter type
                // 1. 10017 sets type 0 and replaces the default typeface from an asset font.
                Typeface typeFace = Typeface.create("monospace", Typeface.NORMAL);
                textviewa1.setTypeface(typeFace);
                textviewa2.setTypeface(typeFace);
                textviewa3.setTypeface(typeFace);
                textviewa4.setTypeface(typeFace);
                textviewa5.setTypeface(typeFace);
                tvMciStatistics.setTypeface(typeFace);
                tvProfitStatistics.setTypeface(typeFace);
                mAdapter.setmType(1);
                break;
            case 10017:
                mAdapter.setmType(0);
                TypeFaceUtils.replaceFont(getActivity(), "fonts/NanumSquare_acR.ttf");//替换Typeface.DEFAULT
                break;
        }
    }

    /**
     * Reloads every label text from resources, with the same language-based sizes as initialize,
     * so the labels follow the current language setting.
     */
    private void resetViews() {
        int language = BaseSPManager.getLanguage();
        if (language == 2 || language == 4) {
            tvMciStatistics.setTextSize(14);
            tvProfitStatistics.setTextSize(14);
        } else {
            tvMciStatistics.setTextSize(16);
            tvProfitStatistics.setTextSize(16);
        }

        textviewa1.setText(getString(R.string.index_frag_always));
        textviewa2.setText(getString(R.string.index_frag_profit));
        textviewa3.setText(getString(R.string.index_frag_mci));
        textviewa4.setText(getString(R.string.index_frag_duostand));
        textviewa5.setText(getString(R.string.index_frag_whole));
        tvMciStatistics.setText(getString(R.string.index_frag_mci_statistics));
        tvProfitStatistics.setText(getString(R.string.index_frag_profit_statistics));
    }

    @Override
    public IndexPresenter createPresenter() {
        return new IndexPresenter();
    }

    @Override
    public void homeDevices(List<HomeDeviceBean> homeDevices) {
        chairDatas.clear();
        tableDatas.clear();
        duostandDatas.clear();
        allDatas.clear();
        alwaysDatas.clear();
        if (homeDevices.size() > 0) {
            for (HomeDeviceBean homeDeviceBean : homeDevices) {
                if (homeDeviceBean.getType() == 1) {
                    chairDatas.add(homeDeviceBean);
                } else if (homeDeviceBean.getType() == 2) {
                    tableDatas.add(homeDeviceBean);
                } else if (homeDeviceBean.getType() == 3) {
                    duostandDatas.add(homeDeviceBean);
                }
            }
            allDatas = homeDevices;
            alwaysDatas = homeDevices;
        }
        // The grid is refreshed before the per-type handling, which may change mCurrentTable and
        // mCurrentDuoStand and start or stop timers.
        setSelected(mPosition + 1);

        handleTable(tableDatas);
        handleChair(chairDatas);
        handleDuostand(duostandDatas);
    }


    /**
     * Per-tab lists: chairDatas holds type 1, tableDatas type 2 and duostandDatas type 3, while
     * allDatas and alwaysDatas hold the full list.
     */
    List<HomeDeviceBean> chairDatas = new ArrayList<>(), tableDatas = new ArrayList<>(), duostandDatas = new ArrayList<>(), allDatas = new ArrayList<>(), alwaysDatas = new ArrayList<>();

    /**
     * The first bound table and the first bound DuoStand in the latest list, set by isHasConnected
     * and isHasConnectedDuoStand. The leave, distance and unbind steps act on these.
     */
    HomeDeviceBean mCurrentTable, mCurrentDuoStand;

    /**
     * Without BLE support, only a toast is shown. With Bluetooth off, the enable dialog appears
     * only if the list has chairs and a device is saved. With it on, the scan service starts once
     * every permission in Constants.ble_permissions is held; otherwise they are requested.
     */
    private void openBlueAndConn() {
        int language = BaseSPManager.getLanguage();
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), Toast.LENGTH_SHORT);
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            if (chairDatas != null && chairDatas.size() > 0 && !isBleDeviceNull(getSPBleDevice())) {
                showBLEDialog();
            }
        } else {
            if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
                openScanService();
            } else {
                getPermission();
            }
        }
    }

    /**
     * requestMore emits once per permission, and each emission rechecks the whole set, so the scan
     * service starts once the set is fully granted. Later emissions also reach openScanService,
     * whose running check skips a second start.
     */
    private void getPermission() {
        RxPermissionsUtil.requestMore(getActivity(), Constants.ble_permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                boolean result = permission.granted;
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
                    L.i("RxPermissionsUtil", "RxPermissionsUtil");
                    openScanService();
                }
            }
        });
    }

    /**
     * MyService is started only when the running-services list does not already contain it. The
     * close flag that onDestroy sets is cleared first.
     */
    private void openScanService() {
        boolean serviceWork = isServiceWork(getContext(), MyService.class.getName());
        if (!serviceWork) {
            BaseSPManager.setCloseScanService(false);
            Intent intent = new Intent(getActivity(), MyService.class);
            getActivity().startService(intent);
        }
    }

    /**
     * Needs at least one chair in the list and a saved device. At most one 10-second keep-alive
     * poll is started, since the code runs only while m10BlueDis is null; later calls do nothing
     * until close10BlueDisTimer clears the field.
     */
    private void handleChair(List<HomeDeviceBean> temp) {
        if (temp == null || temp.size() <= 0) return;
        if (isBleDeviceNull(getSPBleDevice())) return;

        L.i("蓝牙老掉牙","蓝牙老掉牙 = " + getSPBleDevice().getMac());
        if (m10BlueDis == null) {
            Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {

                @Override
                public void onSubscribe(Disposable d) {
                    m10BlueDis = d;
                }

                @Override
                public void onSuccess(Long aLong) {
                    // Each tick redraws the tiles, then acts on the saved device if one still
                    // exists.
                    mAdapter.notifyDataSetChanged();

                    if (isBleDeviceNull(getSPBleDevice())) return;
                    if (!BleManager.getInstance().isConnected(getSPBleDevice())) {
                        //未连接成功，重新连接
                        if (conn != null) {
                            boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
                            if (serviceWork) {
                                getActivity().unbindService(conn);
                                conn = null;
                            }
                        }
                        connectDevice();
                        EventBusUtils.post(10014, null);
                    } else {
                        //已经连接成功，打开服务
                        BaseSPManager.setIsOpenBleTimer(true);
                        // BleService is bound one second later if it is not running yet.
                        boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
                        if (!serviceWork) {
                            L.i("openService", "openService = openService");
                            Observable.timer(1, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                                @Override
                                public void onSuccess(Long o) {
                                    openService();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * With no bound table, the leave timers stop and the last used table, if any, is rechecked
     * with isClickCheck false, so checkTable binds without opening the detail screen. With a bound
     * table, the 10-second leave poll starts, at most once.
     */
    private void handleTable(List<HomeDeviceBean> temp) {
        if (temp == null || temp.size() <= 0) return;
        if (!isHasConnected(temp)) {
            closeLeaveTimer();
            close30Timer();
            String lastTable = BaseSPManager.getLastTable();
            if (!TextUtils.isEmpty(lastTable)) {
                isClickCheck = false;
                getPresenter().checkTable(lastTable);
            }
        } else {
            openLeaveTimer();
        }
    }

    /**
     * Same as handleTable for DuoStands, except that rechecking the last one also needs a non-zero
     * stored location.
     */
    private void handleDuostand(List<HomeDeviceBean> temp) {
        if (temp == null || temp.size() <= 0) return;
        // With no bound DuoStand, the DuoStand leave timers are stopped and the last used one is
        // rechecked. A bound one starts its 10-second leave poll.
        if (!isHasConnectedDuoStand(temp)) {
            closeLeaveTimerDuoStand();
            close30TimerDuoStand();
            String lastDuostand = BaseSPManager.getLastDuostand();
            if (!TextUtils.isEmpty(lastDuostand)) {
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    isClickDuoStandCheck = false;
                    getPresenter().checkDuoStand(lastDuostand, latitude + "", longitude + "");
                }
            }
        } else {
            openLeaveTimerDuostand();
        }
    }


    /**
     * Each close helper disposes its timer and nulls the field, so the matching open path can
     * start a new one.
     */
    private void closeLeaveTimer() {
        if (mIsLeaveDis != null) {
            mIsLeaveDis.dispose();
            mIsLeaveDis = null;
        }
    }

    private void closeLeaveTimerDuoStand() {
        if (mIsLeaveDisDuoStand != null) {
            mIsLeaveDisDuoStand.dispose();
            mIsLeaveDisDuoStand = null;
        }
    }

    private void close30Timer() {
        if (m30TimerDis != null) {
            m30TimerDis.dispose();
            m30TimerDis = null;
        }
    }

    private void close30TimerDuoStand() {
        if (m30TimerDisDuoStand != null) {
            m30TimerDisDuoStand.dispose();
            m30TimerDisDuoStand = null;
        }
    }

    private void closeGPSTimer() {
        if (mGPSTimerDis != null) {
            mGPSTimerDis.dispose();
            mGPSTimerDis = null;
        }
    }

    private void closeGPSTimerDuoStand() {
        if (mGPSTimerDisDuoStand != null) {
            mGPSTimerDisDuoStand.dispose();
            mGPSTimerDisDuoStand = null;
        }
    }


    private void closeSettingTimer() {
        if (mSettingTimerDis != null) {
            mSettingTimerDis.dispose();
            mSettingTimerDis = null;
        }
    }


    private void closeBlueDisTimer() {
        if (mBlueDis != null) {
            mBlueDis.dispose();
            mBlueDis = null;
        }
    }

    private void closeAppHeartDisTimer() {
        if (mAppHeartDis != null) {
            mAppHeartDis.dispose();
            mAppHeartDis = null;
        }
    }


    private void close10BlueDisTimer() {
        if (m10BlueDis != null) {
            m10BlueDis.dispose();
            m10BlueDis = null;
        }
    }

    /**
     * Starts, at most once, a 10-second poll that asks the server whether mCurrentTable is still
     * in use; checkIsLeaveTable receives each answer. The table is re-read on every tick, and a
     * tick while it is null sends nothing.
     */
    private void openLeaveTimer() {
        if (mIsLeaveDis == null) {
            Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mIsLeaveDis = d;
                }

                @Override
                public void onSuccess(Long o) {
                    if (mCurrentTable != null) {
                        getPresenter().checkIsLeaveTable(mCurrentTable.getEquipment_name());
                    }
                }
            });
        }
    }

    /**
     * DuoStand counterpart of openLeaveTimer, answered by checkIsLeaveDuoStand.
     */
    private void openLeaveTimerDuostand() {
        if (mIsLeaveDisDuoStand == null) {
            Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mIsLeaveDisDuoStand = d;
                }

                @Override
                public void onSuccess(Long o) {
                    if (mCurrentDuoStand != null) {
                        getPresenter().checkIsLeaveDuoStand(mCurrentDuoStand.getEquipment_name());
                    }
                }
            });
        }
    }

    /**
     * After a table is unbound for distance, this polls every 10 seconds. When the stored location
     * is within range of the table's stored lng and lat, the table is checked with isClickCheck
     * false, so it is rebound automatically, and tableBinding then stops this poll. Any earlier
     * poll is closed first, so only one runs.
     */
    private void openGPS(final HomeDeviceBean deviceBean) {
        closeGPSTimer();
        Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mGPSTimerDis = d;
            }

            @Override
            public void onSuccess(Long o) {
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                // deviceBean is captured when the poll starts, so later changes to mCurrentTable
                // do not redirect it; a null bean makes every tick do nothing.
                if (deviceBean != null) {
                    try {
                        // caleDistance takes longitude before latitude for each point. The range
                        // is the server's standard_range once settings have arrived, else 100
                        // meters; for example, 85.3 m passes against the default.
                        double distance = caleDistance(longitude, latitude, Double.parseDouble(deviceBean.getLng()), Double.parseDouble(deviceBean.getLat()));
                        L.i("跟桌子的距离", "MAC = " + deviceBean.getEquipment_name() + "\ndistance = " + distance);
                        if (distance <= (mSettingBean == null ? DISTANCE : mSettingBean.getStandard_range())) {
                            //在范围内，检查桌子的占用状态
                            isClickCheck = false;
                            getPresenter().checkTable(deviceBean.getEquipment_name());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * DuoStand version of openGPS. It also requires a non-zero stored location, because
     * checkDuoStand sends latitude and longitude to the server.
     */
    private void openGPSDuoStand(final HomeDeviceBean deviceBean) {
        closeGPSTimerDuoStand();
        Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mGPSTimerDisDuoStand = d;
            }

            @Override
            public void onSuccess(Long o) {
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                if (deviceBean != null) {
                    try {
                        double distance = caleDistance(longitude, latitude, Double.parseDouble(deviceBean.getLng()), Double.parseDouble(deviceBean.getLat()));
                        L.i("跟支臂的距离", "MAC = " + deviceBean.getEquipment_name() + "\ndistance = " + distance);
                        if (distance <= (mSettingBean == null ? DISTANCE : mSettingBean.getStandard_range()) && latitude != 0 && longitude != 0) {
                            //在范围内，检查支臂的占用状态
                            isClickDuoStandCheck = false;
                            getPresenter().checkDuoStand(deviceBean.getEquipment_name(), latitude + "", longitude + "");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //是否连接上平板
    private boolean isHasConnected(List<HomeDeviceBean> temp) {
        // Stores the first table with is_binding 1 in mCurrentTable, or clears mCurrentTable when
        // none matches, so the returned value and the field agree.
        for (HomeDeviceBean bean : temp) {
            if (bean.getIs_binding() == 1 && bean.getType() == 2) {
                mCurrentTable = bean;
                return true;
            }
        }
        mCurrentTable = null;
        return false;
    }

    private boolean isHasConnectedDuoStand(List<HomeDeviceBean> temp) {
        // Same rule for DuoStands: the first type 3 entry with is_binding 1 becomes
        // mCurrentDuoStand, or the field is cleared.
        for (HomeDeviceBean bean : temp) {
            if (bean.getIs_binding() == 1 && bean.getType() == 3) {
                mCurrentDuoStand = bean;
                return true;
            }
        }
        mCurrentDuoStand = null;
        return false;
    }

    @Override
    public void setTableAlias(String alias) {
        // Rename results only toast and post 10000, which reloads the list so the new alias shows.
        ToastUtil.s(getString(R.string.change_success));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void setDuoStandAlias(String alias) {

        ToastUtil.s(getString(R.string.change_success));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void setChairAlias(String mac, String alias) {
        // Chair aliases are also stored locally. Every bound entry whose equipment name equals mac
        // gets the alias, the user info is saved back and 10000 reloads the list. With no bound
        // list, the user info is saved unchanged.
        UserInfoBean spUserInfo = getSPUserInfo();
        List<BindBean> temps = spUserInfo.getEquipment_name();
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                BindBean bindBean = temps.get(i);
                if (bindBean.getEquipment_name().equals(mac)) {
                    bindBean.setAlias(alias);
                }
            }
        }
        spUserInfo.setEquipment_name(temps);
        putSPUserInfo(spUserInfo);

        ToastUtil.s(getString(R.string.change_success));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void addTableWithLl(com.rj.lianyou.bean2.BindBean bindBean) {
        // The one-second add poll has succeeded, so it is stopped and the pending add MAC cleared;
        // a restarted poll would find no MAC to add.
        if (mDis != null) {
            mDis.dispose();
            mDis = null;
        }
        BaseSPManager.setAddMac("");
    }

    @Override
    public void addDuoStandWithLl(AddDuoStandBean bindBean) {
        if (mDisDuoStand != null) {
            mDisDuoStand.dispose();
            mDisDuoStand = null;
        }
        BaseSPManager.setAddMacDuostand("");
    }

    @Override
    public void tableBinding(com.rj.lianyou.bean2.BindBean bindBean) {
        // Automatic binding succeeded, so the distance poll from openGPS is no longer needed.
        // 10000 reloads the list, and handleTable then starts the leave poll for the newly bound
        // table.
        closeGPSTimer();
        EventBusUtils.post(10000, null);
    }

    @Override
    public void duoStandBinding(HomeDeviceBean bindBean) {
        closeGPSTimerDuoStand();
        EventBusUtils.post(10000, null);
    }


    @Override
    public void deleteTable(String mac) {
        // Clearing the last table keeps handleTable from rechecking and rebinding it on the next
        // reload.
        BaseSPManager.setLastTable("");
        ToastUtil.s(getString(R.string.table_detail_un_bind));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void deleteDuoStand(String mac) {
        BaseSPManager.setLastDuostand("");
        ToastUtil.s(getString(R.string.table_detail_un_bind));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void checkTable(final String mac, CheckTableBean data) {
        // Handles an occupancy answer. is_use 2 or 5 shows a one-button dialog whose button does
        // nothing more, is_use 4 asks for confirmation first, and every other value binds right
        // away. In both binding paths a tap binds directly and opens the table screen. An
        // automatic check binds through the presenter instead, and only when a location is stored.
        if (data.getIs_use() == 2 || data.getIs_use() == 5) {
            DiaLogUtils.showTableConnOneDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.table_conn_dialog_text_2), new ConnOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(ConnOneDialog dialog, boolean isCancel) {
                }
            });
        } else if (data.getIs_use() == 4) {
            DiaLogUtils.showTipDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.table_conn_dialog_text_1), new TipOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TipOneDialog dialog, boolean isCancel) {
                    if (!isCancel) {
                        // isClickCheck is reset before the request, so a later automatic check is
                        // not treated as a tap.
                        if (isClickCheck) {
                            isClickCheck = false;
                            double latitude1 = BaseSPManager.getLatitude();
                            double longitude1 = BaseSPManager.getLongitude();
                            RetrofitClient.getHttpServices().tableBinding(mac, latitude1 + "", longitude1 + "").compose(new NetworkTransformer<com.rj.lianyou.bean2.BindBean>(IndexFragment.this)).subscribe(new RxCallback<com.rj.lianyou.bean2.BindBean>() {
                                @Override
                                public void onSuccess(com.rj.lianyou.bean2.BindBean bindBean) {
                                    GActHelper.startAct(getContext(), TableDetailActivity.class, mac);
                                }
                            });
                        }
                        // The table is remembered as the last one whenever the user confirms, even
                        // for an automatic check that sends no bind here.
                        BaseSPManager.setLastTable(mac);
                    }
                }
            });
        } else {
            if (isClickCheck) {
                isClickCheck = false;
                double latitude1 = BaseSPManager.getLatitude();
                double longitude1 = BaseSPManager.getLongitude();
                RetrofitClient.getHttpServices().tableBinding(mac, latitude1 + "", longitude1 + "").compose(new NetworkTransformer<com.rj.lianyou.bean2.BindBean>(IndexFragment.this)).subscribe(new RxCallback<com.rj.lianyou.bean2.BindBean>() {
                    @Override
                    public void onSuccess(com.rj.lianyou.bean2.BindBean bindBean) {
                        GActHelper.startAct(getContext(), TableDetailActivity.class, mac);
                    }
                });
            } else {
                // Automatic path: the presenter's result reaches tableBinding in this class. With
                // no stored location nothing is sent, but the table is still remembered below.
                double latitude = BaseSPManager.getLatitude();
                double longitude = BaseSPManager.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    getPresenter().tableBinding(mac, latitude + "", longitude + "");
                }
            }
            BaseSPManager.setLastTable(mac);
        }
    }

    @Override
    public void checkDuoStand(final String mac, CheckDuoStandNewBean data) {
        // is_user 1 opens the DuoStand screen directly. Otherwise, is_range 0 shows an
        // out-of-range dialog, is_binding 1 asks for confirmation before binding, and any other
        // answer binds at once. The binding paths mirror checkTable but use isClickDuoStandCheck.
        if (data.getIs_user() == 1) {
            GActHelper.startAct(getContext(), DuoStandDetailsActivity.class, mac);

        } else if (data.getIs_range() == 0) {
            DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.range_hint_content));

        } else if (data.getIs_binding() == 1) {
            DiaLogUtils.showTipDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.table_conn_dialog_text_1), new TipOneDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TipOneDialog dialog, boolean isCancel) {
                    if (!isCancel) {
                        if (isClickDuoStandCheck) {
                            isClickDuoStandCheck = false;
                            double latitude1 = BaseSPManager.getLatitude();
                            double longitude1 = BaseSPManager.getLongitude();
                            RetrofitClient.getHttpServices().duoStandBinding(mac, latitude1 + "", longitude1 + "").compose(new NetworkTransformer<HomeDeviceBean>(IndexFragment.this)).subscribe(new RxCallback<HomeDeviceBean>() {
                                @Override
                                public void onSuccess(HomeDeviceBean bindBean) {
                                    GActHelper.startAct(getContext(), DuoStandDetailsActivity.class, mac);
                                }
                            });
                        }
                        BaseSPManager.setLastDuostand(mac);
                    }
                }
            });
        } else {
            if (isClickDuoStandCheck) {
                isClickDuoStandCheck = false;
                double latitude1 = BaseSPManager.getLatitude();
                double longitude1 = BaseSPManager.getLongitude();
                RetrofitClient.getHttpServices().duoStandBinding(mac, latitude1 + "", longitude1 + "").compose(new NetworkTransformer<HomeDeviceBean>(IndexFragment.this)).subscribe(new RxCallback<HomeDeviceBean>() {
                    @Override
                    public void onSuccess(HomeDeviceBean bindBean) {
                        GActHelper.startAct(getContext(), DuoStandDetailsActivity.class, mac);
                    }
                });
            } else {
                double latitude1 = BaseSPManager.getLatitude();
                double longitude1 = BaseSPManager.getLongitude();
                if (latitude1 != 0 && longitude1 != 0) {
                    getPresenter().duoStandBinding(mac, latitude1 + "", longitude1 + "");
                }
            }
            BaseSPManager.setLastDuostand(mac);
        }
    }


    @Override
    public void checkIsLeaveTable(String msg, CheckTableBean temp) {
        //若为无人占用，到离开时间后检查与桌子的距离
        if (temp.getIs_use() == 0) {
            // Only one leave timer runs: repeated is_use 0 answers from the 10-second poll do not
            // restart it. Its length is the server's leave_time in minutes, or 30 before settings
            // arrive.
            if (m30TimerDis == null) {
                Observable.timer(mSettingBean == null ? 30L : mSettingBean.getLeave_time(), TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        m30TimerDis = d;
                    }

                    @Override
                    public void onSuccess(Long o) {
                        //接口请求离开桌子的逻辑
                        handleLL();
                        // The timer is one-shot; nulling its field lets the next is_use 0 answer
                        // start a new one.
                        close30Timer();
                    }
                });
            }
        } else {
            // Any other is_use cancels a pending leave timer, so the table has to read unused for
            // the whole leave time before handleLL runs.
            close30Timer();
        }
    }

    @Override
    public void checkIsLeaveDuoStand(String msg, CheckDuoStandBean temp) {
        // DuoStand mirror of checkIsLeaveTable, with the same single-timer rule and leave-time
        // default; handleLLDuoStand runs when it fires.
        if (temp.getIs_use() == 0) {
            if (m30TimerDisDuoStand == null) {
                Observable.timer(mSettingBean == null ? 30L : mSettingBean.getLeave_time(), TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        m30TimerDisDuoStand = d;
                    }

                    @Override
                    public void onSuccess(Long o) {
                        handleLLDuoStand();
                        close30TimerDuoStand();
                    }
                });
            }
        } else {
            close30TimerDuoStand();
        }
    }

    /**
     * 桌子的解绑
     *
     * @param mac
     */
    @Override
    public void tableUnbind(String mac) {
        //转为检测桌子位置
        openGPS(mCurrentTable);

        // openGPS has already captured mCurrentTable before the reload posted here, which may
        // clear the field; the poll keeps its own reference.
        EventBusUtils.post(10000, null);
    }

    @Override
    public void duoStandUnbind(String mac) {
        //转为检测支臂位置
        openGPSDuoStand(mCurrentDuoStand);
        EventBusUtils.post(10000, null);
    }

    @Override
    public void getSetting(SettingBean data) {
        L.i("getSetting", "getSetting = " + data.getStandard_range());
        // Kept for the distance checks and leave timers; until the first answer arrives they use
        // 100 meters and 30 minutes.
        mSettingBean = data;
    }

    SettingBean mSettingBean;

    @Override
    public void chairUnbind(String mac, String msg) {
        UserInfoBean spUserInfo = getSPUserInfo();
        if (spUserInfo != null) {
            List<BindBean> temps = spUserInfo.getEquipment_name();
            if (temps != null && temps.size() > 0) {
                int index = -1;
                for (int i = 0; i < temps.size(); i++) {
                    BindBean bindBean = temps.get(i);
                    if (bindBean.getEquipment_name().equals(handlerMacStr(mac))) {
                        index = i;
                    }
                }
                if (index != -1) {
                    temps.remove(index);
                    spUserInfo.setEquipment_name(temps);
                    putSPUserInfo(spUserInfo);
                }
            }
        }

        // Any live link to this chair, looked up by its handlerMacStr1 form, is dropped.
        if (BleManager.getInstance().isConnected(handlerMacStr1(mac))) {
            BleManager.getInstance().disconnectAllDevice();
        }

        BleDevice spBleDevice = getSPBleDevice();
        if (!isBleDeviceNull(spBleDevice)) {
            // When the unbound chair is the saved device, its GATT is also closed and the saved
            // device removed. The removal sits in finally, so it runs even if closing throws.
            if (handlerMacStr(spBleDevice.getMac()).equals(mac)) {
                try {
                    BleManager.getInstance().disconnectAllDevice();
                    if (BleManager.getInstance().getBluetoothGatt(spBleDevice) != null && BleManager.getInstance().getBluetoothGatt(spBleDevice) != null) {
                        //蓝牙物理断开连接
                        BleManager.getInstance().getBluetoothGatt(spBleDevice).close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    SPUtil.remove("ble_device");
                }
            }
        }

        // BleService is unbound only while it runs; then a toast shows and the list reloads.
        if (conn != null && isServiceWork(getContext(), BleService.class.getName() + "")) {
            getActivity().unbindService(conn);
            conn = null;
        }
        ToastUtil.s(getString(R.string.table_detail_un_bind));
        EventBusUtils.post(10000, null);
    }

    @Override
    public void getUserInfo(int type, String mac, String msg, UserInfoBean spUserInfo) {
        // Type 1 continues a chair bind with that chair's stored gear; type 2 saves the fresh user
        // info and opens the device screen. chairBind requests type 2, so a type 1 answer leads
        // through chairBind to a type 2 answer and then the device screen.
        if (type == 1) {
            String gear = getGear(mac, spUserInfo);
            getPresenter().chairBind(type, mac, gear);
        } else if (type == 2) {
            putSPUserInfo(spUserInfo);
            GActHelper.startAct(getContext(), MyDeviceActivity.class);
        }
    }

    /**
     * 连接成功 请求获取一次档位的信息
     *
     * @param data
     */
    @Override
    public void chairBind(int data) {
        getPresenter().getUserInfo(2, "", "");
    }

    @Override
    public void changeGear() {
        // Refetches user info directly, bypassing the presenter, and saves it, so getGear and the
        // reminder timers read current values.
        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<UserInfoBean>(IndexFragment.this, false)).subscribe(new RxCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                putSPUserInfo(data);
            }
        });
    }

    @Override
    public void updateTimeData() {

    }

    @Override
    public void appHeartbeat() {

    }

    /**
     * Runs when the leave timer fires. With a stored location and a current table, a distance at
     * or beyond the range (100 m by default) unbinds the table through the presenter, and
     * tableUnbind then starts openGPS. A zero location or a missing table does nothing.
     */
    private void handleLL() {
        double longitude = BaseSPManager.getLongitude();
        double latitude = BaseSPManager.getLatitude();
        if (longitude != 0 && latitude != 0) {
            if (mCurrentTable != null) {
                try {
                    double distance = caleDistance(longitude, latitude, Double.parseDouble(mCurrentTable.getLng()), Double.parseDouble(mCurrentTable.getLat()));
                    L.i("跟桌子的距离", "MAC = " + mCurrentTable.getEquipment_name() + "\ndistance = " + distance);
                    if (distance >= (mSettingBean == null ? DISTANCE : mSettingBean.getStandard_range())) {
                        ToastUtil.l("超出范围 = " + mCurrentTable.getEquipment_name() + "\ndistance = " + distance);
                        getPresenter().tableUnbind(mCurrentTable.getEquipment_name());
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * DuoStand mirror of handleLL; duoStandUnbind then starts openGPSDuoStand.
     */
    private void handleLLDuoStand() {
        double longitude = BaseSPManager.getLongitude();
        double latitude = BaseSPManager.getLatitude();
        if (longitude != 0 && latitude != 0) {
            if (mCurrentDuoStand != null) {
                try {
                    double distance = caleDistance(longitude, latitude, Double.parseDouble(mCurrentDuoStand.getLng()), Double.parseDouble(mCurrentDuoStand.getLat()));
                    L.i("跟支臂的距离", "MAC = " + mCurrentDuoStand.getEquipment_name() + "\ndistance = " + distance);
                    if (distance >= (mSettingBean == null ? DISTANCE : mSettingBean.getStandard_range())) {
                        ToastUtil.l("超出范围 = " + mCurrentDuoStand.getEquipment_name() + "\ndistance = " + distance);
                        getPresenter().duoStandUnbind(mCurrentDuoStand.getEquipment_name());
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Equatorial radius in kilometers, so caleDistance works in kilometers before converting to
     * meters.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Range in meters used until server settings arrive.
     */
    private final int DISTANCE = 100;

    /**
     * Converts degrees to radians: 180 gives pi and 90 gives pi / 2.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 两点间的距离（米），参数为经度、纬度、经度、纬度
     */
    public static double caleDistance(double jd1, double wd1,
                                      double jd2, double wd2) {
        // Haversine great-circle distance: a and b are the latitude and longitude differences in
        // radians, and s is the central angle between the points.
        double radLat1 = rad(wd1);
        double radLat2 = rad(wd2);
        double a = radLat1 - radLat2;
        double b = rad(jd1) - rad(jd2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Converts radians to kilometers, rounds to four decimals of a kilometer and converts to
        // meters. For example, 0.12345678 km becomes round(1234.5678) = 1235, then 1235 / 10000 *
        // 1000 = 123.5 m, so results step by 0.1 m.
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000d);
        s = s / 10000 * 1000;// 千米转为米
        return s;
    }

    public static UserInfoBean getSPUserInfo() {
        // User info is stored as an object under the key userinfo. The getter and putter are
        // static, so they work without a fragment instance.
        return SPUtil.readObjG("userinfo", UserInfoBean.class);
    }

    public static void putSPUserInfo(UserInfoBean obj) {
        // A new object without a token takes the stored token, so saving a server answer that
        // lacks one does not drop it.
        if (TextUtils.isEmpty(obj.getToken())) {
            obj.setToken(getSPUserInfo().getToken());
        }
        SPUtil.saveObjG("userinfo", obj);
    }

    public static BleDevice getSPBleDevice() {
        // The saved chair is a parcelable under ble_device; chairUnbind removes the same key
        // through SPUtil.
        return OtherUtils.getParcelable("ble_device");
    }

    public static void putSPBleDevice(BleDevice device) {
        OtherUtils.putPaecelable("ble_device", device);
    }

    /**
     * Shown only while isDisplay is true. The right button asks the system to enable Bluetooth
     * with request code 1; the left one only closes the dialog.
     */
    public void showBLEDialog() {
        if (isDisplay) {
            DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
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
            }).show();
        }
    }


    private final int BLUETOOTH_REQUEST_CODE = 1;


    /**
     * Looks for a running service by class name among at most 100 entries returned by
     * getRunningServices.
     */
    public boolean isServiceWork(Context context, String mName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName1 = myList.get(i).service.getClassName().toString();
            L.i("mName", mName1);
            if (mName1.equals(mName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


    private void connectDevice() {
        // Reconnects the saved chair. Nothing starts without a saved device, or while BleManager's
        // getConnectState for it returns 1.
        if (isBleDeviceNull(getSPBleDevice())) return;
        if (BleManager.getInstance().getConnectState(getSPBleDevice()) == 1)
            return;
        BleManager.getInstance().connect(getSPBleDevice(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                L.i("connectDevice", "onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Even a failed attempt saves the device object that BleManager passes back.
                putSPBleDevice(bleDevice);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                L.i("connectDevice", "onConnectSuccess");
                putSPBleDevice(bleDevice);
                mAdapter.notifyDataSetChanged();
                // On success BleService is bound and 10015 is posted; openBleOverTimer checks
                // isDisplay again on its own.
                if (isDisplay) {
                    BaseSPManager.setIsOpenBleTimer(true);
                    openBleOverTimer();
                }
                EventBusUtils.post(10015, null);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                L.i("connectDevice", "onDisConnected");
                // On disconnect, the GATT is closed and BleService is unbound if it runs. If the
                // 10-second poll from handleChair is active, a later tick reconnects.
                gatt.close();
                mAdapter.notifyDataSetChanged();
                if (conn != null) {
                    boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
                    if (serviceWork) {
                        getActivity().unbindService(conn);
                        conn = null;
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel model) {
        // Status 123 carries a scan result. It is kept in scanDatas2 for isHasBle, but only while
        // isDisplay is true.
        if (model.getStatus() == 123) {
            if (isDisplay) {
                scanDatas2 = model.getBleDatas();
            }
        }
        if (model.isClick()) {
            switch (model.getStatus()) {
                case 4:

                    break;
            }
        } else {
            switch (model.getStatus()) {
                case 5:
                    // Status 5 without a click rebinds BleService: the old binding is dropped, and
                    // a new one is made a second later if the service is not running.
                    if (conn != null) {
                        getActivity().unbindService(conn);
                        conn = null;
                    }
                    boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
                    if (!serviceWork) {
                        L.i("openService", "openService = openService");
                        Observable.timer(1, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long o) {
                                openService();
                            }
                        });
                    }
                    break;
                case 99:
                    // Status 99 is forwarded to the binder when one is bound.
                    if (myBinder != null) myBinder.refreshCount();
                    break;
            }
        }
    }


    /**
     * Binds BleService. Once connected, the binder gets this connection and fragment, an update
     * timer for the saved chair with refresh_time 300 (5 * 60), and the reminder timers through
     * handleTimers, which needs myBinder set first.
     */
    private void openService() {
        int refresh_time = 5 * 60;
        Intent service = new Intent(getActivity(), BleService.class);
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                myBinder = (BleService.MyBinder) service;
                myBinder.setConnection(this);
                myBinder.setFragmrnt(IndexFragment.this);
                if (!isBleDeviceNull(getSPBleDevice())) {
                    myBinder.openUpdateTimer(handlerMacStr(getSPBleDevice().getMac()), refresh_time);
                }

                handleTimers();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                myBinder = null;
            }
        };
        getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    private void showErrorDia() {
        DiaLogUtils.showCardDia(getActivity(), getString(R.string.conn_error_title), getString(R.string.conn_error_content)).show();
    }

    /**
     * Returns the stored gear of the bound chair whose name equals the handlerMacStr form of mac,
     * or "0" when none matches or the list is empty.
     */
    public String getGear(String mac, UserInfoBean model) {
        List<BindBean> temp = model.getEquipment_name();
        if (temp != null && temp.size() > 0) {
            for (BindBean bindBean : temp) {
                if (bindBean.getEquipment_name().equals(handlerMacStr(mac))) {
                    return bindBean.getGear();
                }
            }
        }
        return "0";
    }

    /**
     * Binds BleService after one second if it is not running. isDisplay is checked before the
     * delay and again when it ends, so leaving the screen in between skips the bind.
     */
    public void openBleOverTimer() {
        if (!isDisplay) {
            return;
        }
        boolean serviceWork = isServiceWork(getContext(), BleService.class.getName() + "");
        if (!serviceWork) {
            L.i("openService", "openService = openService");
            Observable.timer(1, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long o) {
                    if (isDisplay)
                        openService();
                }
            });
        }
    }

    /**
     * Without BLE support, the hosting activity is closed after the toast. With Bluetooth off,
     * only the enable dialog is shown and no connect is made.
     */
    private void judgeBLE(String mac) {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtil.sw(getString(R.string.un_support_ble), Toast.LENGTH_SHORT);
            AppMgr.getInstance().closeAct(getActivity());
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            showBLEDialog();
        } else {
            connectDevice(mac);
        }
    }

    /**
     * Connects to a chair chosen on the grid by MAC. Both outcomes call handleChair, which
     * restarts the 10-second keep-alive poll the tap stopped, and both hide the progress dialog.
     */
    private void connectDevice(String mac) {
        L.i("connectDevice", "macStr = " + mac);
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                handleChair(chairDatas);
                hideProgressDialog();
                showErrorDia();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                hideProgressDialog();
                // The new chair becomes the saved device before handleChair runs, so the restarted
                // poll watches it.
                putSPBleDevice(bleDevice);
                mAdapter.notifyDataSetChanged();
                handleChair(chairDatas);
                if (isDisplay) {
                    BaseSPManager.setIsOpenBleTimer(true);
                    openBleOverTimer();
                }
                GActHelper.startAct(getContext(), MyDeviceActivity.class);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                L.i("onDisConnected", "onDisConnected");
                gatt.close();

            }
        });
    }

    /**
     * scanDatas2 holds the latest scan result from status 123 events.
     */
    List<BleDevice> scanDatas1 = new ArrayList<>(), scanDatas2 = new ArrayList<>();

    /**
     * True when the last scan holds a device whose MAC equals the handlerMacStr1 form of macStr.
     * An empty or missing scan returns false, so a chair counts as nearby only after a status 123
     * event.
     */
    public boolean isHasBle(String macStr) {
        if (scanDatas2 == null || scanDatas2.size() == 0) return false;

        for (BleDevice bleDevice : scanDatas2) {
            L.i("isHasBle", "bleDevice = " + bleDevice.getMac() + "\nmacStr = " + macStr);
            if (bleDevice.getMac().equals(handlerMacStr1(macStr))) {
                return true;
            }
        }
        return false;
    }

    private String getProvider(List<String> providers) {
        return "network";
    }

}
