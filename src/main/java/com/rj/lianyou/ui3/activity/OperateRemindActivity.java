/*
 * Lets the user pick an hour and minute for a reminder, either a new one or the item passed in the
 * "message" extra. The choice is saved through EditRemindPresenter, and the activity finishes with
 * RESULT_OK when the presenter calls back duoStandAlertItemAdd. The time picker is embedded inline
 * in mSlTime rather than shown as a dialog, and its value only reaches mTime when returnData runs
 * on save. The activity registers on the default EventBus in onResume and turns EventBusBean codes
 * and EventBleModel statuses into cached or rebuilt dialogs. The isActivity and isDisPlay flags,
 * kept by onResume, onPause and onDestroy, decide whether those dialogs appear.
 */
package com.rj.lianyou.ui3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.bean3.DuoStandUserAlertInfoBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.ShadowLayout;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui3.contract.EditRemindContract;
import com.rj.lianyou.ui3.presenter.EditRemindPresenter;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DateUtil;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * createPresenter supplies the EditRemindPresenter that the save handler and the gear dialog's
 * left button call through getPresenter.
 */
public class OperateRemindActivity extends ToolbarActivity<EditRemindPresenter> implements EditRemindContract.Display {

    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.sl_time)
    ShadowLayout mSlTime;
    /**
     * Built once in initTimePickerView; the save click reads the current wheel position from it
     * through returnData.
     */
    private TimePickerView mTimePickerView;
    /**
     * Null when adding a new reminder; otherwise the item being edited, whose alert name and id
     * are sent along with the save.
     */
    private DuoStandUserAlertInfoBean.AlertItemListBean mBean;
    /**
     * HH:mm text written only by the picker's select callback, so before the first save it stays
     * null.
     */
    private String mTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_remind;
    }

    /**
     * Returns no builder; the bound toolbar is styled directly in initToolbar instead.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(LinearLayout.HORIZONTAL);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Allows the title text to wrap onto more than one line instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    @Override
    protected void initialize() {
        // The "message" extra carries the item to edit, and its absence selects add mode. It must
        // be read here, before the title is chosen and before the picker takes its starting time
        // from it.
        mBean = getIntent().getParcelableExtra("message");
        mToolbar.setTitle(getString(mBean == null ? R.string.add_remind1 : R.string.edit_remind));
        initTimePickerView();
    }

    private void initTimePickerView() {
        // Defaults to the current time; only the hour and minute matter, because the picker shows
        // just those two columns.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Parsing with HH:mm yields a date on 1 January 1970 that carries that hour and
            // minute, e.g. "08:30" gives 08:30, and setDate uses it to preselect both wheels.
            if (mBean != null && !TextUtils.isEmpty(mBean.getAlert_time())) {
                calendar.setTime(sdf.parse(mBean.getAlert_time()));
            }
        } catch (ParseException e) {
            // A stored time that fails to parse leaves the calendar at the current time instead of
            // stopping the screen.
            e.printStackTrace();
        }

        // The select callback turns the chosen Date into text with the HH:mm pattern. The boolean
        // array enables only the hour and minute columns, labelled with the hour and minute
        // strings. setDecorView places the picker inside mSlTime, and isDialog(false) with outside
        // and back cancel both off keeps it embedded and visible.
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mTime = DateUtil.getDate(date, "HH:mm");
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            // Nothing is wired into the custom layout; the selection is pulled on save rather than
            // through buttons inside the picker.
            @Override
            public void customLayout(View v) {

            }
        })
                .setLineSpacingMultiplier(2.8f)
                .set3D(true)//设置是否3D效果的时间转轮
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .setDividerColor(getResources().getColor(R.color.gray8))//设置分割线的颜色
                .setTextColorOut(getResources().getColor(R.color.gray5))//未选中选项的文字颜色
                .isAlphaGradient(true)//透明度渐变
                .setItemVisibleCount(5)
                .setTextColorCenter(Color.BLACK)//选中选项的文字颜色
                .setContentTextSize(16)//文字大小
                .setDate(calendar)
                .setDecorView(mSlTime)
                .isDialog(false)//是否为对话框样式,默认是否
                .setOutSideCancelable(false)//点击外部dismiss default true
                .setType(new boolean[]{false, false, false, true, true, false}).setLabel("", "", "", getString(R.string.hour), getString(R.string.minute), "")//时、分为true
                .build()
                .setKeyBackCancelable(false);

        // The timepicker view and the parent of the dialog container both get the same rounded
        // white 5dp shape.
        mTimePickerView.findViewById(R.id.timepicker).setBackgroundResource(R.drawable.shape_radius_white_5dp);

        ((View) mTimePickerView.getDialogContainerLayout().getParent()).setBackgroundResource(R.drawable.shape_radius_white_5dp);

        // show(false) displays the picker without an animation; it stays on screen for the
        // activity's lifetime.
        mTimePickerView.show(false);
    }

    @Override
    public EditRemindPresenter createPresenter() {
        return new EditRemindPresenter();
    }

    /**
     * Cancel closes without setting a result. Save sends the time with empty name and id for a new
     * item, or with the edited item's name and id; the third argument is "1" in both branches.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                // Must come before the presenter call, because returnData is what fires
                // onTimeSelect and fills mTime with the wheels' current position.
                mTimePickerView.returnData();
                if (mBean == null) {
                    getPresenter().duoStandAlertItemAdd(mTime, "", String.valueOf(1), "");
                } else {
                    getPresenter().duoStandAlertItemAdd(mTime, mBean.getAlert_name(), String.valueOf(1), String.valueOf(mBean.getId()));
                }
                break;
        }
    }

    @Override
    public void duoStandAlertItemAdd() {
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBusBean) {
        int code = eventBusBean.getCode();
        switch (code) {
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
                    Double data = (Double) eventBusBean.getData();
                    showTableAppraiseDia(data);
                }
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    Double data = (Double) eventBusBean.getData();
                    showDuostandAppraiseDialog(data);
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    String mac = (String) eventBusBean.getData();
                    showDuostandRemindDia(mac);
                }
                break;
            case 10028:
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            default:
        }
    }

    /**
     * Set in onResume and cleared in onDestroy; the 500 ms dialog timers check it so nothing is
     * built on a destroyed activity.
     */
    boolean isActivity = true;

    /**
     * True between onResume and onPause; gates event-driven dialogs so they only appear while this
     * screen is in front.
     */
    boolean isDisPlay = true;

    /**
     * Built once through DiaLogUtils on first use; later calls only reshow it if hidden, so
     * repeated 10028 events reuse one dialog instead of stacking copies.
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
     * Same create-once, reshow-if-hidden pattern as showDisconnectDia, using
     * R.string.down_error_dialog_text, for event 10004.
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
     * Cached so each repeat of event 10028 reuses the same dialog.
     */
    DownErrorDialog disconnectDia;

    /**
     * Cached so each repeat of event 10004 reuses the same dialog.
     */
    DownErrorDialog downErrorDia;

    /**
     * Create-once dialog for event 10005; its listener ignores both buttons, so a click does
     * nothing beyond what the dialog does itself.
     */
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
     * Unlike the reminder dialogs, this one is rebuilt on every event so the new score is shown.
     * Any open instance is dismissed first, then a fresh one is created. The null and isShowing
     * checks afterwards only matter if DiaLogUtils returns null or a dialog that is not yet
     * showing.
     */
    public void showTableAppraiseDia(double score) {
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

    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Same dismiss-and-rebuild flow as showTableAppraiseDia, for event 10020, using
     * DuostandAppraiseDialog.
     */
    public void showDuostandAppraiseDialog(double score) {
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

    /**
     * Cached for event 10005.
     */
    TableRemindDialog remindDialog;

    /**
     * Cached for event 10021 and reused for every later MAC.
     */
    TableRemindDialog duostandRemindDialog;

    /**
     * Latest MAC from a 10021 event; the cached dialog's listener reads it at click time, not at
     * build time.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(final String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            // The dialog is built once. Later 10021 events only reshow it, and the cancel button
            // posts the MAC of the latest one.
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    // Only the non-left button posts 10027 with that MAC; the left button does
                    // nothing here.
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

    /**
     * The flags are restored before anything else. Registration is guarded because onResume runs
     * again after every pause while unregistering happens only in onDestroy, and EventBus throws
     * if the same subscriber registers twice.
     */
    @Override
    public void onResume() {
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Both event handlers stop visible-only work until the next onResume, though the EventBus
        // subscription stays active.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so any 500 ms timer still pending returns early instead of showing a
        // dialog on a finished window.
        isActivity = false;
        // All ten dialog fields, cached and rebuilt alike, go to DiaLogUtils.dismissShowing before
        // super.onDestroy; some may still be null here.
        DiaLogUtils.dismissShowing(disconnectDia, downErrorDia, appraiseDialog,
                duostandAppraiseDialog, remindDialog, duostandRemindDialog, gearDia, cautionShowDia,
                remindShowDia, appraiseShowDia);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        switch (eventBleModel.getStatus()) {
            case 1:
                if (!eventBleModel.isClick()) {
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Gear changes not triggered by a click are only handled while visible
                    if (!isDisPlay) {
                        break;
                    }
                }
                // Recorded even when no dialog follows, so a later left click in the gear dialog
                // sends this latest value.
                currentGears = eventBleModel.getGears();
                L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                // Finds the bound-device entry whose equipment_name equals the normalized MAC of
                // the saved BLE device. Only the first match is compared, and the loop stops there
                // whether or not the gears differ.
                List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                if (equipment_name != null) {
                    for (BindBean bean : equipment_name) {
                        if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())) {
                            // A stored gear of "0" counts as 1. So stored "0" with a reported gear
                            // of 1 shows no dialog, while stored "3" with a reported 2 does.
                            int anInt = Integer.parseInt("0".equals(bean.getGear()) ? "1" : bean.getGear());
                            if (anInt != eventBleModel.getGears()) {
                                if (!eventBleModel.isClick()) {
                                    L.i("档位数据", "档位发生变化1");
                                }
                                chairGear = eventBleModel.getGears();
                                if (eventBleModel.getWhere() == 0) {
                                    showCusGearDia(getActivity(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            case 2:
                // Clicked requests skip the visibility check here, but each showCus method still
                // returns early while paused. Dialog type 5 is the caution dialog, 6 the remind
                // dialog and 7 the appraise dialog; other types do nothing.
                if (eventBleModel.isClick()) {
                    switch (eventBleModel.getDialog_type()) {
                        case 5:
                            if (eventBleModel.getWhere() == 0) {
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (eventBleModel.getWhere() == 0) {
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (eventBleModel.getWhere() == 0) {
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                    }
                } else {
                    L.i("nimabi", "diaType = " + eventBleModel.getDialog_type() + "showType = " + eventBleModel.getShow_type());
                    L.i("警示定时器", "7");
                    // Requests that were not clicked are dropped entirely while the screen is
                    // paused.
                    if (isDisPlay) {
                        switch (eventBleModel.getDialog_type()) {
                            case 5:
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 6:
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 7:
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last gear from a status-1 event; while it is 0 the gear dialog's left button skips the
     * presenter call.
     */
    int currentGears;

    /**
     * Reported gear, stored only when it differs from the saved gear of the matching device.
     */
    int chairGear;

    /**
     * Each dialog slot holds at most one dialog; a new request dismisses the showing one before
     * its replacement is built.
     */
    Dialog gearDia;

    Dialog cautionShowDia;

    Dialog remindShowDia;

    Dialog appraiseShowDia;

    /**
     * Dismisses any showing gear dialog at once, then builds a new CustomDialog on the main thread
     * after 500 ms. There is no isDisPlay check here; only isActivity stops a late timer. The left
     * button sends currentGears for the saved device through the presenter and shows a toast; the
     * right button opens GearsSettingActivity.
     */
    public void showCusGearDia(final Activity activity, final boolean isLight) {
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (!isActivity) {
                            return;
                        }
                        // Two calls within 500 ms leave two pending timers; this check closes the
                        // dialog the earlier timer built before the field is overwritten.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // Sound and vibration fire only for where 0, and each one only if its own
                        // user setting is on; vibration lasts 500 ms.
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
                            public void onLeftClick(Dialog dialog) {
                                // With no gear received yet, the click only dismisses.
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
     * Returns at once while paused. Otherwise it dismisses the current caution dialog, waits 500
     * ms on the main thread and builds a CustomTipDialog with the given type and message.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isDisPlay) {
            return;
        }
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
                        // Dialog type 5 with message 0 shows nothing, with no sound or vibration
                        // either.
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
                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                // Picks the HealthGuideActivity page from the message: 8 gives
                                // "5", 9 gives "4", 10 gives "6" and any other "0". Type 7 opens
                                // page "6", and any other type opens nothing; every branch then
                                // dismisses.
                                switch (diaType) {
                                    case 5:
                                        int postion = 6;
                                        if (typeMsg == 8) {
                                            postion = 5;
                                        } else if (typeMsg == 9) {
                                            postion = 4;
                                        } else if (typeMsg == 10) {
                                            postion = 6;
                                        } else {
                                            postion = 0;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, postion + "");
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
     * Same flow as showCusCautionDia, kept in its own remindShowDia slot, so a caution dialog and
     * a remind dialog can be open at the same time.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isDisPlay) {
            return;
        }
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
                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                // Same page mapping as in showCusCautionDia: message 8, 9, 10 or
                                // anything else under type 5, a fixed "6" under type 7.
                                switch (diaType) {
                                    case 5:
                                        int postion = 6;
                                        if (typeMsg == 8) {
                                            postion = 5;
                                        } else if (typeMsg == 9) {
                                            postion = 4;
                                        } else if (typeMsg == 10) {
                                            postion = 6;
                                        } else {
                                            postion = 0;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, postion + "");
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
     * Same flow again with its own appraiseShowDia slot, reached for dialog type 7 requests.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isDisPlay) {
            return;
        }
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
                            public void onRightClick(Dialog dialog, int diaType, int typeMsg) {
                                // Same page mapping as the other tip dialogs; type 7 opens guide
                                // page "6".
                                switch (diaType) {
                                    case 5:
                                        int postion = 6;
                                        if (typeMsg == 8) {
                                            postion = 5;
                                        } else if (typeMsg == 9) {
                                            postion = 4;
                                        } else if (typeMsg == 10) {
                                            postion = 6;
                                        } else {
                                            postion = 0;
                                        }
                                        GActHelper.startAct(getContext(), HealthGuideActivity.class, postion + "");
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


    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userBean) {
                        putSPUserInfo(userBean);
                    }

                });
    }
}
