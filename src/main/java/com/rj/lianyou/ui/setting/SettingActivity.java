/*
 * Settings screen for an app tied to a Bluetooth device. It shows and saves the voice and
 * vibration switches, labels the current language, and sends taps on to the language, profile,
 * health-guide, logout and unbind flows. Logout and unbind both disconnect the stored BLE device
 * and ask AppMgr to close all activities before opening the login or connect screen. Unbind goes
 * through the presenter, which reports back through unBindDevice. While resumed, the activity
 * listens on EventBus and turns device events into dialogs: a gear mismatch offers to save the new
 * gear on the server, and status alerts open caution, remind or appraise tips.
 */
package com.rj.lianyou.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.ChangeLanguageActivity;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.connect.ConnectActivity;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.suke.widget.SwitchButton;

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
 * Implements SettingContract.Display so the presenter can report a finished unbind back through
 * unBindDevice below.
 */
public class SettingActivity extends ToolbarActivity<SettingPresenter> implements SettingContract.Display {
    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    /**
     * Built on the first unbind tap and reused on later taps, so its listener is created only
     * once.
     */
    DialogPlus unbindDia;
    @BindView(R.id.language_setting)
    LinearLayout language_setting;
    @BindView(R.id.user_pro)
    LinearLayout user_pro;
    @BindView(R.id.switch_voice)
    SwitchButton switch_voice;
    @BindView(R.id.switch_vibrate)
    SwitchButton switch_vibrate;
    @BindView(R.id.language_text)
    TextView language_text;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.unbind)
    TextView unbind;
    @BindView(R.id.personal_info)
    LinearLayout personal_info;
    //档位档数
    int currentGears;
    /**
     * Device tip dialog set by showTipDia; each call replaces it, and onDestroy dismisses it if
     * still showing.
     */
    DialogPlus tipDia;
    /**
     * Set to false in onDestroy. The delayed dialog callbacks and showTipDia check it, so no
     * dialog is built for a destroyed activity.
     */
    boolean isActivity = true;
    /**
     * True between onResume and onPause. onBleService ignores device events while it is false, so
     * alerts only appear while this screen is in front.
     */
    boolean isDisPlay = true;
    /**
     * Gear-change dialog. showCusGearDia dismisses the old one before building a new one, so at
     * most one is open at a time.
     */
    Dialog gearDia;
    /**
     * Remind, caution and appraise dialogs each have their own field, so a new alert of one kind
     * replaces only the earlier dialog of that same kind.
     */
    Dialog remindShowDia;
    Dialog cautionShowDia;
    Dialog appraiseShowDia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returns null; initToolbar below styles the bound toolbar directly.
        return null;
    }

    @Override
    protected void initToolbar() {

        // Gives the toolbar a transparent background, the back arrow and a white left-side title
        // from the setting string, and lets the title view wrap onto several lines.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.addLeftText(getString(R.string.setting), Color.WHITE, 16, null);
    }

    @Override
    protected void initialize() {

        // Language codes 1 to 4 map to the Chinese, English, Japanese and Spanish labels. Any
        // other value leaves the label text as laid out.
        switch (getLanguage()) {
            case 1:
                language_text.setText(getString(R.string.chinese));
                break;
            case 2:
                language_text.setText(getString(R.string.english));
                break;
            case 3:
                language_text.setText(getString(R.string.japanese));
                break;
            case 4:
                language_text.setText(getString(R.string.spanish));
                break;
        }
        boolean voice = BaseSPManager.getVoice();
        boolean vibrate = BaseSPManager.getVibrate();
        // The switches are set from stored preferences before their listeners are attached, so
        // restoring the state does not write it back. After that, every toggle is saved at once,
        // and the sound and vibration checks elsewhere read the current choice.
        switch_voice.setChecked(voice);
        switch_vibrate.setChecked(vibrate);
        switch_voice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BaseSPManager.setVoice(isChecked);
            }
        });
        switch_vibrate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BaseSPManager.setVibrate(isChecked);
            }
        });
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    /**
     * One handler serves the five clickable rows and chooses the action by view id.
     */
    @OnClick({R.id.language_setting, R.id.personal_info, R.id.logout, R.id.user_pro, R.id.unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.language_setting:
                GActHelper.startAct(getActivity(), ChangeLanguageActivity.class);
                break;
            case R.id.logout:
                // The left (yes) button logs out; the right button only closes the dialog.
                DiaLogUtils.showTipDia(getActivity(), getString(R.string.logout), getString(R.string.logout_msg), getString(R.string.yes), getString(R.string.none), new DiaLogUtils.OnMyTipDiaListener() {
                    @Override
                    public void onLeftClick(DialogPlus d, View v) {
                        // Disconnects only when a device is stored. It then removes the saved
                        // "userinfo" entry, opens login and asks AppMgr to close all activities.
                        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                            BleManager.getInstance().disconnect(getSPBleDevice());
                        }
                        SPUtil.remove("userinfo");
                        GActHelper.startAct(getActivity(), LoginActivity.class);
                        AppMgr.getInstance().closeAllActs();
                    }

                    @Override
                    public void onRightClick(DialogPlus d, View v) {
                        d.dismiss();
                    }
                }).show();
                break;
            case R.id.personal_info:
                GActHelper.startAct(getActivity(), UserInfoActivity.class);

                break;
            case R.id.unbind:
                // Built lazily. The listener reads the stored device at click time, not when the
                // dialog is built, so reusing the dialog still sees the current device.
                if (unbindDia == null) {
                    unbindDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.unbind),
                            getString(R.string.unbind_msg), getString(R.string.yes), getString(R.string.none), new DiaLogUtils.OnMyTipDiaListener() {
                                @Override
                                public void onLeftClick(DialogPlus d, View v) {
                                    if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                                        // The stored MAC is passed through handlerMacStr before
                                        // going to the presenter. That is the same form
                                        // onBleService and unBindDevice compare against equipment
                                        // names. With no stored device, a short "no bind" toast is
                                        // shown instead.
                                        getPresenter().unBindDevice(OtherUtils.handlerMacStr(getSPBleDevice().getMac()));
                                    } else {
                                        ToastUtil.sw("no bind", Toast.LENGTH_SHORT);

                                    }

                                }

                                @Override
                                public void onRightClick(DialogPlus d, View v) {
                                    d.dismiss();

                                }
                            });
                }
                // Shown on every tap, whether it was just built or is being reused.
                unbindDia.show();
                break;
            case R.id.user_pro:
                // Opens the health guide with the string extra "3".
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 3);
                break;
            default:
                break;


        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the guarded register in onResume. Between onStop and the next onResume, no
        // device events reach this screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any 500 ms dialog timer still pending checks this flag when it fires and returns without
        // building a dialog.
        isActivity = false;
        // Dismisses any of the six dialog fields that are still showing.
        DiaLogUtils.dismissShowing(unbindDia, tipDia, gearDia, remindShowDia, cautionShowDia,
                appraiseShowDia);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        L.i("onBleService", eventBleModel.toString());
        // Status 1 carries a gear reading from the device, and status 2 carries an alert to show.
        // Any other status is only logged.
        switch (eventBleModel.getStatus()) {
            case 1:
                if (isDisPlay) {

                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + eventBleModel.getGears());
                    // Finds the bound entry whose equipment name equals the connected device's
                    // normalised MAC and compares its stored gear with the reported one. For
                    // example, stored gear "2" and reported gears 3 set currentGears to 3 and
                    // offer the gear dialog; a reported 2 does nothing. With no equipment list,
                    // nothing happens.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean bindBean : equipment_name) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // The stored gear must be a numeric string, or Integer.parseInt
                                // throws here.
                                if (Integer.parseInt(bindBean.getGear()) != eventBleModel.getGears()) {
                                    //需要重新修改档位、
                                    currentGears = eventBleModel.getGears();
                                    L.i("setting", "key = " + "value");
                                    // A "where" of 0 shows the dialog with sound and vibration,
                                    // and 1 shows it silently. Any other value still updates
                                    // currentGears but shows nothing.
                                    if (eventBleModel.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (eventBleModel.getWhere() == 1) {
                                        showCusGearDia(getActivity(), false);
                                    }
                                }
                            }

                        }

                    }
                }
                break;
            case 2:
                if (isDisPlay) {
                    // Dialog type 5 opens the caution dialog, 6 the remind dialog and 7 the
                    // appraise dialog. Other types and other "where" values show nothing.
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
                break;
        }
    }

    /**
     * Plays the beep and vibrates for 500 ms, each only if its preference is on, then shows the
     * device tip dialog for dia_type and showType. Both buttons dismiss the dialog after acting.
     */
    public void showTipDia(int dia_type, int showType) {
        if (isActivity) {

            boolean voice = BaseSPManager.getVoice();
            if (voice) {
                BeeAndVibrateManager.playVoice(getContext());
            }
            boolean vibrate = BaseSPManager.getVibrate();
            if (vibrate) {
                BeeAndVibrateManager.vibrate(getContext(), 500);
            }
            tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), dia_type, showType, new DiaLogUtils.OnMyDeviceTipListener() {

                @Override
                public void onLeftClick(DialogPlus d, int dia_type, int showType) {

                    // Only type 4, a gear change, acts on the left button, and only when a reading
                    // is pending. A currentGears of 0 means there is nothing to save.
                    if (dia_type == 4) {
                        //变更档位
                        if (currentGears != 0) {
                            // Sends the pending gear for the current device. Only after the server
                            // accepts it is the user info fetched again and stored, which
                            // refreshes the copy that onBleService compares against.
                            RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + currentGears)
                                    .compose(new NetworkTransformer<String>(SettingActivity.this))
                                    .subscribe(new RxCallback<String>() {
                                        @Override
                                        public void onSuccess(String bean) {
                                            RetrofitClient.getHttpServices()
                                                    .getUserInfo()
                                                    .compose(new NetworkTransformer<UserInfoBean>(SettingActivity.this, false))
                                                    .subscribe(new RxCallback<UserInfoBean>() {

                                                        @Override
                                                        public void onSuccess(final UserInfoBean aBean) {
                                                            putSPUserInfo(aBean);
                                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                        }


                                                    });
                                        }
                                    });


                        }
                    }
                    d.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus d, int dia_type, int showType) {
                    // The right button navigates. Type 4 opens gear settings, type 5 opens the
                    // health guide chosen by showType, and type 7 opens the guide with "6".
                    switch (dia_type) {
                        case 4:
                            GActHelper.startAct(getContext(), GearsSettingActivity.class);
                            break;
                        case 5:
                            int type = 0;
                            // Maps showType 8, 9 and 10 to guide types 4, 5 and 6. For example,
                            // showType 9 gives the extra "5". Any other showType gives "0".
                            if (showType == 8) {
                                type = 4;
                            } else if (showType == 9) {
                                type = 5;
                            } else if (showType == 10) {
                                type = 6;
                            }
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + type);
                            break;
                        case 7:
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);
                            break;

                    }
                    d.dismiss();
                }

            });
            tipDia.show();

        }

    }


    @Override
    public void unBindDevice() {
        // Callback after the presenter finishes an unbind. It closes the unbind dialog and
        // disconnects the device if one is stored.
        if (unbindDia != null)
            unbindDia.dismiss();
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice()))
            BleManager.getInstance().disconnect(getSPBleDevice());
        UserInfoBean sPUserInfo = getSPUserInfo();
        if (sPUserInfo != null) {

            List<BindBean> equipment_name = sPUserInfo.getEquipment_name();
            if (equipment_name != null && equipment_name.size() > 0) {
                // Removes the first bound entry whose name matches the normalised MAC. The break
                // right after remove ends the for-each loop, so the list is not iterated again
                // after being changed, which would throw ConcurrentModificationException.
                for (BindBean aBean : equipment_name) {
                    if (aBean.getEquipment_name().equals(OtherUtils.handlerMacStr(getSPBleDevice().getMac()))) {
                        sPUserInfo.getEquipment_name().remove(aBean);
                        break;

                    }

                }
            }
        }
        // Resets the saved gear to 0, saves the user info, and deletes the stored "ble_device"
        // entry. It then opens the connect screen and asks AppMgr to close all activities.
        sPUserInfo.setGear(0);
        putSPUserInfo(sPUserInfo);
        SPUtil.remove("ble_device");
        GActHelper.startAct(getActivity(), ConnectActivity.class);
        AppMgr.getInstance().closeAllActs();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops onBleService from raising dialogs while another screen is in front.
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so events that arrive once the screen is back are handled
        // again.
        isDisPlay = true;
        // onStop unregisters, so each resume registers again. The guard avoids a second register
        // call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    /**
     * Closes any open gear dialog at once, then builds a new one after 500 ms on the main thread.
     * isLight decides whether the beep and vibration preferences are applied.
     */
    public void showCusGearDia(Activity act, boolean isLight) {


        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = " + "value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // The activity may have been destroyed during the 500 ms wait; if so, nothing is
                // shown.
                if (!isActivity) {
                    return;
                }
                // Another call may have built a gear dialog during the wait, so it is closed
                // before this one takes its place in gearDia.
                if (gearDia != null && gearDia.isShowing()) {
                    gearDia.dismiss();
                }
                if (isLight) {

                    boolean voice = BaseSPManager.getVoice();
                    if (voice) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    boolean vibrate = BaseSPManager.getVibrate();
                    if (vibrate) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                }
                // The left button saves currentGears as showTipDia does, then refetches and stores
                // the user info. The right button opens gear settings. Both dismiss the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(act);
                gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {


                    @Override
                    public void onLeftClick(Dialog d) {
                        // A currentGears of 0 means no gear reading is pending, so only the dialog
                        // is closed.
                        if (currentGears != 0) {
                            RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), "" + currentGears)
                                    .compose(new NetworkTransformer<String>(SettingActivity.this))
                                    .subscribe(new RxCallback<String>() {
                                        @Override
                                        public void onSuccess(String bean) {
                                            RetrofitClient.getHttpServices()
                                                    .getUserInfo()
                                                    .compose(new NetworkTransformer<UserInfoBean>(SettingActivity.this, false))
                                                    .subscribe(new RxCallback<UserInfoBean>() {

                                                        @Override
                                                        public void onSuccess(final UserInfoBean aBean) {
                                                            putSPUserInfo(aBean);
                                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                        }


                                                    });
                                        }
                                    });


                        }
                        d.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog d) {
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        d.dismiss();
                    }
                }).create();
                // Shows the dialog just created unless it is already showing.
                if (!gearDia.isShowing()) {
                    gearDia.show();
                }
            }
        });

    }


    /**
     * Closes any open caution dialog at once, then after 500 ms on the main thread builds a
     * CustomTipDialog from diaType and typeMsg. Only when isLight is true are the sound and
     * vibration preferences applied.
     */
    public void showCusCautionDia(int diaType, int typeMsg,boolean isLight) {
        if (isActivity) {


            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = " + "value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    if (!isActivity) {
                        return;
                    }
                    // When diaType is 5 and typeMsg is 0, no dialog is built.
                    if (diaType==5&&typeMsg==0){
                        return;
                    }
                    if (isLight) {

                        boolean voice = BaseSPManager.getVoice();
                        if (voice) {
                            BeeAndVibrateManager.playVoice(getContext());
                        }
                        boolean vibrate = BaseSPManager.getVibrate();
                        if (vibrate) {
                            BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                    }
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());

                    // The left button only dismisses. On the right button, type 5 opens the health
                    // guide chosen by dType, and type 7 opens it with "6".
                    cautionShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog d) {
                            d.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog d, int type, int dType) {
                            int dTypes = 0;
                            switch (type) {
                                case 5:
                                    // Maps dType 8, 9 and 10 to guide types 5, 4 and 6. For
                                    // example, dType 8 gives the extra "5". Any other dType gives
                                    // "0".
                                    if (dType == 8) {
                                        dTypes = 5;
                                    } else if (dType == 9) {
                                        dTypes = 4;
                                    } else if (dType == 10) {
                                        dTypes = 6;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + dTypes);
                                    break;

                                case 7:
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);

                            }
                            d.dismiss();
                        }
                    }).create();
                    // Shows the dialog just created unless it is already showing.
                    if (!cautionShowDia.isShowing()) {
                        L.i("isShowing", "key = " + "value");
                        cautionShowDia.show();
                    }
                }
            });

        }
    }

    /**
     * Same timed flow and button handling as showCusCautionDia, but the dialog is kept in
     * remindShowDia, so it replaces only an earlier remind dialog.
     */
    public void showCusRemindDia(int diaType, int typeMsg,boolean isLight) {
        if (isActivity) {


            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = " + "value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    if (!isActivity) {
                        return;
                    }
                    // Same diaType 5 and typeMsg 0 guard as the caution dialog.
                    if (diaType==5&&typeMsg==0){
                        return;
                    }
                    if (isLight) {

                        boolean voice = BaseSPManager.getVoice();
                        if (voice) {
                            BeeAndVibrateManager.playVoice(getContext());
                        }
                        boolean vibrate = BaseSPManager.getVibrate();
                        if (vibrate) {
                            BeeAndVibrateManager.vibrate(getContext(), 500);
                        }
                    }
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());

                    remindShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog d) {
                            d.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog d, int type, int dType) {
                            int dTypes = 0;
                            switch (type) {
                                case 5:
                                    // Same dType mapping as the caution dialog: 8 gives "5", 9
                                    // gives "4", 10 gives "6", and anything else gives "0".
                                    if (dType == 8) {
                                        dTypes = 5;
                                    } else if (dType == 9) {
                                        dTypes = 4;
                                    } else if (dType == 10) {
                                        dTypes = 6;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + dTypes);
                                    break;

                                case 7:
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);

                            }
                            d.dismiss();
                        }
                    }).create();
                    if (!remindShowDia.isShowing()) {
                        L.i("isShowing", "key = " + "value");
                        remindShowDia.show();
                    }
                }
            });

        }
    }

    /**
     * Same timed flow and button handling as showCusCautionDia, but the dialog is kept in
     * appraiseShowDia, so each new appraise alert replaces only the previous one.
     */
    public void showCusAppraiseDia(int diaType, int typeMsg,boolean isLight) {
        if (isActivity) {


            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = " + "value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    // The activity may have been destroyed during the wait, so the callback
                    // returns before touching the dialog.
                    if (!isActivity) {
                        return;
                    }
                    if (diaType==5&&typeMsg==0){
                        return;
                    }
                    if (isLight) {

                    boolean voice = BaseSPManager.getVoice();
                    if (voice) {
                        BeeAndVibrateManager.playVoice(getContext());
                    }
                    boolean vibrate = BaseSPManager.getVibrate();
                    if (vibrate) {
                        BeeAndVibrateManager.vibrate(getContext(), 500);
                    }
                    }
                    CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());

                    // The right button maps type 5 with dType 8, 9 or 10 to guide types 5, 4 or 6.
                    // Type 7 opens the guide with "6".
                    appraiseShowDia = builder.setDiaType(diaType).setTypeMsg(typeMsg).setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                        @Override
                        public void onLeftClick(Dialog d) {
                            d.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog d, int type, int dType) {
                            int dTypes = 0;
                            switch (type) {
                                case 5:
                                    if (dType == 8) {
                                        dTypes = 5;
                                    } else if (dType == 9) {
                                        dTypes = 4;
                                    } else if (dType == 10) {
                                        dTypes = 6;
                                    }
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + dTypes);
                                    break;

                                case 7:
                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, "" + 6);

                            }
                            d.dismiss();
                        }
                    }).create();
                    // Shows the dialog just created unless it is already showing.
                    if (!appraiseShowDia.isShowing()) {
                        L.i("isShowing", "key = " + "value");
                        appraiseShowDia.show();
                    }
                }
            });

        }
    }
}
