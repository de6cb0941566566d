/*
 * Shows and controls one height-adjustable desk, identified by the "message" intent extra, and
 * reports its status and reminders through dialogs. initialize wires the touch, click and
 * long-click handlers and asks the presenter for the device details. The first non-null result is
 * cached in homeDeviceBean and starts a one-second poll whose getDuoStandHeight callbacks keep the
 * gear heights and status label current. Presenter callbacks update views only after the server
 * answers, so switches and labels change on the reply, not on the tap. EventBus events, received
 * between onResume and onDestroy, open cached or rebuilt dialogs, gated by the isActivity and
 * isDisPlay flags that the lifecycle methods maintain.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean2.HomeDeviceBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.DuoStandDetailsContract;
import com.rj.lianyou.ui3.presenter.DuoStandDetailsPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.AppUtil;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

public class DuoStandDetailsActivity extends ToolbarActivity<DuoStandDetailsPresenter> implements DuoStandDetailsContract.Display {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.vBack)
    View vBack;
    @BindView(R.id.upIcon)
    View upIcon;
    @BindView(R.id.downIcon)
    View downIcon;
    @BindView(R.id.tvMemoryOne)
    TextView tvMemoryOne;
    @BindView(R.id.sbRemind)
    View sbRemind;
    @BindView(R.id.sbAppraise)
    View sbAppraise;
    @BindView(R.id.llTableBook)
    LinearLayout llTableBook;
    @BindView(R.id.tvStatistics)
    TextView tvStatistics;
    @BindView(R.id.llTableStatistics)
    LinearLayout llTableStatistics;
    @BindView(R.id.llTableGearSetting)
    LinearLayout llTableGearSetting;
    @BindView(R.id.tvIsUser)
    TextView tvIsUser;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMemoryTwo)
    TextView tvMemoryTwo;
    @BindView(R.id.tvGears)
    TextView tvGears;

    /**
     * Device id taken from the intent in initialize. The up/down buttons, the rename dialogs, the
     * poll and the reload on event 10026 send this value, while the click handlers send
     * homeDeviceBean's equipment name instead.
     */
    String equipment_name;
    /**
     * Stays null until the first duoStandDetail callback with non-null data, which is why most
     * click handlers check it first. The poll is started in that same callback right after this is
     * assigned, so getDuoStandHeight writes into an already loaded bean.
     */
    HomeDeviceBean homeDeviceBean;

    /**
     * Set true in onResume and false in onDestroy. The delayed gear dialog reads it to avoid
     * building a dialog after destruction, and event dialogs require it together with isDisPlay.
     */
    boolean isActivity = true;
    /**
     * True between onResume and onPause. Most dialog paths drop events while it is false, so
     * reminders that arrive while the screen is in the background are not queued for later.
     */
    boolean isDisPlay = true;
    /**
     * Dialogs built by the showCus* methods; each method dismisses and replaces its own one. All
     * four are dismissed in onDestroy.
     */
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;
    /**
     * Gear last reported by an EventBleModel status 1 event; the gear dialog's left button sends
     * it to the server when it is non-zero.
     */
    int currentGears;
    /**
     * Receives the reported gear only when it differs from the gear saved for the connected
     * device.
     */
    int chairGear;
    /**
     * Handle of the one-second height poll. It is assigned in onSubscribe, synchronously at
     * subscribe time, so a later details reload sees it non-null and does not start a second poll.
     * It is disposed and cleared in onDestroy.
     */
    Disposable dis;
    /**
     * Latest height from the poll, also written to shared preferences.
     */
    int currHeight;
    DownErrorDialog disconnectDia;//连接断开的弹窗
    @Override
    protected int getLayoutId() {
        return R.layout.activity_duostand_details;
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Reads the device id, attaches the input handlers and starts the first details request; the
     * rest of the screen fills in when duoStandDetail is called back.
     */
    @Override
    protected void initialize() {
        equipment_name = getIntent().getStringExtra("message");
        // A touch listener rather than a click listener, so the request goes out on ACTION_DOWN.
        // Each press sends one "1" (up) command; holding the button does not repeat it.
        upIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            double latitude = BaseSPManager.getLatitude();
                            double longitude = BaseSPManager.getLongitude();
                            // Both stored coordinates must be non-zero. If either is exactly 0, no
                            // command is sent, yet the vibration above and the pressed background
                            // below still happen, so the press looks accepted.
                            if (latitude != 0 && longitude != 0) {
                                getPresenter().setDuoStandHeightUpDown(equipment_name, "1", "" + latitude, "" + longitude);
                            }
                        }
                        // Runs even when the device id is empty, so the pressed state shows
                        // regardless of whether a command went out.
                        upIcon.setBackgroundResource(R.drawable.gear_up_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        upIcon.setBackgroundResource(R.drawable.gear_up_un_pressed);
                        break;
                }
                // Consuming the gesture is what lets ACTION_UP and ACTION_CANCEL reach this
                // listener and restore the un-pressed background.
                return true;
            }
        });
        // Mirror of the up button, sending direction "2" with the same name and location checks.
        downIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (!TextUtils.isEmpty(equipment_name)) {
                            OtherUtils.vibrator(getContext());
                            double latitude = BaseSPManager.getLatitude();
                            double longitude = BaseSPManager.getLongitude();
                            if (latitude != 0 && longitude != 0) {
                                getPresenter().setDuoStandHeightUpDown(equipment_name, "2", "" + latitude, "" + longitude);
                            }
                        }
                        downIcon.setBackgroundResource(R.drawable.gear_down_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        downIcon.setBackgroundResource(R.drawable.gear_down_un_pressed);
                        break;
                }
                return true;
            }
        });
        // Long press renames gear one. Returning true consumes the long click, so the @OnClick
        // single-click path, which moves the desk to gear one, does not also run.
        tvMemoryOne.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvMemoryOne.getText().toString(), getString(R.string.cancel), getString(R.string.ok1),
                        new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String content) {
                                // More than 10 characters is rejected with a toast and the edit
                                // dialog stays open, for example an 11-character name. A name of
                                // exactly 10 goes through.
                                if (content.length() > 10) {
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                } else {
                                    // Gear one's new name goes in the second argument and the
                                    // third is left empty. The label is not changed here:
                                    // changeGearName(gear, name) updates it once the presenter
                                    // reports success.
                                    getPresenter().changeGearName(equipment_name, content, "");
                                    dialog.dismiss();
                                }
                            }
                        });
                return true;
            }
        });
        tvMemoryTwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.change_gear_name), tvMemoryTwo.getText().toString(), getString(R.string.cancel), getString(R.string.ok1),
                        new DiaLogUtils.OnMyEditDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view, String content) {
                                if (content.length() > 10) {
                                    ToastUtil.s(getString(R.string.change_gear_text));
                                } else {
                                    // Same as gear one, but the new name travels in the third
                                    // argument with the second empty.
                                    getPresenter().changeGearName(equipment_name, "", content);
                                    dialog.dismiss();
                                }
                            }
                        });
                return true;
            }
        });

        // Initial details load; its result arrives in duoStandDetail, which also starts the height
        // poll.
        getPresenter().duoStandDetail(equipment_name);
    }

    /**
     * One handler for all bound ids; llWarning is handled here although no field is bound to it.
     */
    @OnClick({R.id.ivBack, R.id.sbRemind, R.id.sbAppraise, R.id.tvMemoryOne, R.id.tvMemoryTwo,
            R.id.tvClose, R.id.llTableStatistics, R.id.llTableBook, R.id.llTableGearSetting,R.id.llWarning})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack://返回
                finish();
                break;
            case R.id.sbRemind:
                if (homeDeviceBean != null) {
                    // Selected means the reminder is currently on, so a tap sends "0" to switch it
                    // off and "1" to switch it on. The 1 identifies the reminder switch and comes
                    // back as result in setDuoStand, which flips the switch only after the server
                    // replies.
                    if (sbRemind.isSelected()) {//开
                        getPresenter().setDuoStand(homeDeviceBean.getEquipment_name(), 1, "0", "");

                    } else {//关
                        getPresenter().setDuoStand(homeDeviceBean.getEquipment_name(), 1, "1", "");
                    }
                }
                break;
            case R.id.sbAppraise:
                if (homeDeviceBean != null) {
                    // Same pattern for the rating switch, identified by 2, with its value in the
                    // last argument and the reminder slot left empty.
                    if (sbAppraise.isSelected()) {//开
                        getPresenter().setDuoStand(homeDeviceBean.getEquipment_name(), 2, "", "0");
                    } else {//关
                        getPresenter().setDuoStand(homeDeviceBean.getEquipment_name(), 2, "", "1");
                    }
                }
                break;
            // A single click moves the desk to gear one's stored position. That value is refreshed
            // every second by getDuoStandHeight, so it reflects the latest poll rather than the
            // initial load.
            case R.id.tvMemoryOne:
                L.i("长按和单击", "单击事件");
                if (homeDeviceBean != null) {
                    OtherUtils.vibrator(getContext());
                    double latitude = BaseSPManager.getLatitude();
                    double longitude = BaseSPManager.getLongitude();
                    if (latitude != 0 && longitude != 0) {
                        getPresenter().setDuoStandHeightAdjust(homeDeviceBean.getEquipment_name(), homeDeviceBean.getGear_one(), "" + latitude, "" + longitude);
                    }
                }
                break;
            case R.id.tvMemoryTwo:
                if (homeDeviceBean != null) {
                    OtherUtils.vibrator(getContext());
                    double latitude = BaseSPManager.getLatitude();
                    double longitude = BaseSPManager.getLongitude();
                    if (latitude != 0 && longitude != 0) {
                        getPresenter().setDuoStandHeightAdjust(homeDeviceBean.getEquipment_name(), homeDeviceBean.getGear_two(), "" + latitude, "" + longitude);
                    }
                }
                break;
            case R.id.tvClose://解绑
                // Unbinding asks for confirmation first; the success path continues in
                // duoStandUnbind.
                if (homeDeviceBean != null) {
                    DiaLogUtils.showTipDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.duostand_detail_un_connect_text), new TipOneDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TipOneDialog dialog, boolean left) {
                            // Unbinding runs on the right button (left false). The left button
                            // only closes the tip.
                            if (!left) {
                                getPresenter().duoStandUnbind(homeDeviceBean.getEquipment_name());
                            }
                        }
                    });
                }
                break;
            case R.id.llTableBook:
                // Opens the health guide with the extra "9"; the showCus* dialogs open the same
                // screen with other values.
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "9");
                break;
            case R.id.llTableStatistics://站立统计
                GActHelper.startAct(getContext(), DuostandStatisticsActivity.class);
                break;
            case R.id.llTableGearSetting://升降桌档位设置
                // The gear setting screen receives the device id and both gear names under the
                // keys "deviceName", "nameOne" and "nameTwo". Renamed gears can come back here
                // through events 10009 and 10010.
                if (homeDeviceBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceName", homeDeviceBean.getEquipment_name());
                    bundle.putString("nameOne", homeDeviceBean.getGear_one_name());
                    bundle.putString("nameTwo", homeDeviceBean.getGear_two_name());
                    GActHelper.startAct(getContext(), DuostandGearSettingActivity.class, bundle);
                }
                break;
            case R.id.llWarning://双站立警示设置
                GActHelper.startAct(getContext(), DuostandStandingRemindSetupActivity.class);
                break;
        }
    }

    /**
     * These three result callbacks change nothing on screen; heights shown and used by the memory
     * buttons come from the one-second poll instead.
     */
    @Override
    public void setDuoStandHeight(String data) {

    }

    @Override
    public void setDuoStandHeightUpDown(String str) {

    }

    @Override
    public void setDuoStandHeightAdjust(String str) {

    }

    @Override
    public DuoStandDetailsPresenter createPresenter() {
        return new DuoStandDetailsPresenter();
    }

    @Override
    public void duoStandDetail(HomeDeviceBean data) {
        // Code 10000 is posted with no payload on every details load and again on unbind.
        EventBusUtils.post(10000, null);
        L.i("duoStandDetail", "duoStandDetail");
        if (data != null) {
            homeDeviceBean = data;
            // Starts the poll only once per activity. Reloads triggered by event 10026 reuse the
            // running poll and only refresh the views.
            if (dis == null) {
                // The first tick fires one second after subscribing. observeOn moves each tick to
                // the main thread, so the presenter request and the later view updates start
                // there.
                Observable
                        .interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        getPresenter().getDuoStandHeight(equipment_name);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        dis = d;
                    }
                });
            }
            // Overwrites the gear labels, name and both switches with the freshly loaded values,
            // which also resets any switch toggled since the last load.
            initViews(data);
        }
    }

    @Override
    public void duoStandUnbind(String mac) {
        // Clears the remembered desk id in preferences before closing, then posts 10000 as the
        // details load does.
        BaseSPManager.setLastDuostand("");
        ToastUtil.s(getString(R.string.duostand_detail_un_connect));
        EventBusUtils.post(10000, null);
        finish();
    }

    /**
     * result echoes the switch number sent by onClick: 1 flips the reminder switch, 2 flips the
     * rating switch, and any other value changes nothing. For example, with the reminder on, a tap
     * sends "0", and the reply with result 1 turns the switch off.
     */
    @Override
    public void setDuoStand(int result, String mesage) {
        if (result == 1) {
            boolean selected = sbRemind.isSelected();
            sbRemind.setSelected(!selected);
        } else if (result == 2) {
            boolean selected = sbAppraise.isSelected();
            sbAppraise.setSelected(!selected);
        }
    }

    @Override
    public void getDuoStandHeight(HomeDeviceBean data) {
        // Called from each poll tick; the getActivity() check skips updates when no activity is
        // available.
        if (getActivity() != null) {
            // Only the three gear positions are copied into the cached bean; alias, name and
            // switch states keep the values from the last details load.
            homeDeviceBean.setGear_one(data.getGear_one());
            homeDeviceBean.setGear_two(data.getGear_two());
            homeDeviceBean.setGear_three(data.getGear_three());
            currHeight = data.getHeight();
            // Height, binding state and user flag are persisted so they can be read through
            // BaseSPManager.
            BaseSPManager.setCurrentDuostandHeight(data.getHeight());
            BaseSPManager.setCurrentDuostandIsBinding(data.getIs_binding());
            BaseSPManager.setCurrentDuostandIsUser(data.getIs_user());
            // A language value of 1 keeps the status on the same line as the name; any other value
            // puts it on a new line.
            int language = getLanguage();
            // The first status text requires both online and bound to equal 1; for example, online
            // 1 and binding 0 selects the second text.
            if (data.getIs_online() == 1 && data.getIs_binding() == 1) {
                if (language == 1) {
                    // An empty alias falls back to the equipment name, the same rule initViews
                    // uses.
                    tvName.setText((TextUtils.isEmpty(homeDeviceBean.getAlias()) ? (homeDeviceBean.getEquipment_name()) : (homeDeviceBean.getAlias())) + getString(R.string.index_state_text));
                } else {
                    tvName.setText((TextUtils.isEmpty(homeDeviceBean.getAlias()) ? (homeDeviceBean.getEquipment_name()) : (homeDeviceBean.getAlias())) + "\n" + getString(R.string.index_state_text));
                }
            } else {
                if (language == 1) {
                    tvName.setText((TextUtils.isEmpty(homeDeviceBean.getAlias()) ? (homeDeviceBean.getEquipment_name()) : (homeDeviceBean.getAlias())) + getString(R.string.index_state_text_1));
                } else {
                    tvName.setText((TextUtils.isEmpty(homeDeviceBean.getAlias()) ? (homeDeviceBean.getEquipment_name()) : (homeDeviceBean.getAlias())) + "\n" + getString(R.string.index_state_text_1));
                }
            }
            // both branches use the same background
            if (data.getIs_user() == 1) {
                vBack.setBackgroundResource(R.drawable.duostand_detail_back_has);
            } else {
                vBack.setBackgroundResource(R.drawable.duostand_detail_back_has);
            }
        }
    }

    @Override
    public void changeGearName(int gear, String gearName) {
        AppUtil.hideSoftKeyboard(tvMemoryOne);
        switch (gear) {
            case 1:
                tvMemoryOne.setText(gearName);
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_one_name(gearName);
                }
                break;
            case 2:
                tvMemoryTwo.setText(gearName);
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_two_name(gearName);
                }
                break;
        }
    }

    /**
     * Fills the views from a details response. The name is set without a status suffix; the next
     * poll tick adds it.
     */
    private void initViews(HomeDeviceBean data) {
        tvMemoryOne.setText(data.getGear_one_name());
        tvMemoryTwo.setText(data.getGear_two_name());
        tvName.setText(TextUtils.isEmpty(data.getAlias()) ? (data.getEquipment_name()) : (data.getAlias()));
        // Any non-zero flag counts as on, so 2 also selects the switch and only 0 leaves it off.
        sbRemind.setSelected(data.getIs_sit() != 0 ? true : false);
        sbAppraise.setSelected(data.getIs_rating() != 0 ? true : false);
    }

    /**
     * Runs on the main thread. Rename codes require loaded details; dialog codes require both
     * isActivity and isDisPlay, so events received while paused are dropped, not deferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        switch (bean.getCode()) {
            case 10009://修改档位名称
                // The payload for 10009 and 10010 must be a String; any other type makes this cast
                // throw ClassCastException.
                String msg0 = (String) bean.getData();
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_one_name(msg0);
                    tvMemoryOne.setText(msg0);
                }
                break;
            case 10010:
                String msg1 = (String) bean.getData();
                if (homeDeviceBean != null) {
                    homeDeviceBean.setGear_two_name(msg1);
                    tvMemoryTwo.setText(msg1);
                }
                break;
            case 10028://断开提醒弹窗
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            case 10005:
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;

            case 10006:
                if (isActivity && isDisPlay) {
                    // The payload must be a non-null Double, because it is unboxed to double on
                    // the call; null would throw NullPointerException.
                    showTableAppraiseDia((Double) bean.getData());
                }
                break;

            case 10026://重新获取详情
                if (!TextUtils.isEmpty(equipment_name)) {
                    // Reloads the details without starting a second poll, since dis is already
                    // set.
                    getPresenter().duoStandDetail(equipment_name);
                }
                break;

            case 10021:
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String) bean.getData());
                }
                break;
            case 10020://评分提醒
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) bean.getData());
                }
                break;
            case 10004:
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
        }
    }

    /**
     * Dialogs kept so they can be reused or replaced by the show methods below; all are passed to
     * dismissShowing in onDestroy.
     */
    DuostandAppraiseDialog duostandAppraiseDialog;
    DownErrorDialog downErrorDia;
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog duostandRemindDialog;
    ConnOneDialog unBindDia;

    //双人升降桌连不上的时候提醒
    public void showDisconnectDia() {
        // The first call builds the dialog through DiaLogUtils. Later calls reshow the same
        // instance only when it is hidden, so repeated 10028 events do not stack dialogs.
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }

    public void showDownErrorDia() {
        // Same build-once, reshow-if-hidden rule, used for event 10004 with a different message.
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    //显示提醒弹窗
    public void showTableRemindDia() {
        if (remindDialog == null) {
            // Built once and reshown afterwards; its button callback takes no action.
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


    //显示升降桌评分弹窗
    public void showTableAppraiseDia(double score) {
        // Unlike the reused dialogs, this one is rebuilt every time because the score changes. Any
        // visible copy is dismissed first so only the newest score is on screen.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean left) {

            }
        });
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }

    //显示升降桌评分弹窗
    public void showDuostandAppraiseDialog(double score) {
        // Same rebuild-and-replace rule for the desk rating dialog shown on event 10020.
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

    //显示双人站立提醒弹窗
    String duostandRemindMac;

    public void showDuostandRemindDia(final String mac) {
        // The dialog is built once and only reshown afterwards. The mac posted with 10027 is the
        // one passed on the latest call.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    // Only the right button posts 10027; the left button adds nothing beyond the
                    // dialog's own handling.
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

    @Override
    public void onResume() {
        // Flags are set before super.onResume. Registration is checked because onResume runs on
        // every return to the screen. It is kept through onPause, so events still arrive while
        // paused, and the isDisPlay checks filter them.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Only isDisPlay is cleared; isActivity stays true until onDestroy, so a delayed gear
        // dialog can still be built while the screen is paused.
        isDisPlay = false;

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so a pending 500 ms gear-dialog timer returns early instead of building a
        // dialog.
        isActivity = false;
        // Closes every cached dialog, including those never created, before the activity goes
        // away.
        DiaLogUtils.dismissShowing(gearDia, cautionShowDia, remindShowDia, appraiseShowDia,
                disconnectDia, duostandAppraiseDialog, downErrorDia, remindDialog, appraiseDialog,
                duostandRemindDialog, unBindDia);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the height poll so no more presenter calls are made for this screen.
        if (dis != null) {
            dis.dispose();
            dis = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel events) {


        if (events.isClick()) {
            switch (events.getStatus()) {
                case 1:
                    currentGears = events.getGears();
                    // The bound devices come from the user info saved in preferences, which
                    // changeGear() refreshes after a correction.
                    List<BindBean> bindBeen = getSPUserInfo().getEquipment_name();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + events.getGears());
                    if (bindBeen != null) {
                        for (BindBean bindBean : bindBeen) {
                            // Matches the connected device's normalized MAC against each bound
                            // entry and stops at the first match; devices not in the list are
                            // ignored.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // A saved gear of "0" is treated as gear 1. For example, saved "0"
                                // with reported gear 1 shows nothing, while reported gear 2 opens
                                // the gear dialog. A non-numeric saved gear makes parseInt throw
                                // NumberFormatException.
                                int saveGear = Integer.parseInt("0".equals(bindBean.getGear()) ? ("1") : (bindBean.getGear()));
                                if (saveGear != events.getGears()) {
                                    //保存档位和当前档位不相等
                                    chairGear = events.getGears();
                                    if (events.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (events.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);

                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    // Type 5 goes to the caution dialog, 6 to the remind dialog and 7 to the
                    // appraise dialog; other types are ignored.
                    switch (events.getDialog_type()) {
                        case 5:
                            if (events.getWhere() == 0) {
                                showCusCautionDia(events.getDialog_type(), events.getShow_type(), true);
                            } else if (events.getWhere() == 1) {
                                showCusCautionDia(events.getDialog_type(), events.getShow_type(), false);
                            }

                            break;
                        case 6:
                            if (events.getWhere() == 0) {
                                showCusRemindDia(events.getDialog_type(), events.getShow_type(), true);
                            } else if (events.getWhere() == 1) {
                                showCusRemindDia(events.getDialog_type(), events.getShow_type(), false);
                            }

                            break;
                        case 7:
                            if (events.getWhere() == 0) {
                                showCusAppraiseDia(events.getDialog_type(), events.getShow_type(), true);
                            } else if (events.getWhere() == 1) {
                                showCusAppraiseDia(events.getDialog_type(), events.getShow_type(), false);
                            }
                            break;
                    }
                    break;
            }
        } else {
            // Same handling as the isClick branch, except both statuses require the screen to be
            // in the foreground.
            switch (events.getStatus()) {
                case 1:
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    if (isDisPlay) {
                        currentGears = events.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + events.getGears());
                        List<BindBean> bindBeen = getSPUserInfo().getEquipment_name();
                        if (bindBeen != null) {
                            for (BindBean bindBean : bindBeen) {
                                // Same lookup and comparison as the isClick branch above.
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    int saveGear = Integer.parseInt("0".equals(bindBean.getGear()) ? ("1") : (bindBean.getGear()));
                                    if (saveGear != events.getGears()) {
                                        L.i("档位数据", "档位发生变化1");
                                        //保存档位和当前档位不相等
                                        chairGear = events.getGears();
                                        if (events.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                        } else if (events.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    L.i("nimabi", "diaType = " + events.getDialog_type() + "showType = " + events.getShow_type());
                    L.i("警示定时器", "7");
                    if (isDisPlay) {
                        // Same mapping of types 5, 6 and 7 to the three dialog methods, inside the
                        // foreground check.
                        switch (events.getDialog_type()) {
                            case 5:
                                if (events.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(events.getDialog_type(), events.getShow_type(), true);
                                } else if (events.getWhere() == 1) {
                                    showCusCautionDia(events.getDialog_type(), events.getShow_type(), false);
                                }

                                break;
                            case 6:
                                if (events.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(events.getDialog_type(), events.getShow_type(), true);
                                } else if (events.getWhere() == 1) {
                                    showCusRemindDia(events.getDialog_type(), events.getShow_type(), false);
                                }

                                break;
                            case 7:
                                if (events.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(events.getDialog_type(), events.getShow_type(), true);
                                } else if (events.getWhere() == 1) {
                                    showCusAppraiseDia(events.getDialog_type(), events.getShow_type(), false);
                                }
                                break;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Any visible gear dialog is dismissed and dropped at once, then a new one is built after 500
     * ms on the main thread. The dismissal at the start of the callback covers a dialog built by
     * an earlier timer that fired in between.
     */
    public void showCusGearDia(final Activity activity, final boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable
                .timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // The activity was destroyed while the timer ran, so nothing is built.
                if (!isActivity) {
                    return;
                }
                if (gearDia != null && gearDia.isShowing()) {
                    gearDia.dismiss();
                }
                // With isLight, sound and a 500 ms vibration play, each only when its preference
                // is enabled.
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
                    public void onLeftClick(Dialog dialog) {//修正
                        // The left button reports the current gear for the connected device.
                        // Nothing is sent while currentGears is still 0, and the dialog closes
                        // either way.
                        if (currentGears != 0) {
                            getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + currentGears);
                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        // The right button opens the chair gear settings screen instead of
                        // correcting the gear.
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        dialog.dismiss();
                    }
                }).create();
                // A freshly created dialog is not yet showing, so this check passes and the dialog
                // is shown.
                if (!gearDia.isShowing()) {
                    L.i("isShowing", "key = value");
                    gearDia.show();
                }
            }
        });

    }

    /**
     * isDisPlay is checked only when the call is made. Dialog type 5 with message type 0 shows
     * nothing and plays no sound once the timer fires; for example (5, 8) shows a dialog, while
     * (5, 0) does not.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isDisPlay) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable
                    .timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    if (diaType == 5) {
                        switch (typeMsg) {
                            case 0:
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
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                    cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog, int type, int msgType) {
                            // Right-button mapping for the health guide extra: type 5 with message
                            // 8 gives "5", 9 gives "4", 10 gives "6", and any other message "0".
                            // Type 7 gives "6". Other types only close the dialog.
                            int cur = 0;
                            switch (type) {
                                case 5:
                                    switch (msgType) {
                                        case 8:
                                            cur = 5;
                                            break;
                                        case 9:
                                            cur = 4;
                                            break;
                                        case 10:
                                            cur = 6;
                                            break;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
                                    break;
                                case 7:
                                    cur = 6;
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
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
    }

    /**
     * Same delayed build, early return for type 5 with message 0, and button mapping as the
     * caution dialog. It keeps its own field, so a caution dialog and a remind dialog can be open
     * at the same time.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isDisPlay) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable
                    .timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    if (diaType == 5) {
                        switch (typeMsg) {
                            case 0:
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
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                    remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog, int type, int msgType) {
                            int cur = 0;
                            switch (type) {
                                case 5:
                                    switch (msgType) {
                                        case 8:
                                            cur = 5;
                                            break;
                                        case 9:
                                            cur = 4;
                                            break;
                                        case 10:
                                            cur = 6;
                                            break;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
                                    break;
                                case 7:
                                    cur = 6;
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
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
    }



    /**
     * Third copy of the same flow, kept in appraiseShowDia so it replaces only an earlier appraise
     * dialog.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isDisPlay) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable
                    .timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    if (diaType == 5) {
                        switch (typeMsg) {
                            case 0:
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
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                    appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog, int type, int msgType) {
                            int cur = 0;
                            switch (type) {
                                case 5:
                                    switch (msgType) {
                                        case 8:
                                            cur = 5;
                                            break;
                                        case 9:
                                            cur = 4;
                                            break;
                                        case 10:
                                            cur = 6;
                                            break;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
                                    break;
                                case 7:
                                    cur = 6;
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, cur + "");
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
    }


    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices()
                .getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        putSPUserInfo(data);
                    }
                });
    }
}
