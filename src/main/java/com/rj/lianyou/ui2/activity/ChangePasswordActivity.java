/*
 * Runs the change-password screen and, while it is alive, reacts to device and table events posted
 * on the default EventBus by showing the matching dialogs. The OK button checks the three password
 * fields in order and hands them to the presenter; the changePassword callback then shows a
 * one-button dialog that can close the screen. Two lifecycle flags gate the dialogs: isDisPlay is
 * true between onResume and onPause, and isActivity turns false in onDestroy. The gear, warning,
 * reminder and rating dialogs are built on the main thread 500 ms after the request. Fault,
 * disconnect and table-reminder dialogs are built once and re-shown after that.
 */
package com.rj.lianyou.ui2.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.rj.lianyou.ui2.contract.ChangePasswordContract;
import com.rj.lianyou.ui2.presenter.ChangePasswordPresenter;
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

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the Display side of ChangePasswordContract. Its changePassword(ChangeEmailBean) and
 * changeGear() callbacks are the ways the result of presenter work reaches this screen.
 */
public class ChangePasswordActivity extends ToolbarActivity<ChangePasswordPresenter> implements ChangePasswordContract.Display {
    @BindView(R.id.tbToolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.etPassword1)
    EditText etPassword1;
    @BindView(R.id.etPassword2)
    EditText etPassword2;
    @BindView(R.id.etPassword3)
    EditText etPassword3;
    @BindView(R.id.tvOk)
    TextView tvOk;
    TableAppraiseDialog appraiseDialog;//打分弹框
    /**
     * Table reminder dialog, created on the first matching event and reused after that, so at most
     * one instance exists.
     */
    TableRemindDialog remindDialog;
    /**
     * Fault dialog, created lazily and reused in the same way as remindDialog.
     */
    DownErrorDialog downErrorDia;
    /**
     * Reminder dialog kept apart from remindDialog, so the two kinds of reminder never replace
     * each other.
     */
    TableRemindDialog duostandRemindDialog;
    DuostandAppraiseDialog duostandAppraiseDialog;//打分弹框
    DownErrorDialog disconnectDia;//断开连接的弹窗

    @Override
    protected void initToolbar() {

        // The title may wrap to several lines, so a long localized title is not cut off.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(),R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.change_password_title));
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setBackButton(R.drawable.back);
    }

    @OnClick({R.id.tvOk})
    public void onClick(View view) {
        // Only the OK button is bound here; any other id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.tvOk:
                judgeInput();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. For example, if both the current and the new password are empty, only the message for
     * the first field appears.
     */
    private void judgeInput() {
        // Each value is trimmed first. Input made only of spaces counts as empty, and "abc "
        // matches "abc" in the confirmation check.
        String password1 = etPassword1.getText().toString().trim();
        String password2 = etPassword2.getText().toString().trim();
        String password3 = etPassword3.getText().toString().trim();
        if (TextUtils.isEmpty(password1)) {
            ToastUtil.sw(getString(R.string.change_password_pwd1), 0);
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            ToastUtil.sw(getString(R.string.change_password_pwd2), 0);
            return;
        }
        if (TextUtils.isEmpty(password3)) {
            ToastUtil.sw(getString(R.string.change_password_pwd3), 0);
            return;
        }
        // Only the new password and its confirmation are compared. The current password in field 1
        // is only checked for being non-empty, and its correctness is not checked here.
        if (!password2.equals(password3)) {
            ToastUtil.sw(getString(R.string.pwd_none_same), 0);
            return;
        }

        // All three strings are passed on, including the confirmation, even though it has just
        // been shown to equal password2.
        getPresenter().changePassword(password1, password2, password3);

    }

    @Override
    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    /**
     * The data argument is never read. Only the arrival of this callback matters.
     */
    @Override
    public void changePassword(ChangeEmailBean data) {
        // Shown after a successful change. The activity closes only when the listener reports
        // left false. When it reports true, the user stays on this screen.
        DiaLogUtils.showTableConnOneDialog(getActivity(), getString(R.string.table_conn_dialog_title), getString(R.string.change_success), new ConnOneDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConnOneDialog dialog, boolean left) {
                if(!left){
                    finish();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initialize() {

    }

    /**
     * Set to false in onDestroy. The delayed timer callbacks and the EventBusBean handler check it
     * so they do not build dialogs on a destroyed activity.
     */
    boolean isActivity = true;

    @Override
    public void onResume() {
        isDisPlay = true;
        isActivity = true;
        super.onResume();
        // onResume runs every time the screen returns to the front. greenrobot EventBus throws if
        // the same subscriber registers twice, so registration is guarded. The subscriber stays
        // registered while paused, and isDisPlay is what mutes events in that state.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        isDisPlay = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isActivity = false;
        // All ten dialog fields are dismissed together. This covers the lazily built ones and the
        // ones held by the delayed dialog methods, so no window outlives the activity.
        DiaLogUtils.dismissShowing(appraiseDialog, remindDialog, downErrorDia, duostandRemindDialog,
                duostandAppraiseDialog, disconnectDia, remindShowDia, cautionShowDia,
                appraiseShowDia, gearDia);
        super.onDestroy();
        // Unregistering happens only here and not in onPause, so events delivered while the screen
        // is in the background still reach the handlers.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Handles EventBleModel. Status 1 carries a gear reading to compare with the gear stored for
     * the connected device. Status 2 asks for a warning, reminder or rating dialog chosen by
     * dialog_type. Events with isClick true skip the isDisPlay check for status 1. The other
     * events need the screen to be in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        if (eventBleModel.isClick()) {
            L.i("onBleService", "isClick = " + eventBleModel.getStatus());
            switch (eventBleModel.getStatus()) {
                case 1://档位修改
                    // Kept even when no dialog follows. The gear dialog's left button sends
                    // currentGears to the presenter.
                    currentGears = eventBleModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                    List<BindBean> temlist = getSPUserInfo().getEquipment_name();
                    // A null list ends the whole handler, and no gear dialog is shown.
                    if (temlist == null) {
                        return;
                    }
                    for (BindBean eneityBean : temlist) {
                        // The connected device's mac, normalized by OtherUtils.handlerMacStr, is
                        // matched against each bound entry's equipment_name. Only the first match
                        // is compared, because the loop breaks after it.
                        if (!OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(eneityBean.getEquipment_name())) {
                            continue;
                        } else {
                            String gear = eneityBean.getGear();
                            // A stored gear of "0" is treated as gear 1. So stored "0" with an
                            // event gear of 1 shows nothing, while an event gear of 3 opens the
                            // dialog.
                            if ("0".equals(gear)) {
                                gear = "1";
                            }
                            // Integer.parseInt needs the stored gear to be a decimal integer
                            // string. Any other value throws here.
                            if (Integer.parseInt(gear) != eventBleModel.getGears()) {
                                chairGear = eventBleModel.getGears();
                                // where 0 shows the dialog with sound and vibration, and where 1
                                // shows it silently. Any other value still updates chairGear but
                                // shows no dialog.
                                if (eventBleModel.getWhere() == 0) {
                                    showCusGearDia(getActivity(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                            break;
                        }
                    }

                    break;
                case 2:
                    // Only dialog types 5, 6 and 7 are handled. The methods called here also check
                    // isDisPlay, so in this branch the foreground rule still applies to status 2.
                    switch (eventBleModel.getDialog_type()) {
                        case 5://警告弹框
                            if (eventBleModel.getWhere() == 0) {
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 6://提醒弹框
                            if (eventBleModel.getWhere() == 0) {
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                        case 7://打分弹框
                            if (eventBleModel.getWhere() == 0) {
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                            } else if (eventBleModel.getWhere() == 1) {
                                showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }

        } else {
            switch (eventBleModel.getStatus()) {
                case 1:
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    // Without the foreground check at this level, a gear change while paused would
                    // be dropped: it would neither update currentGears nor be handled later.
                    if (isDisPlay) {
                        currentGears = eventBleModel.getGears();
                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() + "\n刷新档位 = " + eventBleModel.getGears());
                        List<BindBean> temlist = getSPUserInfo().getEquipment_name();
                        if (temlist == null) {
                            return;
                        }
                        for (BindBean eneityBean : temlist) {
                            if (!OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(eneityBean.getEquipment_name())) {
                                continue;
                            } else {
                                String gear = eneityBean.getGear();
                                if ("0".equals(gear)) {
                                    gear = "1";
                                }
                                if (Integer.parseInt(gear) != eventBleModel.getGears()) {
                                    L.i("档位数据", "档位发生变化1");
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
                    L.i("nimabi", "diaType = "+eventBleModel.getDialog_type()+"showType = "+eventBleModel.getShow_type());
                    L.i("警示定时器", "7");
                    // Checked here and again inside each show method, so a background status-2
                    // event does nothing at all.
                    if (isDisPlay) {
                        switch (eventBleModel.getDialog_type()) {
                            case 5://警告弹框
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusCautionDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 6://提醒弹框
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusRemindDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                            case 7://打分弹框
                                if (eventBleModel.getWhere() == 0) {
                                    L.i("警示定时器", "8");
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), true);
                                } else if (eventBleModel.getWhere() == 1) {
                                    showCusAppraiseDia(eventBleModel.getDialog_type(), eventBleModel.getShow_type(), false);
                                }
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The three Dialog fields below hold one tip dialog per kind, so a warning, a reminder and a
     * rating tip can be on screen at the same time.
     */
    Dialog remindShowDia;
    Dialog cautionShowDia;
    Dialog appraiseShowDia;
    /**
     * Holds the current gear dialog; showCusGearDia replaces it on each call.
     */
    Dialog gearDia;


    /**
     * Unlike the tip methods, this one does not check isDisPlay itself. Callers decide. A visible
     * gear dialog is closed at once, and its replacement is built 500 ms later on the main thread.
     */
    public void showCusGearDia(Activity activity, boolean isSound) {
        if (null != gearDia && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // The timer runs even if the activity is destroyed during the delay. This
                        // check stops the callback from building a dialog on a finished activity.
                        if (!isActivity) {
                            return;
                        }
                        // Two calls within 500 ms start two timers. The second callback closes the
                        // dialog made by the first, so only one gear dialog stays visible.
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // Sound and a 500 ms vibration each also depend on the user's voice and
                        // vibrate settings in BaseSPManager, so where 0 can still be silent.
                        if (isSound) {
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
                                // A currentGears of 0 means no gear was received, and nothing is
                                // sent. Otherwise the gear is sent as a string with the normalized
                                // mac, for example 3 becomes "3".
                                if (currentGears != 0) {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "");
                                    ToastUtil.sw(getString(R.string.gears_error3), 0);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // The right button opens the gear settings screen instead of
                                // saving the received gear.
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }
                        }).create();
                        // The dialog has just been created, so this check only guards against
                        // create() returning one that is already showing.
                        if (!gearDia.isShowing()) {
                            L.i("isShowing", "key = value");
                            gearDia.show();
                        }
                    }
                });

    }

    /**
     * Shown only in the foreground. An open warning is closed at once, and its replacement is
     * built after 500 ms, again only while isActivity holds.
     */
    public void showCusCautionDia(int diaType, int typeMsg, boolean isSound) {
        if (isDisPlay) {
            if (null != cautionShowDia && cautionShowDia.isShowing()) {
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
                            // A warning request (type 5) with message type 0 shows nothing, and no
                            // sound is played either, since this return comes first.
                            if (diaType == 5 && typeMsg == 0) {
                                return;
                            }
                            if (isSound) {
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
                                public void onRightClick(Dialog dialog, int diatype, int typemsg) {
                                    // Maps the tip's message type to the value passed to
                                    // HealthGuideActivity: 8 gives "5", 9 gives "4", 10 gives "6",
                                    // and any other message type sends "0".
                                    int lintType = 0;
                                    switch (diatype) {
                                        case 5://警告弹框
                                            if (typemsg == 8) {
                                                lintType = 5;
                                            } else if (typemsg == 9) {
                                                lintType = 4;
                                            } else if (typemsg == 10) {
                                                lintType = 6;
                                            }
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, lintType + "");
                                            break;
                                        case 6://提醒弹框

                                            break;
                                        case 7://打分弹框
                                            // A rating tip always opens the guide with "6",
                                            // whatever its message type.
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                            break;
                                    }

                                    // The dialog is closed after the guide screen starts, for
                                    // every dialog type.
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
     * Follows the same steps as showCusCautionDia, including the type-5/message-0 guard and the
     * right-button mapping. It stores its dialog in remindShowDia, so it replaces only an earlier
     * reminder.
     */
    public void showCusRemindDia(int diaType, int typeMsg, boolean isSound) {

        if (isDisPlay) {
            if (null != remindShowDia && remindShowDia.isShowing()) {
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
                            if (isSound) {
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
                                public void onRightClick(Dialog dialog, int diatype, int typemsg) {
                                    int lintType = 0;
                                    switch (diatype) {
                                        case 5://警告弹框
                                            if (typemsg == 8) {
                                                lintType = 5;
                                            } else if (typemsg == 9) {
                                                lintType = 4;
                                            } else if (typemsg == 10) {
                                                lintType = 6;
                                            }
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, lintType + "");
                                            break;
                                        case 6://提醒弹框

                                            break;
                                        case 7://打分弹框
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
     * Same flow again, using appraiseShowDia, so a new rating tip replaces only the previous
     * rating tip.
     */
    public void showCusAppraiseDia(int diaType, int typeMsg, boolean isSound) {
        if (isDisPlay) {
            if (null != appraiseShowDia && appraiseShowDia.isShowing()) {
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
                            if (isSound) {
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
                                public void onRightClick(Dialog dialog, int diatype, int typemsg) {
                                    int lintType = 0;
                                    switch (diatype) {
                                        case 5://警告弹框
                                            if (typemsg == 8) {
                                                lintType = 5;
                                            } else if (typemsg == 9) {
                                                lintType = 4;
                                            } else if (typemsg == 10) {
                                                lintType = 6;
                                            }
                                            GActHelper.startAct(getContext(), HealthGuideActivity.class, lintType + "");
                                            break;
                                        case 6://提醒弹框

                                            break;
                                        case 7://打分弹框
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
     * Display callback. It fetches the user info again and stores it with putSPUserInfo. That
     * stored info supplies the per-device gear compared in onBleService, so later gear events are
     * checked against the refreshed value.
     */
    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<UserInfoBean>(this, false)).subscribe(new RxCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                putSPUserInfo(userInfoBean);
            }
        });
    }

    /**
     * chairGear records the gear of the last event that differed from the stored gear.
     * currentGears records the gear of the last gear event handled.
     */
    int chairGear, currentGears;

    /**
     * Starts as true so events that arrive before the first onResume are not dropped.
     */
    boolean isDisPlay = true;

    /**
     * Both handlers are named onBleService. EventBus picks the handler by parameter type, so
     * EventBusBean events come here and EventBleModel events go to the other one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBleModel) {
        switch (eventBleModel.getCode()) {
            // Every code needs the activity to be alive and in the foreground. Events that arrive
            // while paused are dropped, not queued.
            case 10028://断开连接提醒用户  创建断开后的弹框提醒
                if (isActivity) {
                    if (isDisPlay) {
                        showDisconnectDia();
                    }
                }
                break;
            case 10004://桌椅故障提醒
                if (isActivity) {
                    if (isDisPlay) {
                        showDownErrorDia();
                    }
                }
                break;
            case 10005://桌子提醒弹框
                if (isActivity) {
                    if (isDisPlay) {
                        showTableRemindDia();
                    }
                }
                break;
            case 10021://抬起双站桌子 提醒弹窗
                if ((isActivity)) {
                    if (isDisPlay) {
                        // The data of this event must be a String mac; any other type fails the
                        // cast.
                        showDuostandRemindDia((String) eventBleModel.getData());
                    }
                }
                break;
            case 10020://双站打分弹框
                if (isActivity) {
                    if (isDisPlay) {
                        // The data must be a Double. A null or a non-Double value fails when it is
                        // cast or unboxed to double.
                        showDuostandAppraiseDialog((Double) eventBleModel.getData());
                    }
                }
                break;
            case 10006://单站打分弹框
                if (isActivity) {
                    if (isDisPlay) {
                        showTableAppraiseDia((Double) eventBleModel.getData());

                    }
                }
                break;
        }

    }

    /**
     * The first call stores the dialog returned by DiaLogUtils. Later calls only show that same
     * instance again if it is hidden, so repeated disconnect events never stack windows.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    /**
     * Built once and re-shown the same way as showDisconnectDia.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    /**
     * The listener ignores both buttons, so either button only closes the dialog, and the next
     * event shows the same instance again.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                }
            });

        } else if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    /**
     * Unlike the lazily built dialogs, this one is rebuilt on every event so it shows the new
     * score. The old one is closed first so only one rating dialog is visible.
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
        // The null check covers DiaLogUtils returning no dialog. The isShowing check avoids
        // calling show on a dialog that is already visible.
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * Same replace-and-show steps as showTableAppraiseDia, kept in its own field so single-stand
     * and dual-stand ratings do not close each other.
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
        if (duostandAppraiseDialog != null && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * Written on every showDuostandRemindDia call, including calls that reuse an existing dialog.
     */
    String duostandRemindMac;

    /**
     * The dialog is created once. Later calls reuse it, and its listener posts the mac of the
     * latest event.
     */
    public void showDuostandRemindDia(final String mac) {

        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    // The right button (left false) posts event 10027 with the latest mac. The left
                    // button only closes the dialog.
                    if (!left) {
                        //发布抬桌子通知
                        EventBusUtils.post(10027, duostandRemindMac);
                    }
                }
            });

        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }

}
