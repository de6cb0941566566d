/*
 * Lets the user change the email bound to their account and, while the screen is open, shows the
 * app's device and chair alert dialogs. The email flow runs in this order: the user requests a
 * code for the typed email, the view callback getSecurityCode() starts a 60-second countdown on
 * the button, and then the user submits email, code and password through the presenter, whose
 * changeEmail() callback shows a success dialog. In parallel, two EventBus subscribers react to
 * BLE and app events by opening gear, tip, rating or error dialogs, most of them after a 500 ms
 * delay and optionally with sound and vibration. Two flags shared across these paths control when
 * dialogs appear. isDisPlay is true between onResume and onPause. isActivity is cleared in
 * onDestroy so that delayed callbacks stop creating dialogs.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.ChangeEmailBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.contract.ChangeEmailContract;
import com.rj.lianyou.ui2.presenter.ChangeEmailPresenter;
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
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 更换邮箱
 */
public class ChangeEmailActivity extends ToolbarActivity<ChangeEmailPresenter> implements ChangeEmailContract.Display {
    /**
     * Butter Knife fills these view fields from the layout by id, so they cannot be private and
     * are only valid after the layout is bound.
     */
    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    /**
     * Subscription of the running code countdown; it is kept so that a restart or onDestroy can
     * stop the ticks.
     */
    Disposable disposable = null;
    /**
     * Seconds left in the countdown, shown as "<n>s". It returns to 60 when the countdown finishes
     * or is restarted while still running.
     */
    int delay = 60;
    /**
     * Set in onResume and cleared in onDestroy; the 500 ms delayed dialog callbacks check it and
     * do nothing once the screen is destroyed.
     */
    boolean isActivity = true;
    /**
     * Disconnect, download-error and table-remind dialogs are built once and reshown, while the
     * rating dialogs are rebuilt on every event.
     */
    DownErrorDialog disconnectDia;
    TableRemindDialog remindDialog;
    TableAppraiseDialog appraiseDialog;
    DownErrorDialog downErrorDia;
    /**
     * Each dialog kind has its own field, so a new dialog replaces only an older one of the same
     * kind; different kinds can be on screen together.
     */
    Dialog gearDia;
    Dialog remindShowDia;//远程警示
    Dialog cautionShowDia;//远程警告
    Dialog appraiseShowDia;//远程评价
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;
    /**
     * Gear from the latest status-1 event, read later by the gear dialog's left button, which
     * sends it to the presenter.
     */
    int currentGears;
    int chairGear;
    /**
     * True between onResume and onPause; it gates the non-click BLE events, the tip dialogs and
     * every EventBusBean dialog.
     */
    boolean isDisPlay = true;

    /**
     * Lets the title wrap onto several lines instead of forcing a single line, then applies the
     * white title and the back icon.
     */
    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.setting_frag_email));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder toolbar) {
        // No builder is supplied; all toolbar setup is done directly in initToolbar.
        return null;
    }

    /**
     * Both buttons share this handler. Requesting a code checks only the email field; submitting
     * checks all three fields.
     */
    @OnClick(value = {R.id.tvOk,R.id.tvGetCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                judgeInput();
                break;
            case R.id.tvGetCode:
                String email = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.sw(getString(R.string.hint_email), 0);
                    return;
                }
                // The countdown is not started here, only when the getSecurityCode() view callback
                // runs. Until then the button stays enabled.
                getPresenter().getSecurityCode(email,3);
                break;
        }
    }

    private void judgeInput() {
        String email = etEmail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.sw(getString(R.string.hint_email), 0);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.sw(getString(R.string.hint_security_code), 0);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.sw(getString(R.string.hint_pwd), 0);
            return;
        }
        getPresenter().changeEmail(email,code,password);
    }

    @Override
    public ChangeEmailPresenter createPresenter() {
        return new ChangeEmailPresenter();
    }


    @Override
    protected void initialize() {

    }

    /**
     * View callback for a successful code request; it starts or restarts the 60-second button
     * countdown.
     */
    @Override
    public void getSecurityCode() {
        countDown();
    }

    @Override
    public void changeEmail(ChangeEmailBean data) {
        // Only the right-hand button (isLeftBtn false) closes the screen; the left button just
        // leaves the user on this page.
        DiaLogUtils.showTableConnOneDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.change_success), new ConnOneDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConnOneDialog dialog, boolean isLeftBtn) {
                if (!isLeftBtn) {
                    finish();
                }
            }
        });
    }

    /**
     * If a countdown is already running, it is disposed and delay is reset so the new one starts
     * from a full 60. If the old one had already finished, delay is already 60 because the last
     * tick resets it.
     */
    private void countDown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            delay = 60;
        }
        // The button is disabled and shows "60s" at once, because the first interval tick only
        // arrives after one second.
        tvGetCode.setEnabled(false);
        tvGetCode.setText(delay + "s");
        // Observable.interval emits on RxJava's computation scheduler by default, so observeOn
        // moves each tick to the main thread before the TextView is touched.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Trace: ticks 1 to 59 show 59s down to 1s. Tick 60 makes delay 0, resets
                        // it to 60, ends the stream and puts the button label back, so "0s" is
                        // never left on screen.
                        delay--;
                        tvGetCode.setText(delay + "s");
                        if (delay == 0) {
                            delay = 60;
                            disposable.dispose();
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText(getString(R.string.get_security_code));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The subscription is stored as soon as it exists, before the first tick,
                        // so that a tick, a restart or onDestroy can dispose it.
                        disposable = d;
                    }
                });
    }

    /**
     * Handles BLE events in two branches. Click events (isClick true) are handled even while
     * paused. Other events are handled only while isDisPlay is true. Status 1 compares the
     * reported gear with the saved one. Status 2 opens a tip dialog chosen by dialog type: 7 for
     * rating, 6 for remind, 5 for caution. where 0 means with sound and vibration, where 1 means
     * silent, and any other value shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventModel) {
        if (eventModel.isClick()) {
            L.i("onBleService", "isClick = " + eventModel.getStatus());
            switch (eventModel.getStatus()) {
                case 1:

                    // Stored before the comparison so that the gear dialog's left button sends the
                    // latest reported gear even when this event does not open a dialog.
                    currentGears = eventModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventModel.getGears());
                    //当桌椅档位和设备中档位不一样时弹框提示
                    List<BindBean> bindBeans = getSPUserInfo().getEquipment_name();
                    if (bindBeans != null) {
                        for (BindBean bindBean : bindBeans) {
                            if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    if (Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear()) != eventModel.getGears()) {
                                        chairGear = eventModel.getGears();
                                        if (eventModel.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                            // return leaves the whole handler, not only the loop.
                                            return;

                                        } else if (eventModel.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                            return;
                                        }
                                    }
                                    // Stops at the first entry with a matching MAC, whether or not
                                    // its gear differed, so later entries with the same name are
                                    // never checked.
                                    break;
                                }

                            }
                        }
                    }
                    break;
                case 2:
                    //远程警示
                    if (eventModel.getDialog_type() == 7) {

                        if (eventModel.getWhere() == 0) {
                            showCusAppraiseDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                        } else if (eventModel.getWhere() == 1) {
                            showCusAppraiseDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                        }
                    } else if (eventModel.getDialog_type() == 6) {
                        //远程提示
                        if (eventModel.getWhere() == 0) {
                            showCusRemindDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                        } else if (eventModel.getWhere() == 1) {
                            showCusRemindDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                        }
                    } else if (eventModel.getDialog_type() == 5) {
                        //远程警告
                        if (eventModel.getWhere() == 0) {
                            showCusCautionDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                        } else if (eventModel.getWhere() == 1) {
                            showCusCautionDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                        }
                    }
                    break;
            }

        } else {
            // Same dispatch as the click branch, but everything is skipped while the screen is
            // paused (isDisPlay false).
            switch (eventModel.getStatus()) {
                case 2:
                    L.i("nimabi", "diaType = " + eventModel.getDialog_type() + "showType = " + eventModel.getShow_type());
                    L.i("警示定时器", "7");
                    if (isDisPlay) {
                        if (eventModel.getDialog_type() == 7) {

                            if (eventModel.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                            } else if (eventModel.getWhere() == 1) {
                                showCusAppraiseDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                            }
                        } else if (eventModel.getDialog_type() == 6) {
                            //远程提示
                            if (eventModel.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                            } else if (eventModel.getWhere() == 1) {
                                showCusRemindDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                            }

                        } else if (eventModel.getDialog_type() == 5) {
                            //远程警告
                            if (eventModel.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(eventModel.getDialog_type(), eventModel.getShow_type(), true);
                            } else if (eventModel.getWhere() == 1) {
                                showCusCautionDia(eventModel.getDialog_type(), eventModel.getShow_type(), false);
                            }
                        }
                    }

                    break;
                case 1:
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    if (isDisPlay) {
                        currentGears = eventModel.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventModel.getGears());
                        //当桌椅档位和设备中档位不一样时弹框提示
                        List<BindBean> bindBeans = getSPUserInfo().getEquipment_name();
                        if (bindBeans != null) {
                            for (BindBean bindBean : bindBeans) {
                                // Same MAC match and the same rule that a saved "0" counts as gear
                                // 1 as in the click branch; here the saved device is not checked
                                // with isBleDeviceNull first.
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    if (Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear()) != eventModel.getGears()) {
                                        L.i("档位数据", "档位发生变化1");
                                        chairGear = eventModel.getGears();
                                        if (eventModel.getWhere() == 0) {
                                            showCusGearDia(getActivity(), true);
                                            return;
                                        } else if (eventModel.getWhere() == 1) {
                                            showCusGearDia(getActivity(), false);
                                            return;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Closes any gear dialog that is showing right away, then builds a new one 500 ms later on the
     * main thread. Unlike the tip dialogs, this method does not check isDisPlay itself. The left
     * button stores currentGears for the connected device through the presenter, and the right
     * button opens GearsSettingActivity. Sound and vibration play only when isLight is true and
     * the saved voice or vibrate setting is on.
     */
    public void showCusGearDia(Activity activity, boolean isLight) {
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
                        // The timer can fire after onDestroy; without this check a dialog would be
                        // built on a destroyed activity.
                        if (!isActivity) {
                            return;
                        }
                        // Checked again because another call within the same 500 ms may already
                        // have shown a newer gear dialog.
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
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                // Skipped when currentGears is 0, its default value before any
                                // status-1 event has arrived.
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
     * Same delayed flow as showCusGearDia, but it builds a CustomTipDialog kept in cautionShowDia
     * and does nothing while paused. The right button maps the dialog type to a
     * HealthGuideActivity argument. For type 5, message 8 gives "5", 9 gives "4", 10 gives "6" and
     * any other message gives "0"; type 7 always gives "6"; other types open nothing. Either
     * button closes the dialog.
     */
    public void showCusCautionDia(int diaType, int typeMsg, boolean isLight) {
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
                            // A type-5 event with message 0 is dropped after the delay, with no
                            // sound, vibration or dialog.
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
                            cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diatype, int typeMsg) {
                                            switch (diatype) {
                                                case 5:
                                                    int position = 0;
                                                    if (typeMsg == 8) {
                                                        position = 5;
                                                    } else if (typeMsg == 9) {
                                                        position = 4;
                                                    } else if (typeMsg == 10) {
                                                        position = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, position + "");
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
    }

    /**
     * Same delay, guards, sound rules and button mapping as showCusCautionDia, but tracked in
     * remindShowDia, so it only replaces an earlier remind dialog and leaves a caution or rating
     * dialog on screen.
     */
    public void showCusRemindDia(int diaType, int typeMsg, boolean isLight) {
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
                            remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diatype, int typeMsg) {
                                            switch (diatype) {
                                                case 5:
                                                    int position = 0;
                                                    if (typeMsg == 8) {
                                                        position = 5;
                                                    } else if (typeMsg == 9) {
                                                        position = 4;
                                                    } else if (typeMsg == 10) {
                                                        position = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, position + "");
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
    }

    /**
     * Same flow again for rating tips, tracked in appraiseShowDia and replaced independently of
     * the remind and caution dialogs.
     */
    public void showCusAppraiseDia(int diaType, int typeMsg, boolean isLight) {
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
                            appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diatype, int typeMsg) {
                                            switch (diatype) {
                                                case 5:
                                                    int position = 0;
                                                    if (typeMsg == 8) {
                                                        position = 5;
                                                    } else if (typeMsg == 9) {
                                                        position = 4;
                                                    } else if (typeMsg == 10) {
                                                        position = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, position + "");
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
    }

    /**
     * Presenter callback after a gear change: it reloads the user info and saves it, so the next
     * status-1 comparison uses the updated saved gear instead of showing the dialog again.
     */
    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo()
                .compose(new NetworkTransformer<UserInfoBean>(this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {

                        putSPUserInfo(userInfoBean);
                    }
                });
    }

    /**
     * App events open dialogs only while the screen is both alive and resumed. Codes 10006 and
     * 10020 must carry a Double and 10021 a String: any other payload type throws
     * ClassCastException, and a null Double throws NullPointerException when it is unboxed to
     * double.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean busBean) {

        switch (busBean.getCode()) {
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

                    showTableAppraiseDia((Double) busBean.getData());
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String) busBean.getData());

                }
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) busBean.getData());

                }
                break;
        }

    }

    /**
     * The first call builds the dialog through DiaLogUtils, and later calls reshow the same
     * instance only if it is hidden, so repeated disconnect events never stack dialogs.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    /**
     * 下载错误弹框
     */
    public void showDownErrorDia() {
        // Same build-once-then-reshow rule as the disconnect dialog.
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    /**
     * 桌椅提示弹框
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            // The button listener is empty; clicking either button adds no action of this screen's
            // own.
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean isLeftBtn) {

                }
            });
        } else if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    /**
     * 桌椅评价
     */
    public void showTableAppraiseDia(double score) {
        // Unlike the remind dialogs, this dialog is built anew on every event so that each one
        // carries its own score value.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean isLeftBtn) {

            }
        });
        // Shown only if the helper returned a dialog that is not already showing.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * 两站式评价
     */
    public void showDuostandAppraiseDialog(double score) {
        // Rebuilt on every event, like the table rating dialog, so each dialog shows the score of
        // its own event.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DuostandAppraiseDialog dialog, boolean isLeftBtn) {

            }
        });
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * Latest MAC from a 10021 event. The dialog is built only once, so its listener reads this
     * field instead of a captured argument and always posts the most recent MAC.
     */
    String duostandRemindMac;

    /**
     * 两站式提示
     */
    public void showDuostandRemindDia(String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean isLeftBtn) {
                    if (!isLeftBtn) {
                        // The right button posts code 10027 with that MAC on the event bus; the
                        // left button does nothing here.
                        EventBusUtils.post(10027, duostandRemindMac);
                    }
                }
            });
        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }

    @Override
    public void onResume() {
        // Both flags are set before super.onResume so that any dialog triggered during resume is
        // allowed.
        isDisPlay = true;

        isActivity = true;
        super.onResume();
        // onResume runs many times, so the check prevents a second registration. The screen stays
        // registered while paused, and then isDisPlay=false blocks the non-click events, the tip
        // dialogs and every EventBusBean dialog.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        // Hides future gated dialogs while another screen is in front; dialogs that are already
        // open stay open.
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that pending 500 ms timers return without building dialogs after
        // teardown.
        isActivity = false;
        DiaLogUtils.dismissShowing(disconnectDia, remindDialog, appraiseDialog, downErrorDia,
                gearDia, remindShowDia, cautionShowDia, appraiseShowDia, duostandRemindDialog,
                duostandAppraiseDialog);
        // Stops the countdown so that later ticks do not write to the button of a destroyed
        // screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
        // Unregistered last, so both subscribers stay active until the end of teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_email;
    }
}
