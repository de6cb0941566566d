/*
 * Shows one week's multi-stand office score as a progress value and a three-band rating, and pops
 * up device alerts while the screen is in front. initialize asks the presenter for the score,
 * which arrives through duoStandOfficeScore; a tap handled by onClick on the time row asks for the
 * list of weeks, which duoStandOfficeScoreTime shows in a date picker whose choice goes back to
 * the presenter. Two EventBus subscribers turn coded EventBusBean events and BLE events into
 * dialogs, each kept in a field so that a repeat event reuses or replaces it instead of stacking
 * another. The lifecycle callbacks set isActivity and isDisPlay, which decide whether an event may
 * show anything, and the delayed dialog builders check isActivity again before touching the
 * window.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean3.DuoStandOfficeScoreBean;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DateDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.StatisticsProgressBar;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.DuostandStatisticsContract;
import com.rj.lianyou.ui3.presenter.DuostandStatisticsPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功  能: 多站办公统计
 */
public class DuostandStatisticsActivity extends ToolbarActivity<DuostandStatisticsPresenter> implements DuostandStatisticsContract.Display {
    /**
     * Gear from the latest BLE gear event handled here; the gear dialog's left button saves this
     * value, but only when it is non-zero.
     */
    int currentGears;//当前台灯的档位
    /**
     * Set to the reported gear whenever it differs from the saved gear of the connected device.
     */
    int chairGear;
    /**
     * Set false only in onDestroy and true again in onResume; the coded-event handler and every
     * delayed dialog callback test it, so nothing is built for a destroyed activity.
     */
    boolean isActivity = true;
    /**
     * False from onPause until the next onResume; most event-driven dialogs are shown only while
     * it is true.
     */
    boolean isDisPlay = true;

    BaseToolbar mToolbar;
    StatisticsProgressBar mProgressBar;
    TextView mExcellentTv;
    TextView mGoodTv;
    TextView mDifferenceTv;
    TextView mTimeTv;

    /**
     * The disconnect, download-error and remind dialogs are built once by DiaLogUtils and then
     * only re-shown; the two appraise dialogs are instead replaced on every event.
     */
    DownErrorDialog disconnectDia;
    DownErrorDialog downErrorDia;
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Dialogs built by the 500 ms delayed builders below; each is dismissed and replaced when a
     * newer event of its own kind arrives, independently of the others.
     */
    Dialog gearDia;
    Dialog cautionShowDia;
    Dialog remindShowDia;
    Dialog appraiseShowDia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duostand_statistics;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // No builder is supplied here; the toolbar's title, colours and back button are set in
        // initToolbar.
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets a long title wrap onto several lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.table_detail_text_4));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    @Override
    protected void initialize() {
        // Requests the score with no week chosen; the date picker later uses the overload that
        // takes a selected week.
        getPresenter().duoStandOfficeScore();
    }

    @Override
    public DuostandStatisticsPresenter createPresenter() {
        return new DuostandStatisticsPresenter();
    }

    /**
     * Only the time row reacts: it asks the presenter for the weeks that have scores, which come
     * back to duoStandOfficeScoreTime.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                getPresenter().duoStandOfficeScoreTime();
                break;
        }
    }

    /**
     * Shows the week range and the score, then selects exactly one of the three rating labels
     * according to the score band.
     */
    @Override
    public void duoStandOfficeScore(DuoStandOfficeSocreTimeBean.TimeListBean timeListBean, DuoStandOfficeScoreBean duoStandOfficeScoreBean) {
        //进度条当前进度
        int office_score = duoStandOfficeScoreBean.getOffice_score();
        // Start and end are joined with a tab, an em dash and a tab.
        mTimeTv.setText(timeListBean.getWeek_start() + "\t—\t" + timeListBean.getWeek_end());
        mProgressBar.setCurrent(office_score);
        // Bands: below 60 selects mDifferenceTv, 60 to 79 selects mGoodTv, 80 and above selects
        // mExcellentTv. For example 59 picks the lowest label, 60 and 79 the middle one, 80 the
        // top one; a negative score also falls into the lowest band.
        if (office_score < 60) {
            mExcellentTv.setSelected(false);
            mGoodTv.setSelected(false);
            mDifferenceTv.setSelected(true);
        } else if (office_score >= 60 && office_score < 80) {
            mExcellentTv.setSelected(false);
            mGoodTv.setSelected(true);
            mDifferenceTv.setSelected(false);
        } else {
            mExcellentTv.setSelected(true);
            mGoodTv.setSelected(false);
            mDifferenceTv.setSelected(false);
        }

    }

    /**
     * Opens a date picker listing the weeks returned by the presenter; choosing a week requests
     * that week's score.
     */
    @Override
    public void duoStandOfficeScoreTime(DuoStandOfficeSocreTimeBean duoStandOfficeSocreTimeBean) {
        //时间
        DiaLogUtils.showDateDialog(DuostandStatisticsActivity.this, duoStandOfficeSocreTimeBean.getTimeList(), new DateDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DateDialog dialog, boolean isRight) {
                // Only the button reported with isRight false acts; the other button triggers no
                // request from this listener.
                if (!isRight) {
                    DuoStandOfficeSocreTimeBean.TimeListBean selectDate = dialog.getSelectDate();
                    // The picked TimeListBean is handed back so the presenter can fetch the score
                    // for that week.
                    getPresenter().duoStandOfficeScore(selectDate);
                }
            }
        });
    }

    /**
     * Handles app-wide coded events on the main thread. Every case requires both isActivity and
     * isDisPlay, so an event arriving while paused is dropped rather than queued for later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean model) {
        switch (model.getCode()) {
            case 10004://下载失败弹框
                if (isActivity && isDisPlay)
                    showDownErrorDia();
                break;
            case 10005://需要感知弹框
                if (isActivity && isDisPlay)
                    showTableRemindDia();
                break;
            case 10006://评价弹框
                if (isActivity && isDisPlay) {
                    // The score travels as the event's data and is cast to double; the appraise
                    // dialog is rebuilt with it each time.
                    double data = (double) model.getData();
                    showTableAppraiseDia(data);
                }
                break;
            case 10028://蓝牙断开连接弹框
                if (isActivity && isDisPlay)
                    showDisconnectDia();
                break;
            case 10020://多站评价弹框
                // Same gating as 10006, but the score goes to the multi-stand appraise dialog,
                // which is also rebuilt on each event.
                if (isActivity && isDisPlay) {
                    double data = (double) model.getData();
                    showDuostandAppraiseDialog(data);
                }
                break;
            case 10021://多站需要感知弹框
                if (isActivity && isDisPlay) {
                    // The data is a MAC string that the multi-stand remind dialog later posts back
                    // with code 10027.
                    String data = (String) model.getData();
                    showDuostandRemindDia(data);
                }
                break;
        }
    }

    // 蓝牙断开连接弹框
    public void showDisconnectDia() {
        // The first event builds the dialog through DiaLogUtils; later events reuse that instance
        // and call show only when it is hidden, so repeated disconnect events never stack copies.
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    // 下载失败弹框
    public void showDownErrorDia() {
        // Same build-once, re-show-if-hidden pattern as the disconnect dialog, with the
        // download-failure text.
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    // 需要感知弹框
    public void showTableRemindDia() {
        // Built once with a listener that does nothing on either button; later events only re-show
        // that same instance.
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                        }
                    });
        } else if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    // 评价弹框
    public void showTableAppraiseDia(double score) {
        // Unlike the remind and error dialogs, both appraise dialogs are rebuilt on every event so
        // each shows its own score value. The field keeps only the newest instance.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean left) {
                    }
                });
        // show is called only when the new dialog exists and is not already visible.
        if (appraiseDialog != null && !appraiseDialog.isShowing())
            appraiseDialog.show();
    }

    // 多站评价弹框
    public void showDuostandAppraiseDialog(double score) {
        // A visible earlier dialog is dismissed first so its old score does not remain on screen
        // beneath the new one.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean left) {

                    }
                });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing())
            duostandAppraiseDialog.show();
    }

    // 多站需要感知弹框
    String duostandRemindMac;

    public void showDuostandRemindDia(String mac) {
        // The dialog and its listener are built once, and later events only re-show that same
        // instance. The mac posted with 10027 is the one from the latest 10021 event.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text),
                    new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog, boolean left) {
                            // Only the non-left button posts; a left press sends no event.
                            if (!left)
                                EventBusUtils.post(10027, duostandRemindMac);
                        }
                    });
        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }

    @Override
    public void onResume() {
        // Both flags are raised again, which re-enables event-driven dialogs after a pause or a
        // fresh start.
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // EventBus refuses to register the same subscriber twice, so registration is checked
        // first; after the first resume the activity stays registered across pauses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Registration is kept while paused, so events still arrive, but the isDisPlay checks
        // suppress their dialogs.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that any 500 ms timer still pending sees the activity as gone and
        // returns without building a dialog.
        isActivity = false;
        // All ten dialog fields are passed, including ones that were never created and may still
        // be null.
        DiaLogUtils.dismissShowing(disconnectDia, downErrorDia, remindDialog, appraiseDialog,
                duostandRemindDialog, duostandAppraiseDialog, gearDia, cautionShowDia,
                remindShowDia, appraiseShowDia);
        super.onDestroy();
        // Unregistered after super.onDestroy; the check avoids unregistering a subscriber that is
        // not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles BLE events on the main thread in two branches. Click-originated events (isClick
     * true) are processed even while paused; others only while isDisPlay is true. Because the
     * warning dialogs check isDisPlay themselves, only the gear dialog can appear while paused.
     * Status 1 compares the reported gear with the saved one; status 2 routes a warning by its
     * dialog type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        if (eventBleModel.isClick()) {
            switch (eventBleModel.getStatus()) {
                case 1: //档位变化
                    currentGears = eventBleModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                    // The saved bound-device list may be null, in which case the gear event does
                    // nothing beyond updating currentGears.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean bindBean : equipment_name) {
                            //判断是否是当前连接的设备
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // A saved gear of "0" is read as 1, so a device saved at 0 that
                                // reports 1 counts as unchanged. A null or non-numeric saved gear
                                // makes parseInt throw.
                                int currentGear = Integer.parseInt(!"0".equals(bindBean.getGear()) ? bindBean.getGear() : "1");//保存的档位
                                int gears = eventBleModel.getGears();//蓝牙接收到的档位
                                // Only a difference triggers the dialog: saved "2" with reported 3
                                // shows it, while saved "2" with reported 2 does nothing.
                                if (currentGear != gears) {
                                    chairGear = eventBleModel.getGears();
                                    // where 0 shows the dialog with sound and vibration, where 1
                                    // shows it silently, and any other value shows nothing.
                                    if (eventBleModel.getWhere() == 0)
                                        showCusGearDia(getActivity(), true);
                                    else if (eventBleModel.getWhere() == 1)
                                        showCusGearDia(getActivity(), false);
                                }
                                // Stops at the first matching device whether or not the gear
                                // changed.
                                break;
                            }
                        }
                    }
                    break;
                case 2: //警示提醒
                    // Dialog type 6 goes to the remind dialog, 7 to the appraise dialog and 5 to
                    // the caution dialog; other types are ignored. where picks sound and vibration
                    // exactly as it does for gears.
                    switch (eventBleModel.getDialog_type()) {
                        case 6://需要感知
                            if (eventBleModel.getWhere() == 0)
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            else if (eventBleModel.getWhere() == 1)
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            break;
                        case 7://无需感知
                            if (eventBleModel.getWhere() == 0)
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            else if (eventBleModel.getWhere() == 1)
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            break;
                        case 5://强提醒
                            if (eventBleModel.getWhere() == 0)
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            else if (eventBleModel.getWhere() == 1)
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            break;
                    }
                    break;
            }
        } else {
            switch (eventBleModel.getStatus()) {
                case 1: //档位变化
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Unlike the click branch, a non-click gear change is ignored entirely while
                    // paused, including the update of currentGears.
                    if (isDisPlay) {
                        currentGears = eventBleModel.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                        List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                        if (equipment_name != null) {
                            for (BindBean bindBean : equipment_name) {
                                //判断是否是当前连接的设备
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    int currentGear = Integer.parseInt(!"0".equals(bindBean.getGear()) ? bindBean.getGear() : "1");//保存的档位
                                    int gears = eventBleModel.getGears();//蓝牙接收到的档位
                                    if (currentGear != gears) {
                                        L.i("档位数据", "档位发生变化1");
                                        chairGear = eventBleModel.getGears();
                                        if (eventBleModel.getWhere() == 0)
                                            showCusGearDia(getActivity(), true);
                                        else if (eventBleModel.getWhere() == 1)
                                            showCusGearDia(getActivity(), false);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2: //警示提醒
                    L.i("nimabi", "diaType = " + eventBleModel.getDialog_type() + "showType = " + eventBleModel.getShow_type());
                    L.i("警示定时器", "7");
                    // Non-click warnings are dropped here while paused; the show methods would
                    // refuse them anyway.
                    if (isDisPlay) {
                        switch (eventBleModel.getDialog_type()) {
                            case 6://需要感知
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1)
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                break;
                            case 7://无需感知
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1)
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                break;
                            case 5://强提醒
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1)
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 切换档位弹框提示
     */
    public void showCusGearDia(final Activity activity, final boolean isLight) {
        // A dialog already on screen is closed at once and the field cleared, so the replacement
        // built after the delay does not appear over it.
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // The dialog is built 500 ms later; the timer fires on RxJava's computation scheduler, so
        // observeOn moves the callback back to the main thread before any view work.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // The activity may have been destroyed during the delay; returning here
                        // keeps a dialog from being built for it.
                        if (!isActivity) {
                            return;
                        }
                        // Two events within the delay each schedule their own timer; this second
                        // check closes the dialog an earlier timer already created, so only the
                        // newest stays visible.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // isLight true plays the sound and vibrates for 500 ms, each only if it is
                        // enabled in the saved settings.
                        if (isLight) {
                            if (BaseSPManager.getVoice())
                                BeeAndVibrateManager.playVoice(getContext());
                            if (BaseSPManager.getVibrate())
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(DuostandStatisticsActivity.this.getActivity());
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            // Left button: with a non-zero currentGears, asks the presenter to
                            // save it as the connected device's gear and shows a toast; with 0 it
                            // only closes. Right button opens the gear settings screen.
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                //保存当前档位
                                if (currentGears != 0) {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "");
                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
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

    /**
     * 强提醒警示提醒弹框
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        // isDisPlay is checked only when the event arrives; the delayed callback tests isActivity
        // but not isDisPlay, so a pause during the 500 ms still lets the dialog appear.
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
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // Only the pair diaType 5 with typeMsg 0 is skipped: 5/0 builds
                            // nothing, while 5/8 or 6/0 build the dialog. The previous dialog was
                            // already dismissed above, so a 5/0 event still clears it from the
                            // screen.
                            if (diaType != 5 || typeMsg != 0) {
                                //蜂鸣器震动
                                if (isLight) {
                                    if (BaseSPManager.getVoice())
                                        BeeAndVibrateManager.playVoice(getContext());
                                    if (BaseSPManager.getVibrate())
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(DuostandStatisticsActivity.this.getActivity());
                                cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                                // The right button opens the health guide with an
                                                // extra chosen by type. For type 5, message 8 gives
                                                // "5", 9 gives "4", 10 gives "6" and any other gives
                                                // "0"; type 7 gives "6". Any other type, such as 6,
                                                // opens nothing and only closes the dialog.
                                                switch (diaType) {
                                                    case 5:
                                                        switch (typeMsg) {
                                                            case 8:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 5);
                                                                break;
                                                            case 9:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 4);
                                                                break;
                                                            case 10:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                                break;
                                                            default:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 0);
                                                                break;
                                                        }
                                                        break;
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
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
                        }
                    });
        }
    }

    /**
     * 需要感知警示提醒弹框
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Same flow as showCusCautionDia, but the dialog is held in remindShowDia, so a remind
        // event replaces only an earlier remind dialog, never a caution or appraise one.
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
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // From onBleService this method only receives diaType 6, so the 5/0
                            // exclusion never applies there.
                            if (diaType != 5 || typeMsg != 0) {
                                //蜂鸣器震动
                                if (isLight) {
                                    if (BaseSPManager.getVoice())
                                        BeeAndVibrateManager.playVoice(getContext());
                                    if (BaseSPManager.getVibrate())
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(DuostandStatisticsActivity.this.getActivity());
                                remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                                // With diaType 6, the value onBleService passes,
                                                // neither case matches and the right button only
                                                // closes the dialog.
                                                switch (diaType) {
                                                    case 5:
                                                        switch (typeMsg) {
                                                            case 8:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 5);
                                                                break;
                                                            case 9:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 4);
                                                                break;
                                                            case 10:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                                break;
                                                            default:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 0);
                                                                break;
                                                        }
                                                        break;
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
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
                        }
                    });
        }
    }

    /**
     * 无需感知警示提醒弹框
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Same flow again, held in appraiseShowDia; onBleService calls it only for dialog type 7.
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
                        public void onSuccess(Long aLong) {
                            if (!isActivity) {
                                return;
                            }
                            // Type 7 always passes this check, whatever typeMsg is.
                            if (diaType != 5 || typeMsg != 0) {
                                //蜂鸣器震动
                                if (isLight) {
                                    if (BaseSPManager.getVoice())
                                        BeeAndVibrateManager.playVoice(getContext());
                                    if (BaseSPManager.getVibrate())
                                        BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                                CustomTipDialog.Builder builder = new CustomTipDialog.Builder(DuostandStatisticsActivity.this.getActivity());
                                appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                        .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                            @Override
                                            public void onLeftClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                                // For type 7, the value onBleService passes, the
                                                // right button opens the health guide with extra
                                                // "6".
                                                switch (diaType) {
                                                    case 5:
                                                        switch (typeMsg) {
                                                            case 8:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 5);
                                                                break;
                                                            case 9:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 4);
                                                                break;
                                                            case 10:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                                                                break;
                                                            default:
                                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 0);
                                                                break;
                                                        }
                                                        break;
                                                    case 7:
                                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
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
                        }
                    });
        }
    }

    /**
     * Refetches the user info through RetrofitClient and stores it with putSPUserInfo;
     * onBleService reads the bound-device gears from getSPUserInfo when it compares them with
     * reported gears.
     */
    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean model) {
                        // Only onSuccess is overridden here, so the stored user info changes only
                        // when the request succeeds.
                        putSPUserInfo(model);
                    }
                });
    }
}
