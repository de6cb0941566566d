package com.rj.lianyou.ui.myDevice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.mirkowu.basetoolbar.DisplayUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.BleDaoBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.custom.CustomDialog;
import com.rj.lianyou.custom.CustomTipDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.RemindDialog1;
import com.rj.lianyou.custom.RemindDialog2;
import com.rj.lianyou.custom.RemindDialog3;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.dao.BleDaoBeanOpe;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.service.BleService;
import com.rj.lianyou.service.MyService;
import com.rj.lianyou.ui.chart.MPChartActivity;
import com.rj.lianyou.ui.connect.ConnectActivity;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.RxPermissionsUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.Permission;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The connection, timer and dialog state all live in instance fields. onDestroy releases each of
 * the three Disposable fields and passes every dialog field to DiaLogUtils.dismissShowing.
 */
public class MyDeviceActivity extends ToolbarActivity<MyDevicePresenter> implements MyDeviceContract.Display {

    BaseToolbar mToolbar;
    /**
     * gears_1 to gears_7 are the seven segments of the gear bar. setGears paints segments 1
     * through the current gear, after resetGears has whitened all of them.
     */
    @BindView(R.id.gears_pic)
    ImageView gears_pic;
    @BindView(R.id.gears_1)
    View gears_1;
    @BindView(R.id.gears_2)
    View gears_2;
    @BindView(R.id.gears_3)
    View gears_3;
    @BindView(R.id.gears_4)
    View gears_4;
    @BindView(R.id.gears_5)
    View gears_5;
    @BindView(R.id.gears_6)
    View gears_6;
    @BindView(R.id.gears_7)
    View gears_7;
    /**
     * These labels are filled from string resources and are set again by resetViewText when
     * checkLanguage detects a language change.
     */
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.tv_caution)
    TextView tv_caution;
    @BindView(R.id.tv_appraise)
    TextView tv_appraise;
    @BindView(R.id.chair_name)
    TextView chair_name;
    @BindView(R.id.sit_statistics)
    LinearLayout sit_statistics;
    @BindView(R.id.tv_statistics)
    TextView tv_statistics;
    @BindView(R.id.gears_text)
    TextView gears_text;
    @BindView(R.id.tv_gears)
    TextView tv_gears;
    @BindView(R.id.go_gears_setting)
    LinearLayout go_gears_setting;
    @BindView(R.id.switch_caution)
    SwitchButton switch_caution;
    @BindView(R.id.switch_remind)
    SwitchButton switch_remind;
    @BindView(R.id.switch_appraise)
    SwitchButton switch_appraise;
    /**
     * ele_left_1 to ele_left_8 draw the cushion battery and ele_right_1 to ele_right_8 draw the
     * back battery. Each bar has eight segments, lit from index 1 upward by setCushionEle and
     * setBackEle.
     */
    @BindView(R.id.ele_left_1)
    View ele_left_1;
    @BindView(R.id.ele_left_2)
    View ele_left_2;
    @BindView(R.id.ele_left_3)
    View ele_left_3;
    @BindView(R.id.ele_left_4)
    View ele_left_4;
    @BindView(R.id.ele_left_5)
    View ele_left_5;
    @BindView(R.id.ele_left_6)
    View ele_left_6;
    @BindView(R.id.ele_left_7)
    View ele_left_7;
    @BindView(R.id.ele_left_8)
    View ele_left_8;
    @BindView(R.id.ele_right_1)
    View ele_right_1;
    @BindView(R.id.ele_right_2)
    View ele_right_2;
    @BindView(R.id.ele_right_3)
    View ele_right_3;
    @BindView(R.id.ele_right_4)
    View ele_right_4;
    @BindView(R.id.ele_right_5)
    View ele_right_5;
    @BindView(R.id.ele_right_6)
    View ele_right_6;
    @BindView(R.id.ele_right_7)
    View ele_right_7;
    @BindView(R.id.ele_right_8)
    View ele_right_8;
    @BindView(R.id.my_chair)
    ImageView my_chair;
    @BindView(R.id.go_setting)
    LinearLayout go_setting;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    /**
     * ele_cushion and ele_back hold the labels. The _2 views show the percentage on its own for
     * languages 2 to 5 and are hidden for language 1.
     */
    @BindView(R.id.ele_cushion)
    TextView ele_cushion;
    @BindView(R.id.ele_back)
    TextView ele_back;
    @BindView(R.id.ele_back_2)
    TextView ele_back_2;
    @BindView(R.id.ele_cushion_2)
    TextView ele_cushion_2;
    @BindView(R.id.llChairBook)
    LinearLayout llChairBook;

    /**
     * Profile snapshot taken in initialize. unBindBleDevice edits and saves this object, while
     * most other methods read the stored profile again.
     */
    UserInfoBean userInfoBean;
    DialogPlus remindDia;
    DialogPlus cautionDia;
    DialogPlus appraiseDia;
    /**
     * Latest dialog from showTipDia. onActivityResult dismisses it when the gear settings screen
     * returns RESULT_OK.
     */
    DialogPlus tipDia;
    /**
     * Built once by showBLEDialog and shown again on later calls, so the prompt is never built
     * twice.
     */
    DialogPlus bleDia;
    /**
     * Handle of the 5-second Bluetooth poll started from bleDia's left button. It is disposed by
     * the poll itself once Bluetooth is on, by a new tap, or in onDestroy.
     */
    Disposable bleEnableDis;
    /**
     * Each of these three tip dialogs is replaced on every new event: its show method dismisses
     * and drops the old one and then builds a new one after a short delay.
     */
    Dialog remindShowDia;
    Dialog cautionShowDia;
    Dialog appraiseShowDia;
    /**
     * Gear-mismatch dialog, replaced on each event in the same way as the tip dialogs.
     */
    Dialog gearDia;
    /**
     * Created on the first 10005 event and reused afterwards, so repeated events show one
     * instance.
     */
    TableRemindDialog remindDialog;

    /**
     * Created on the first 10028 event and reused afterwards.
     */
    DownErrorDialog disconnectDia;

    /**
     * Created on the first 10004 event and reused afterwards.
     */
    DownErrorDialog downErrorDia;


    /**
     * Rebuilt on every 10006 event, because each one carries a new score.
     */
    TableAppraiseDialog appraiseDialog;

    DuostandAppraiseDialog duostandAppraiseDialog;

    /**
     * Gear last reported by a status-1 event, or reloaded from the profile by status 6. The left
     * buttons of the gear dialogs send it to the server, and a value of 0 suppresses that send.
     */
    int currentGears;
    int chairGear;

    TableRemindDialog duostandRemindDialog;
    int device_gears;
    /**
     * Last cushion and back battery percentages. They are kept so that resetViewText can redraw
     * both bars after a language switch.
     */
    int device_cushion;
    int device_back;

    /**
     * One-shot guards for the three switch listeners. While a guard is false, the next change of
     * its switch is ignored and the guard is set back to true.
     */
    boolean isCheckA = true;
    boolean isCheckB = true;
    boolean isCheckC = true;

    /**
     * Set by setSwich from the stored profile: a nonzero interval means that reminder is on.
     */
    boolean isOpenCaution;
    boolean isOpenRemind;
    boolean isOpenAppraise;

    /**
     * Reminder intervals in seconds, in the form passed to changeUserInfo. cautionTime starts at
     * 180 until setSwich or a dialog replaces it; the other two start at 0.
     */
    public int cautionTime = 180, remindTime, appraiseTime;
    /**
     * Connection-attempt counter shared by the callbacks in connectDevice. It controls both the
     * progress dialog and the retry limit, as traced in onConnectFail.
     */
    int count;

    int clickCount;
    int lajicount;
    boolean isScanBle;
    /**
     * Device captured in initialize. Renaming and unbinding use it, while the connection code
     * reads the stored device again each time.
     */
    BleDevice bleDevice;

    /**
     * Request code for the system enable-Bluetooth screen, matched again in onActivityResult.
     */
    private final int BLUETOOTH_REQUEST_CODE = 1;
    private final int COUNT_TIME = 3;
    /**
     * Handler created with the activity on the main thread. Messages 1 and 666 start
     * connectDevice, and message 0 shows a failure toast only if the device is still not
     * connected. onActivityResult posts message 1 with a 500 ms delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    connectDevice();
                    break;

                case 0:
                    if (!BleManager.getInstance().isConnected(bleDevice)) {
                        ToastUtil.sw(getString(R.string.connnect_faile), Toast.LENGTH_SHORT);
                    }
                    break;

                case 666:
                    connectDevice();
                    break;
            }
        }
    };
    BleDaoBean mBleDaoBean;
    /**
     * Current BleService binding; non-null means bound. Each unbind site checks it and then nulls
     * it, so the same connection is never passed to unbindService twice.
     */
    ServiceConnection conn;
    /**
     * Binder received in onServiceConnected; onServiceDisconnected sets it back to null. Status 99
     * events are forwarded to it only while it is set.
     */
    BleService.MyBinder myBinder;
    /**
     * Handle of the 20-second watchdog from openBleOverTimer. A null value means no watchdog is
     * running, which is how openBleOverTimer avoids starting a second one.
     */
    Disposable disposable;

    /**
     * Lowest gear shown in green: gears standard to standard+2 count as correct. initialize seeds
     * it from the stored initial gear, and caleStandard recomputes it from sex and height.
     */
    int standard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    public MyDevicePresenter createPresenter() {
        return new MyDevicePresenter();
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Styles the toolbar and adds a right-hand guide icon. The icon opens HealthGuideActivity with
     * the argument "7" through rightClick.
     */
    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setBackButton(R.drawable.back);

        // The icon fills the toolbar height and sits centred, with 5 dp of horizontal padding on
        // each side converted to pixels.
        ImageView iv = new ImageView(getContext());
        int padding = DisplayUtil.dip2px(getContext(), 5);
        iv.setPadding(padding, 0, padding, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        iv.setImageResource(R.drawable.selector_guide);
        iv.setLayoutParams(params);
        iv.setOnClickListener(view -> rightClick());
        mToolbar.addRightView(iv);
    }

    /**
     * Redraws every language-dependent text after checkLanguage has switched the language. The
     * gear text uses the stored gear for the saved device. A stored "0" is shown as 1, and 1 is
     * also used when no device is saved or no entry matches. Language 4 omits the gears_text2
     * suffix. The battery labels are rebuilt from device_cushion and device_back.
     */
    private void resetViewText() {
        ((TextView) mToolbar.getRightView(1)).setText(getString(R.string.healthy_desc));
        List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();
        int temp = 1;
        if (mBindBeans != null && !OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            for (BindBean bind : mBindBeans) {
                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bind.getEquipment_name())) {
                    // Example: a stored gear "0" gives temp 1 and "4" gives 4. A gear string that
                    // is not an integer makes Integer.parseInt throw.
                    temp = Integer.parseInt("0".equals(bind.getGear()) ? "1" : bind.getGear());
                    break;
                }
            }
        }
        if (language == 4) {
            gears_text.setText(getString(R.string.gears_text1) + temp);
        } else {
            gears_text.setText(getString(R.string.gears_text1) + temp + getString(R.string.gears_text2));
        }
        setCushionEle(device_cushion);
        setBackEle(device_back);
        tv_caution.setText(getString(R.string.my_device_caution));
        tv_remind.setText(getString(R.string.my_device_remind));
        tv_appraise.setText(getString(R.string.my_device_appraise));
        tv_gears.setText(getString(R.string.gears_title));
        tv_statistics.setText(getString(R.string.my_device_statistics));
        tv_setting.setText(getString(R.string.my_device_setting));

    }

    private void rightClick() {
        GActHelper.startAct(getContext(), HealthGuideActivity.class, "7");
    }

    /**
     * Shows the gear-mismatch dialog. An open one is closed at once, and a new CustomDialog is
     * built 500 ms later on the main thread. When isLight is true, the sound and vibration
     * settings decide whether to beep and to vibrate for 500 ms. The left button sends
     * currentGears to the server, and the right button opens GearsSettingActivity.
     */
    public void showCusGearDia(final Activity context, final boolean isLight) {
        // The old dialog is dismissed and dropped immediately, so that only the newest event's
        // dialog survives. The check is repeated inside the timer in case another dialog was shown
        // during the delay.
        if (gearDia != null && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        // The screen may have been destroyed during the 500 ms wait, so nothing is
                        // built after onDestroy.
                        if (!isActivity) {
                            return;
                        }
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
                                // When currentGears is 0, nothing is sent and the dialog just
                                // closes. Otherwise the presenter asks the server to store that
                                // gear for the saved device's processed MAC, and a toast follows.
                                if (currentGears != 0) {
                                    getPresenter().changeGear(OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()), currentGears + "");
                                    ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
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
     * Caution tip dialog with the same replace-after-500-ms flow as showCusGearDia, but using a
     * CustomTipDialog. diaType and typeMsg are passed into the dialog and come back to the right
     * button, which opens the matching health guide page. Nothing happens after onDestroy, because
     * the outer check skips the whole method.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
            if (cautionShowDia != null && cautionShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                cautionShowDia.dismiss();
                cautionShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long value) {
                            if (!isActivity) {
                                return;
                            }
                            // This check runs after the old dialog has already been dismissed. So
                            // an event with type 5 and message 0 just clears the caution dialog
                            // without showing a new one.
                            if (diaType == 5 && typeMsg == 0) {
                                return;
                            }
                            // Sound and vibration run only for isLight events (where 0), and each
                            // still depends on its own user setting.
                            if (isLight) {
                                if (BaseSPManager.getVoice()) {

                                    BeeAndVibrateManager.playVoice(getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(getContext(), 500);
                                }
                            }
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia = builder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dialogType, int typeMsg) {
                                            switch (dialogType) {
                                                case 5:
                                                    // Right button for type 5 maps message 8, 9 and 10
                                                    // to guide 5, 4 and 6; any other message gives guide
                                                    // 0. For example, typeMsg 9 starts the guide with
                                                    // the string "4". Type 7 always opens guide 6.
                                                    int guideType = 0;
                                                    if (typeMsg == 8) {
                                                        guideType = 5;
                                                    } else if (typeMsg == 9) {
                                                        guideType = 4;
                                                    } else if (typeMsg == 10) {
                                                        guideType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, guideType + "");
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!cautionShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                cautionShowDia.show();
                            }
                        }
                    });

        }

    }

    /**
     * Same flow as showCusCautionDia, but kept in remindShowDia. A remind dialog therefore never
     * replaces an open caution or appraise dialog; only a newer remind dialog does.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
            if (remindShowDia != null && remindShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                remindShowDia.dismiss();
                remindShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long value) {
                            if (!isActivity) {
                                return;
                            }
                            // As in the caution variant, type 5 with message 0 only closes the
                            // previous remind dialog.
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
                            remindShowDia = builder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dialogType, int typeMsg) {
                                            switch (dialogType) {
                                                case 5:
                                                    // Same guide mapping as the caution dialog: 8 to 5,
                                                    // 9 to 4, 10 to 6, everything else to 0.
                                                    int guideType = 0;
                                                    if (typeMsg == 8) {
                                                        guideType = 5;
                                                    } else if (typeMsg == 9) {
                                                        guideType = 4;
                                                    } else if (typeMsg == 10) {
                                                        guideType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, guideType + "");
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!remindShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                remindShowDia.show();
                            }
                        }
                    });
        }
    }

    /**
     * Same flow again, kept in appraiseShowDia, so each of the three reminder kinds has at most
     * one dialog of its own.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
            if (appraiseShowDia != null && appraiseShowDia.isShowing()) {
                L.i("dismiss", "key = value");
                appraiseShowDia.dismiss();
                appraiseShowDia = null;
            }
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCallback<Long>() {
                        @Override
                        public void onSuccess(Long value) {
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
                            appraiseShowDia = builder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int dialogType, int typeMsg) {
                                            switch (dialogType) {
                                                case 5:
                                                    // Same guide mapping as the other tip dialogs. Type
                                                    // 7, which isShowDia uses for appraise events,
                                                    // always opens guide 6.
                                                    int guideType = 0;
                                                    if (typeMsg == 8) {
                                                        guideType = 5;
                                                    } else if (typeMsg == 9) {
                                                        guideType = 4;
                                                    } else if (typeMsg == 10) {
                                                        guideType = 6;
                                                    }
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, guideType + "");
                                                    break;
                                                case 7:
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            if (!appraiseShowDia.isShowing()) {
                                L.i("isShowing", "key = value");
                                appraiseShowDia.show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i("onStop", "onStop_11");
    }

    /**
     * Seeds the screen from stored values before any device event arrives: the last cushion and
     * back battery levels and the initial gear, then the profile, the device and the switch
     * states. The three switch listeners are attached last.
     */
    @Override
    protected void initialize() {

        int sitEle = BaseSPManager.getSitEle();
        int backEle = BaseSPManager.getBackEle();
        int initGear = BaseSPManager.getInitGear();
        device_cushion = sitEle;
        device_back = backEle;
        // standard is seeded from the initial gear, but setGearsPicAndXX recomputes it at once
        // through caleStandard. So when sex is 1 or 2, the stored sex and height replace this
        // seed.
        standard = initGear;
        L.i("myDevice","sitEle = "+sitEle +"\nbackEle = "+backEle+"\ninitGear = "+initGear);
        setGearsPicAndXX(standard);
        setCushionEle(device_cushion);
        setBackEle(device_back);
        userInfoBean = getSPUserInfo();
        bleDevice = getSPBleDevice();
        // setSwich runs before the listeners below are attached, so restoring the saved on-states
        // here does not open the interval dialogs.
        setSwich();

        // Caution switch. Turning it on asks for minutes through RemindDialog1, and 3, 5 or 10
        // become 180, 300 or 600 seconds. Cancelling flips the switch back off, and turning it off
        // sends 0. Every path sends all three current intervals to changeUserInfo.
        switch_caution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                L.i("isCheckA", "isCheckA = " + isCheckA);
                if (isCheckA) {
                    if (isChecked) {
                        DiaLogUtils.showRemindDialog1(getContext(), new RemindDialog1.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(RemindDialog1 dialog, boolean cancelled, int progress) {
                                if (!cancelled) {
                                    // A progress other than 3, 5 or 10 leaves cautionTime at its
                                    // previous value, which is then sent again unchanged.
                                    switch (progress) {
                                        case 3:
                                            cautionTime = 180;
                                            break;

                                        case 5:
                                            cautionTime = 300;
                                            break;

                                        case 10:
                                            cautionTime = 600;
                                            break;
                                    }
                                    getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                } else {
                                    switch_caution.setChecked(false);
                                }
                            }
                        });
                    } else {
                        cautionTime = 0;
                        getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                    }
                } else {
                    isCheckA = true;
                }
            }
        });

        // Remind switch. RemindDialog2 hours 2, 3 and 4 become 7200, 10800 and 14400 seconds; for
        // example, 3 hours is 3 × 3600 = 10800. The stored remind time is reset to 0 before a new
        // interval or the off state is sent.
        switch_remind.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isCheckB) {
                    if (isChecked) {
                        L.i("手动开关", "手动打开");
                        DiaLogUtils.showRemindDialog2(getContext(), new RemindDialog2.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(RemindDialog2 dialog, boolean cancelled, int progress) {
                                if (!cancelled) {
                                    BaseSPManager.setRemind_time(0);
                                    switch (progress) {
                                        case 2:
                                            remindTime = 7200;
                                            break;

                                        case 3:
                                            remindTime = 10800;
                                            break;

                                        case 4:
                                            remindTime = 14400;
                                            break;
                                    }
                                    getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                } else {
                                    switch_remind.setChecked(false);
                                }

                            }
                        });

                    } else {
                        L.i("手动开关", "手动断开");
                        BaseSPManager.setRemind_time(0);
                        remindTime = 0;
                        getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                    }
                } else {
                    isCheckB = true;
                }
            }
        });

        // Appraise switch. RemindDialog3 hours 3 to 8 map to 10800 to 28800 seconds in steps of
        // 3600; for example, 6 gives 21600. The stored appraise time is reset to 0, as with the
        // remind switch.
        switch_appraise.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isCheckC) {
                    if (isChecked) {
                        DiaLogUtils.showRemindDialog3(getContext(), new RemindDialog3.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(RemindDialog3 dialog, boolean cancelled, int progress) {
                                if (!cancelled) {
                                    BaseSPManager.setAppraise_time(0);
                                    switch (progress) {
                                        case 3:
                                            appraiseTime = 10800;
                                            break;

                                        case 4:
                                            appraiseTime = 14400;
                                            break;

                                        case 5:
                                            appraiseTime = 18000;
                                            break;
                                        case 6:
                                            appraiseTime = 21600;
                                            break;

                                        case 7:
                                            appraiseTime = 25200;
                                            break;

                                        case 8:
                                            appraiseTime = 28800;
                                            break;
                                    }
                                    getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                } else {
                                    switch_appraise.setChecked(false);
                                }
                            }
                        });

                    } else {
                        BaseSPManager.setAppraise_time(0);
                        appraiseTime = 0;
                        getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                    }
                } else {
                    isCheckC = true;
                }
            }
        });
    }


    /**
     * Marks the screen as alive and displayed, redraws the gear for the saved device, registers
     * with EventBus and refreshes the chair name. It runs on every return to the screen, not only
     * once.
     */
    @Override
    protected void onResume() {
        isDisPlay = true;
        isActivity = true;
        L.i("onResume", "onResume");
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();
            if (mBindBeans != null) {
                for (BindBean bind : mBindBeans) {
                    if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bind.getEquipment_name())) {
                        // Unlike handleTime and changeGear, which skip gear 0, this path draws
                        // gear 0 as gear 1. The loop has no break, so if there are duplicate
                        // entries for one MAC, the last one is drawn. A gear string that is not an
                        // integer makes parseInt throw.
                        int gear = Integer.parseInt(bind.getGear());
                        if (gear == 0) {
                            setGearsPicAndXX(1);
                        } else {
                            setGearsPicAndXX(gear);
                        }
                    }
                }
            }
        }
        // EventBus throws if the same subscriber registers twice, and onResume can run many times,
        // so registration happens only when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            setChairName();
        } else {
            chair_name.setText(getString(R.string.no_conn));
        }
        super.onResume();
    }

    /**
     * Replays alerts that were stored for later display. Each non-empty stored flag becomes an
     * EventBleModel with where 1, which makes the shown dialog silent. Each flag is cleared right
     * after posting, so every stored alert plays once.
     */
    @Override
    public void isShowDia() {
        // A nonzero stored gear becomes a status-1, dialog-type-4 event that carries that gear.
        if (BaseSPManager.getShowGearDia() != 0) {
            EventBus.getDefault().post(new EventBleModel.Builder()
                    .setStatus(1)
                    .setDialog_type(4)
                    .setGears(BaseSPManager.getShowGearDia())
                    .setWhere(1).build());
            BaseSPManager.setShowGearDia(0);
        }
        if (!TextUtils.isEmpty(BaseSPManager.getShowCautionDia())) {
            // The value caution_1 maps to show type 8, caution_2 to 9, and any other non-empty
            // value to 10. The right button later turns 8, 9 and 10 into guide pages 5, 4 and 6.
            EventBus.getDefault().post(new EventBleModel.Builder()
                    .setStatus(2)
                    .setDialog_type(5)
                    .setShow_type("caution_1".equals(BaseSPManager.getShowCautionDia()) ? 8 : "caution_2".equals(BaseSPManager.getShowCautionDia()) ? 9 : 10)
                    .setWhere(1).build());
            BaseSPManager.setShowCautionDia("");
        }
        if (!TextUtils.isEmpty(BaseSPManager.getShowRemindDia())) {
            // For the remind flag only non-emptiness matters: its event always carries show type
            // 0.
            EventBus.getDefault().post(new EventBleModel.Builder()
                    .setStatus(2)
                    .setDialog_type(6)
                    .setShow_type(0)
                    .setWhere(1).build());
            BaseSPManager.setShowRemindDia("");
        }
        if (!TextUtils.isEmpty(BaseSPManager.getShowAppraiseDia())) {
            // The value appraise_1 maps to show type 11, appraise_2 to 12, and any other non-empty
            // value to 13.
            EventBus.getDefault().post(new EventBleModel.Builder()
                    .setStatus(2)
                    .setDialog_type(7)
                    .setShow_type("appraise_1".equals(BaseSPManager.getShowAppraiseDia()) ? 11 : "appraise_2".equals(BaseSPManager.getShowAppraiseDia()) ? 12 : 13)
                    .setWhere(1).build());
            BaseSPManager.setShowAppraiseDia("");
        }
    }

    @Override
    public void updateTimeData() {

    }

    /**
     * Labels the chair with a fixed prefix followed by its alias, or its equipment name when the
     * alias is empty. This happens only while the saved device is connected; otherwise the
     * not-connected text is shown. With no saved device the label is left as it is.
     */
    private void setChairName() {
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            if (BleManager.getInstance().isConnected(getSPBleDevice())) {
                List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();

                if (mBindBeans != null) {
                    for (BindBean bind : mBindBeans) {
                        // The first entry whose equipment name equals the processed MAC wins, and
                        // the method returns there.
                        if (bind.getEquipment_name().equals(OtherUtils.handlerMacStr(getSPBleDevice().getMac()))) {
                            if (chair_name != null) {
                                chair_name.setText("POFIT_" + (TextUtils.isEmpty(bind.getAlias()) ? bind.getEquipment_name() : bind.getAlias()));
                            }
                            return;
                        }
                    }
                }
                // Reached when the profile has no list or no entry for this MAC, so the processed
                // MAC itself is shown after the prefix.
                chair_name.setText("POFIT_" + OtherUtils.handlerMacStr(getSPBleDevice().getMac()));
            } else {
                chair_name.setText(getString(R.string.no_conn));
            }
        }
    }

    /**
     * Binds BleService, creating it if needed through BIND_AUTO_CREATE. Once connected, it hands
     * the binder this activity and its connection, restores the switch states and reattaches the
     * three switch listeners with the same interval mapping as initialize. It then starts the
     * binder's update timer for the saved device.
     */
    private void openService() {
        L.i("openService", "openService");
        Intent bindIntent = new Intent(getActivity(), BleService.class);
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires that BleService returns a MyBinder from its bind call.
                myBinder = (BleService.MyBinder) service;
                myBinder.setConnection(this);
                myBinder.setActivity(MyDeviceActivity.this);
                setSwich();
                switch_caution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        L.i("isCheckA", "isCheckA = " + isCheckA);
                        if (isCheckA) {
                            if (isChecked) {
                                DiaLogUtils.showRemindDialog1(getContext(), new RemindDialog1.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(RemindDialog1 dialog, boolean cancelled, int progress) {
                                        if (!cancelled) {
                                            switch (progress) {
                                                case 3:
                                                    cautionTime = 180;
                                                    break;

                                                case 5:
                                                    cautionTime = 300;
                                                    break;

                                                case 10:
                                                    cautionTime = 600;
                                                    break;
                                            }
                                            getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                        } else {
                                            switch_caution.setChecked(false);
                                        }
                                    }
                                });
                            } else {
                                cautionTime = 0;
                                getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                            }
                        } else {
                            isCheckA = true;
                        }
                    }
                });

                switch_remind.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (isCheckB) {
                            if (isChecked) {
                                L.i("手动开关", "手动打开");
                                DiaLogUtils.showRemindDialog2(getContext(), new RemindDialog2.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(RemindDialog2 dialog, boolean cancelled, int progress) {
                                        if (!cancelled) {
                                            BaseSPManager.setRemind_time(0);
                                            switch (progress) {
                                                case 2:
                                                    remindTime = 7200;
                                                    break;

                                                case 3:
                                                    remindTime = 10800;
                                                    break;

                                                case 4:
                                                    remindTime = 14400;
                                                    break;
                                            }
                                            getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                        } else {
                                            switch_remind.setChecked(false);
                                        }

                                    }
                                });

                            } else {
                                L.i("手动开关", "手动断开");
                                BaseSPManager.setRemind_time(0);
                                remindTime = 0;
                                getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                            }
                        } else {
                            isCheckB = true;
                        }
                    }
                });

                switch_appraise.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        if (isCheckC) {
                            if (isChecked) {
                                DiaLogUtils.showRemindDialog3(getContext(), new RemindDialog3.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(RemindDialog3 dialog, boolean cancelled, int progress) {
                                        if (!cancelled) {
                                            BaseSPManager.setAppraise_time(0);
                                            switch (progress) {
                                                case 3:
                                                    appraiseTime = 10800;
                                                    break;

                                                case 4:
                                                    appraiseTime = 14400;
                                                    break;

                                                case 5:
                                                    appraiseTime = 18000;
                                                    break;
                                                case 6:
                                                    appraiseTime = 21600;
                                                    break;

                                                case 7:
                                                    appraiseTime = 25200;
                                                    break;

                                                case 8:
                                                    appraiseTime = 28800;
                                                    break;
                                            }
                                            getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                                        } else {
                                            switch_appraise.setChecked(false);
                                        }
                                    }
                                });

                            } else {
                                BaseSPManager.setAppraise_time(0);
                                appraiseTime = 0;
                                getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
                            }
                        } else {
                            isCheckC = true;
                        }

                    }
                });
                // Started only when a device is saved; the processed MAC and the value 300 are
                // passed to the binder.
                if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                    myBinder.openUpdateTimer(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), 300);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder reference is dropped; conn stays set, so later unbind calls
                // still have it.
                myBinder = null;
            }
        };

        bindService(bindIntent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Derives the on/off states and the interval seconds from the stored profile. warning_time is
     * in minutes (×60), and the other two are in hours (×3600). Example: warning_time 5,
     * sedentary_remind 2 and evaluation_time 0 give 300, 7200 and 0 seconds, and the appraise
     * switch is left untouched.
     */
    private void setSwich() {
        L.i("handleTime_setSwich", "cautionTime = " + getSPUserInfo().getWarning_time() +
                "\nremindTime = " + getSPUserInfo().getSedentary_remind() +
                "\nappraiseTime = " + getSPUserInfo().getEvaluation_time());
        isOpenCaution = getSPUserInfo().getWarning_time() != 0;
        isOpenRemind = getSPUserInfo().getSedentary_remind() != 0;
        isOpenAppraise = getSPUserInfo().getEvaluation_time() != 0;
        cautionTime = getSPUserInfo().getWarning_time() * 60;
        remindTime = getSPUserInfo().getSedentary_remind() * 60 * 60;
        appraiseTime = getSPUserInfo().getEvaluation_time() * 60 * 60;

        // Switches are only ever turned on here, never off, so a switch that is already on stays
        // on even when the profile holds 0.
        if (isOpenCaution) {
            switch_caution.setChecked(isOpenCaution);
        }
        if (isOpenRemind) {
            switch_remind.setChecked(isOpenRemind);
        }
        if (isOpenAppraise) {
            switch_appraise.setChecked(isOpenAppraise);
        }
    }

    /**
     * Applies a new profile, as received by changeUserInfo. The gear is redrawn from the profile
     * stored before this call, skipping gear 0. Then the new profile is stored, and event 10013 is
     * posted with no data.
     */
    public void handleTime(UserInfoBean mUserInfoBean) {
        L.i("handleTime", "cautionTime = " + mUserInfoBean.getWarning_time() +
                "\nremindTime = " + mUserInfoBean.getSedentary_remind() +
                "\nappraiseTime = " + mUserInfoBean.getEvaluation_time());
        L.logBean("tag", mUserInfoBean);
        // 设置档位

        List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();
        if (mBindBeans != null) {
            for (BindBean bind : mBindBeans) {
                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bind.getEquipment_name())) {
                    int gear = Integer.parseInt(bind.getGear());
                    if (gear != 0) {
                        setGearsPicAndXX(gear);
                    }
                }
            }
        }
        putSPUserInfo(mUserInfoBean);
        EventBusUtils.post(10013, null);
    }

    // 设置各档位
    private void setGears(int gear) {
        // Whitens all seven segments first, so that dropping to a lower gear leaves no coloured
        // segments above it.
        resetGears();
        // Colours the bar relative to standard: standard to standard+2 is green, anything above is
        // yellow, anything below is red. With standard 3, gear 5 is green, 6 is yellow and 2 is
        // red. Gear 0 is forced to red and paints segment 1, the same as gear 1 does.
        int color = gear == standard || gear == standard + 1 || gear == standard + 2 ? R.color.my_green : gear > standard + 2 ? R.color.my_yellow : gear < standard ? R.color.my_red : 0;
        if (gear == 0) {
            color = R.color.my_red;
        }
        // Segments 1 through gear take the colour. A gear above 7 matches no case and leaves the
        // bar white, although the text still shows the number.
        switch (gear) {
            case 0:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 1:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 2:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 3:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 4:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 5:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 6:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;

            case 7:
                gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                gears_7.setBackgroundColor(ColorUtils.getColor(getContext(), color));
                break;
        }

        // Languages 4 and 5 omit the gears_text2 suffix, and gear 0 is displayed as 1 in both
        // forms.
        if (language == 4 || language == 5) {
            gears_text.setText(getString(R.string.gears_text1) + (gear == 0 ? 1 : gear));
        } else {
            gears_text.setText(getString(R.string.gears_text1) + (gear == 0 ? 1 : gear) + getString(R.string.gears_text2));
        }
    }

    /**
     * Sets standard from the stored profile. For sex 1, heights up to 160, 170 and 180 give 2, 3
     * and 4, and taller gives 5; for sex 2 the bounds are 150, 160 and 170. Example: sex 2 with
     * height "165" gives 4, so gears 4 to 6 show green. Any other sex leaves standard unchanged,
     * and a height that is not an integer string makes parseInt throw.
     */
    private void caleStandard(){
        UserInfoBean userInfoBean1 = getSPUserInfo();
        int sex = userInfoBean1.getSex();
        int height = Integer.parseInt(userInfoBean1.getHeight());
        if (sex == 1) {
            if (height <= 160) {
                standard = 2;
            } else if (height <= 170) {
                standard = 3;
            } else if (height <= 180) {
                standard = 4;
            } else {
                standard = 5;
            }
        } else if (sex == 2) {
            if (height <= 150) {
                standard = 2;
            } else if (height <= 160) {
                standard = 3;
            } else if (height <= 170) {
                standard = 4;
            } else {
                standard = 5;
            }
        }
    }

    /**
     * Recomputes standard and then, only while isActivity is set, loads the gear picture that
     * matches the colour bands of setGears and redraws the bar. Gear 0 gets the red picture, the
     * same as a gear below standard. Glide loads each picture into gears_pic with a cross-fade.
     */
    private void setGearsPicAndXX(int gear) {
        caleStandard();
        if(isActivity){
            if (gear == 0) {
                Glide.with(getActivity())
                        .load(R.drawable.red_low_gears)
                        .crossFade()
                        .into(gears_pic);
            } else if (gear == standard || gear == standard + 1 || gear == standard + 2) {
                Glide.with(getActivity())
                        .load(R.drawable.green_ok_gears)
                        .crossFade()
                        .into(gears_pic);
            } else if (gear > standard + 2) {
                Glide.with(getActivity())
                        .load(R.drawable.yellow_high_gears)
                        .crossFade()
                        .into(gears_pic);
            } else if (gear < standard) {
                Glide.with(getActivity())
                        .load(R.drawable.red_low_gears)
                        .crossFade()
                        .into(gears_pic);
            }
            setGears(gear);
        }

    }

    /**
     * Paints all seven gear segments white.
     */
    private void resetGears() {
        gears_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
        gears_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
    }

    /**
     * Paints all eight cushion segments in ele_color before setCushionEle lights some of them in
     * blue.
     */
    private void resetCusEle() {
        ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_left_8.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
    }

    /**
     * Paints all eight back segments in ele_color before setBackEle lights some of them in blue.
     */
    private void resetBackEle() {
        ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
        ele_right_8.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_color));
    }

    /**
     * Writes the cushion percentage and fills the cushion bar. Languages 2 to 5 put the percentage
     * in ele_cushion_2, while language 1 appends it to the label and hides ele_cushion_2. Any
     * other language value leaves both texts as they were but still redraws the bar.
     */
    private void setCushionEle(int value) {
        if (language == 2 || language == 3 || language == 4 || language == 5) {
            ele_cushion_2.setVisibility(View.VISIBLE);
            ele_cushion.setText(getString(R.string.my_device_cushion_ele));
            ele_cushion_2.setText(value + "%");
        } else if (language == 1) {
            ele_cushion_2.setVisibility(View.GONE);
            ele_cushion.setText(getString(R.string.my_device_cushion_ele) + value + "%");
        }
        // Integer scaling to eight segments. 100% gives 8, 50% gives 4, 13% gives 1 (1040/1000)
        // and 12% gives 0 (960/1000), which lights nothing. Values above 112 scale past 8 and
        // match no case, so every segment stays in ele_color.
        value = value * 80 / 1000;

        resetCusEle();

        switch (value) {
            case 1:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 2:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 3:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 4:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 5:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 6:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 7:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;
            case 8:
                ele_left_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_left_8.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;
        }
    }

    /**
     * Same layout rules and scaling as setCushionEle, applied to the back battery and the
     * ele_right segments. For example, 75% gives 6000/1000 = 6 lit segments.
     */
    private void setBackEle(int value) {
        if (language == 2 || language == 3 || language == 4 || language == 5) {
            ele_back_2.setVisibility(View.VISIBLE);
            ele_back.setText(getString(R.string.my_device_back_ele));
            ele_back_2.setText(value + "%");
        } else if (language == 1) {
            ele_back_2.setVisibility(View.GONE);
            ele_back.setText(getString(R.string.my_device_back_ele) + value + "%");
        }
        value = value * 80 / 1000;

        resetBackEle();

        switch (value) {
            case 1:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 2:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 3:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 4:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 5:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 6:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;

            case 7:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;
            case 8:
                ele_right_1.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_2.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_3.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_4.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_5.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_6.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_7.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                ele_right_8.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.ele_blue));
                break;
        }
    }

    /**
     * Handles taps on the chair name (rename), on the statistics row (chart screen), on the gear
     * settings row and on the chair book entry (health guide "3").
     */
    @OnClick({R.id.chair_name, R.id.sit_statistics, R.id.go_gears_setting, R.id.llChairBook})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.chair_name:
                // The edit dialog is prefilled with whatever the label currently shows. OK saves
                // the entered name through BleDaoBeanOpe for bleDevice and puts exactly that text
                // on the label.
                DiaLogUtils.showEditDia(getActivity(), getString(R.string.input_nick_name), chair_name.getText().toString(), getString(R.string.cancel), getString(R.string.ok1), new DiaLogUtils.OnMyEditDiaListener() {
                    @Override
                    public void onLeftClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }

                    @Override
                    public void onRightClick(DialogPlus dialogPlus, View view, String name) {
                        BleDaoBeanOpe.changeData(getContext(), mBleDaoBean, bleDevice,name);
                        chair_name.setText(name);
                        dialogPlus.dismiss();
                    }
                });
                break;

            case R.id.sit_statistics:
                GActHelper.startAct(getActivity(), MPChartActivity.class);
                break;

            case R.id.go_gears_setting:
                // Gear settings open only for a saved, connected device, as request 999, so that
                // onActivityResult can close tipDia. With no saved device the tap does nothing.
                if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
                    if (BleManager.getInstance().isConnected(getSPBleDevice())) {
                        GActHelper.startActForResult(getActivity(), GearsSettingActivity.class, 999);
                    } else {
                        ToastUtil.sw(getString(R.string.conn_error_title), Toast.LENGTH_SHORT);
                    }
                }
                break;

            case R.id.llChairBook:
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "3");
                break;
        }

    }

    /**
     * Cancel handler for the dialog from showTimeDia. Type 1, 2 or 3 turns the caution, remind or
     * appraise switch off, and then the dialog closes.
     */
    public void leftCLick(DialogPlus dialogPlus, int type) {
        switch (type) {
            case 1:
                switch_caution.setChecked(false);
                break;

            case 2:
                switch_remind.setChecked(false);
                break;

            case 3:
                switch_appraise.setChecked(false);
                break;
        }
        dialogPlus.dismiss();
    }

    /**
     * Confirm handler for the dialog from showTimeDia. Caution and remind accept progress 0, 50 or
     * 100, and appraise accepts 0 to 100 in steps of 20. Example: type 3 with progress 60 sets
     * appraiseTime to 21600 (6 hours). Any other progress leaves the old value, and all three
     * intervals are sent either way.
     */
    public void rightCLick(DialogPlus dialogPlus, int type, int progress) {
        if (1 == type) {
            switch (progress) {
                case 0:
                    cautionTime = 180;
                    break;

                case 50:
                    cautionTime = 300;
                    break;

                case 100:
                    cautionTime = 600;
                    break;
            }
        } else if (2 == type) {
            // Remind and appraise confirmations reset their stored times to 0 first, just as the
            // switch dialogs do.
            BaseSPManager.setRemind_time(0);
            switch (progress) {
                case 0:
                    remindTime = 7200;
                    break;

                case 50:
                    remindTime = 10800;
                    break;

                case 100:
                    remindTime = 14400;
                    break;
            }
        } else if (3 == type) {
            BaseSPManager.setAppraise_time(0);
            switch (progress) {
                case 0:
                    appraiseTime = 10800;
                    break;

                case 20:
                    appraiseTime = 14400;
                    break;

                case 40:
                    appraiseTime = 18000;
                    break;

                case 60:
                    appraiseTime = 21600;
                    break;

                case 80:
                    appraiseTime = 25200;
                    break;

                case 100:
                    appraiseTime = 28800;
                    break;
            }
        }
        getPresenter().changeUserInfo(cautionTime, appraiseTime, remindTime, 0);
        dialogPlus.dismiss();
    }

    /**
     * Builds the time dialog for type 1, 2 or 3 and routes its buttons to leftCLick and
     * rightCLick. Progress changes are only logged.
     */
    public DialogPlus showTimeDia(int type) {
        return DiaLogUtils.showTimeSetDia(getActivity(), type, new DiaLogUtils.OnMyTimeSetListener() {
            @Override
            public void onLeftClick(DialogPlus dialogPlus, int type, View view) {
                leftCLick(dialogPlus, type);
            }

            @Override
            public void onRightClick(DialogPlus dialogPlus, int type, int progress) {
                rightCLick(dialogPlus, type, progress);
            }

            @Override
            public void getProgress(DialogPlus dialogPlus, int type, int progress) {
                L.i("showCautionTimeDia", "\nprogress = " + progress);
            }
        });
    }

    /**
     * Immediate DialogPlus form of the tip dialogs: there is no 500 ms delay and no dismissal of
     * an earlier one, and tipDia keeps only the latest dialog. Type 5 with message 0 is dropped,
     * and isLight triggers sound and vibration according to the user settings.
     */
    public void showTipDia(final int diaType, final int typeMsg, boolean isLight) {
        if (isActivity) {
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
            tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), diaType, typeMsg, new DiaLogUtils.OnMyDeviceTipListener() {
                @Override
                public void onLeftClick(DialogPlus dialogPlus, int type, int progress) {
                    // Type 4 is the gear dialog. With a nonzero currentGears, the left button
                    // sends it to the server for the saved device's MAC.
                    if (type == 4 && currentGears != 0) {
                        getPresenter().changeGear(OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()), currentGears + "");
                        ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                    }
                    dialogPlus.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus dialogPlus, int type, int progress) {
                    // Right button: type 4 opens gear settings, type 5 maps progress 8, 9 and 10
                    // to guide 5, 4 and 6 (anything else to 0), and type 7 opens guide 6.
                    switch (type) {
                        case 4:
                            GActHelper.startAct(getContext(), GearsSettingActivity.class);
                            break;
                        case 5:
                            int guideType = 0;
                            if (progress == 8) {
                                guideType = 5;
                            } else if (progress == 9) {
                                guideType = 4;
                            } else if (progress == 10) {
                                guideType = 6;
                            }
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, guideType + "");
                            break;
                        case 7:
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                            break;
                    }
                    dialogPlus.dismiss();
                }
            });
            tipDia.show();
        }
    }

    /**
     * Calls resetViewText only when the stored language differs from the field, so repeated calls
     * with the same language do nothing.
     */
    @Override
    public void checkLanguage() {
        int currentLanguage = BaseSPManager.getLanguage();
        if (currentLanguage != language) {
            language = currentLanguage;
            L.i("checkLanguage", "表示要切换语言");
            resetViewText();
        }
    }

    @Override
    public void changeUserInfo(UserInfoBean result) {
        handleTime(result);
    }

    /**
     * Adds an entry for the saved device's processed MAC, with an empty second argument, to the
     * stored profile's list, saves the profile and shows a success toast. Both the list and a
     * saved device must be present.
     */
    @Override
    public void bindBleDevice() {
        getSPUserInfo().getEquipment_name().add(new BindBean(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), ""));
        putSPUserInfo(getSPUserInfo());
        ToastUtil.sw(getString(R.string.bind_success), Toast.LENGTH_SHORT);
    }

    /**
     * Any denied permission closes every activity. The connection starts only once all BLE
     * permissions are granted, and only once.
     */
    private void getPermission() {
        // Captured locals must be effectively final, so the flag sits in a one-element array that
        // the anonymous Consumer can change. It makes sure connectDevice runs only once, even when
        // later results also find every permission granted.
        final boolean[] handled = {false};
        RxPermissionsUtil.requestMore(getActivity(), Constants.ble_permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                L.i("requestMuch", "name = " + permission.name + "\nresult = " + permission.granted);
                if (!permission.granted) {
                    AppMgr.getInstance().closeAllActs();
                }
                // isHasAll is checked after each emitted result, so the connection starts with the
                // result that completes the set.
                if (RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions) && !handled[0]) {
                    handled[0] = true;
                    L.i("RxPermissionsUtil", "RxPermissionsUtil");
                    connectDevice();
                }

            }
        });
    }

    /**
     * Gate run before each connection attempt, including the retries and the watchdog restarts.
     * Without BLE support it shows a toast and closes this activity. With Bluetooth off it shows
     * the prompt. With missing permissions it requests them, and getPermission connects once they
     * are granted. Otherwise it connects at once. Nothing happens after onDestroy.
     */
    private void judgeBLE() {
        if (isActivity) {
            if (!BleManager.getInstance().isSupportBle()) {
                ToastUtil.sw(getString(R.string.un_support_ble), Toast.LENGTH_SHORT);
                AppMgr.getInstance().closeAct(getActivity());
                return;
            }
            if (!BleManager.getInstance().isBlueEnable()) {
                showBLEDialog();
            } else {
                if (!RxPermissionsUtil.isHasAll(getActivity(), Constants.ble_permissions)) {
                    getPermission();
                } else {
                    connectDevice();
                }
            }
        }
    }

    /**
     * Builds the enable-Bluetooth prompt on the first call and shows it on every call. The right
     * button opens the system enable request, whose answer arrives in onActivityResult.
     */
    public void showBLEDialog() {
        if (bleDia == null) {
            bleDia = DiaLogUtils.showTipDia(getActivity(), getString(R.string.please_open_ble), getString(R.string.need_ble), getString(R.string.has_know), getString(R.string.to_setting), new DiaLogUtils.OnMyTipDiaListener() {
                @Override
                public void onLeftClick(DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                    // "Got it" starts a 5-second poll that connects as soon as Bluetooth is on and
                    // then stops itself. It replaces the poll that an earlier tap started.
                    if (bleEnableDis != null) {
                        bleEnableDis.dispose();
                    }
                    Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxCallback<Long>() {
                                @Override
                                public void onSuccess(Long value) {
                                    if (BleManager.getInstance().isBlueEnable()) {
                                        connectDevice();
                                        if (bleEnableDis != null) {
                                            bleEnableDis.dispose();
                                            bleEnableDis = null;
                                        }
                                    }
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                    bleEnableDis = d;
                                }
                            });
                }

                @Override
                public void onRightClick(DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                    Intent enableBL = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBL, BLUETOOTH_REQUEST_CODE);
                }

            });
        }
        bleDia.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BLUETOOTH_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // On success, connectDevice is posted 500 ms later through handler message
                        // 1; onDestroy removes that pending message.
                        handler.sendEmptyMessageDelayed(1, 500);
                        L.i("onActivityResult", "蓝牙打开成功");
                        break;
                    case RESULT_CANCELED:
                        L.i("onActivityResult", "蓝牙打开失败");
                        break;
                }
                break;

            // 999 is the gear settings request from onClick. RESULT_OK closes a showing tipDia and
            // sets isNone.
            case 999:
                if (resultCode == RESULT_OK) {
                    if (tipDia != null) {
                        if (tipDia.isShowing()) {
                            tipDia.dismiss();
                        }
                    }
                    isNone = true;
                }
                break;
        }
    }

    public boolean isBindBle() {
        return false;
    }

    public boolean isBindBle(BleDevice device) {
        return false;
    }

    /**
     * Handle of the 30-second retry that starts once the connection gives up. A null value means
     * no retry is running, which stops connectDevice from starting a second one. It is cleared on
     * success and in onDestroy.
     */
    Disposable interDis;

    int scanCount;
    int scanReConnCount = 2;
    /**
     * Attempt threshold that onConnectFail compares with count.
     */
    int reConnCount = 2;

    /**
     * Connects to the saved device through BleManager and does nothing when no device is saved.
     * The callback applies the retry policy. On success, it syncs the profile with the server and
     * starts monitoring the connection.
     */
    private void connectDevice() {
        L.i("connectDevice", "开始连接……");
        if (!OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            BleManager.getInstance().connect(getSPBleDevice(), new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    if (isActivity) {
                        // The progress dialog appears only for the first attempt of a run, while
                        // count is still 0. Retries and the 30-second rounds keep count above 0
                        // and stay silent, and every start marks the chair as not connected.
                        if (count == 0 && !BleManager.getInstance().isConnected(ToolbarActivity.getSPBleDevice())) {
                            showProgressDialog(getString(R.string.ble_connecting) + "...");
                        }
                        count++;
                        chair_name.setText(getString(R.string.no_conn));
                    }
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    if (isActivity) {
                        L.i("connect_state", "onConnectFail = " + count);
                        // Trace with reConnCount 2: the first start sets count to 1, its failure
                        // sees 1 < 2, sets count to 2 and retries through judgeBLE. That start
                        // sets count to 3, and the next failure sees 3 ≥ 2 and gives up. So there
                        // is one quick retry and then the 30-second rounds, which keep landing
                        // here until a success resets count.
                        if (count < reConnCount) {
                            count++;
                            if (!BleManager.getInstance().isConnected(bleDevice)) {
                                judgeBLE();
                            }
                        } else {
                            chair_name.setText(getString(R.string.no_conn));
                            ToastUtil.sw(getString(R.string.connnect_faile), Toast.LENGTH_SHORT);
                            hideProgressDialog();
                            // The retry is started once. Each tick re-runs judgeBLE, which checks
                            // Bluetooth and the permissions again before connecting.
                            if (interDis == null) {
                                Observable.interval(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new RxCallback<Long>() {
                                            @Override
                                            public void onSuccess(Long value) {
                                                judgeBLE();
                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                super.onSubscribe(d);
                                                interDis = d;
                                            }
                                        });
                            }
                        }
                    }
                }

                @Override
                public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // Resetting count lets a later run start fresh, with the progress dialog. Any
                    // 30-second retry is stopped.
                    count = 0;
                    if (interDis != null) {
                        interDis.dispose();
                        interDis = null;
                    }
                    // Server sync chain. It fetches and stores the profile, registers the device
                    // with its stored gear ("0" if there is none) whenever isBindBle returns
                    // false, and then fetches and stores the profile again. The chain runs in the
                    // background while the lines after it update the screen at once.
                    RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<>(getActivity(), false))
                            .subscribe(new RxCallback<UserInfoBean>() {
                                @Override
                                public void onSuccess(UserInfoBean result) {
                                    ToolbarActivity.putSPUserInfo(result);
                                    if (!isBindBle(bleDevice)) {
                                        RetrofitClient.getHttpServices().bindBleDevice(OtherUtils.handlerMacStr(bleDevice.getMac()), getGear(bleDevice.getMac(), result))
                                                .compose(new NetworkTransformer<>(getActivity(), false))
                                                .subscribe(new RxCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        RetrofitClient.getHttpServices().getUserInfo()
                                                                .compose(new NetworkTransformer<>(getActivity(), false))
                                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                                    @Override
                                                                    public void onSuccess(UserInfoBean result) {
                                                                        L.i("用户数据", result.toString());
                                                                        putSPUserInfo(result);
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                }
                            });
                    // These lines do not wait for the network, so setChairName uses the profile
                    // that was stored before this connection's sync. openBleOverTimer then starts
                    // the watchdog and, if needed, binds BleService.
                    hideProgressDialog();
                    setChairName();
                    count = 0;
                    BaseSPManager.setIsOpenBleTimer(true);
                    openBleOverTimer();
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    L.i("onDisConnected", "onDisConnected");
                    // Closing the BluetoothGatt frees its client resources. A running watchdog
                    // sees the disconnect on its next tick.
                    gatt.close();
                }
            });
        }
    }

    /**
     * Forgets the saved device. It unbinds BleService, removes the device's entry from
     * userInfoBean and saves that profile, then shows the connect-failed toast, opens
     * ConnectActivity and closes all activities. Both userInfoBean and bleDevice come from
     * initialize.
     */
    @Override
    public void unBindBleDevice() {
        if (conn != null) {
            unbindService(conn);
            conn = null;
        }
        for (BindBean bind : userInfoBean.getEquipment_name()) {
            if (bind.getEquipment_name().equals(OtherUtils.handlerMacStr(bleDevice.getMac()))) {
                userInfoBean.getEquipment_name().remove(bind);
                // Stopping right after the removal avoids the ConcurrentModificationException that
                // continuing the for-each over the changed list would raise. Only the first
                // matching entry is removed.
                break;
            }
        }
        putSPUserInfo(userInfoBean);


        ToastUtil.sw(getString(R.string.connnect_faile), Toast.LENGTH_SHORT);
        GActHelper.startAct(getActivity(), ConnectActivity.class);
        AppMgr.getInstance().closeAllActs();
    }

    /**
     * Returns the stored gear string for a MAC, compared after handlerMacStr. It returns "0" when
     * the list is null or empty or has no match. Example: an entry with gear "5" for this device
     * gives "5".
     */
    public String getGear(String mac, UserInfoBean userInfoBean) {
        List<BindBean> equipment_name = userInfoBean.getEquipment_name();
        String gear = "0";
        if (equipment_name != null && equipment_name.size() > 0) {
            for (BindBean bind : equipment_name) {
                if (bind.getEquipment_name().equals(OtherUtils.handlerMacStr(mac))) {
                    gear = bind.getGear();
                    break;
                }
            }
        }
        return gear;
    }

    /**
     * Fetches the profile again from the server, redraws the gear for the saved device when it is
     * nonzero, and stores the profile. A gear of 0 leaves the bar as it was.
     */
    @Override
    public void changeGear() {
        RetrofitClient.getHttpServices().getUserInfo().compose(new NetworkTransformer<>(MyDeviceActivity.this, false))
                .subscribe(new RxCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        List<BindBean> mBindBeans = result.getEquipment_name();
                        if (mBindBeans != null && !OtherUtils.isBleDeviceNull(ToolbarActivity.getSPBleDevice())) {
                            for (BindBean bind : mBindBeans) {
                                if (OtherUtils.handlerMacStr(ToolbarActivity.getSPBleDevice().getMac()).equals(bind.getEquipment_name())) {
                                    int gear = Integer.parseInt(bind.getGear());
                                    if (gear != 0) {
                                        setGearsPicAndXX(gear);
                                    }
                                }
                            }
                        }
                        ToolbarActivity.putSPUserInfo(result);
                    }
                });
    }

    /**
     * Cleared only in onDestroy. Delayed callbacks and the dialog methods check it before they
     * touch views.
     */
    boolean isActivity = true;
    /**
     * True from onResume to onPause. Events that are not flagged as clicks are ignored while it is
     * false.
     */
    boolean isDisPlay = true;

    @Override
    protected void onPause() {
        super.onPause();
        isDisPlay = false;
    }

    /**
     * Tears down in a fixed order. The flag goes first, so that queued callbacks bail out. Then
     * the three timers stop, every dialog is dismissed, the pending connect message is removed,
     * the service is unbound and the EventBus registration ends.
     */
    @Override
    protected void onDestroy() {
        isActivity = false;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (bleEnableDis != null) {
            bleEnableDis.dispose();
            bleEnableDis = null;
        }
        if (interDis != null) {
            interDis.dispose();
            interDis = null;
        }
        DiaLogUtils.dismissShowing(remindDia, cautionDia, appraiseDia, tipDia, bleDia,
                remindShowDia, cautionShowDia, appraiseShowDia, gearDia, remindDialog,
                disconnectDia, downErrorDia, appraiseDialog, duostandAppraiseDialog,
                duostandRemindDialog);
        // Only message 1, the delayed connect posted from onActivityResult, is removed here.
        handler.removeMessages(1);
        if (conn != null) {
            unbindService(conn);
            conn = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Stores the close-scan-service flag when MyService is running, and does nothing otherwise.
     */
    @Override
    public void doubleBack() {
        if (isServiceWork(getContext(), MyService.class.getName())) {
            BaseSPManager.setCloseScanService(true);
        }
    }

    boolean isNone = false;
    /**
     * True when the last battery event reported a back battery level of 0.
     */
    boolean isBackOver;

    // 获取消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel eventBleModel) {
        // Click events are handled even in the background, but only for status 1 (gear) and status
        // 2 (tip dialogs). All other events need the screen to be displayed; they cover battery
        // updates, service and watchdog control, gear reloads and disconnects. The subscription
        // runs on the main thread, so views are changed directly.
        if (eventBleModel.isClick()) {
            switch (eventBleModel.getStatus()) {
                case 1:
                    currentGears = eventBleModel.getGears();
                    L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() +
                            "\n刷新档位 = " + eventBleModel.getGears());
                    List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();
                    if (mBindBeans != null) {
                        for (BindBean bindBean : mBindBeans) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // A stored gear "0" counts as 1, so a reported 1 against a stored
                                // 0 shows no dialog. where 0 plays sound and vibration and where 1
                                // stays silent. The loop stops at the first matching entry, and
                                // the code needs a saved device.
                                int gear = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear());
                                if (gear != eventBleModel.getGears()) {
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
                    break;
            }
        } else if (isDisPlay) {
            switch (eventBleModel.getStatus()) {
                case 0:
                    // Status 0 is a battery update. refreshEle keeps both values, so that a later
                    // language switch can redraw the bars.
                    refreshEle(eventBleModel.getSitEle(), eventBleModel.getBackEle());
                    if (eventBleModel.getBackEle() != 0) {
                        isBackOver = false;
                    } else {
                        isBackOver = true;
                    }
                    break;

                case 1:
                    L.i("档位弹框", "isDisPlay = " + isDisPlay);
                    if (isDisPlay) {
                        currentGears = eventBleModel.getGears();

                        L.i("onBleService", "椅子保存档位 = " + getSPUserInfo().getGear() +
                                "\n刷新档位 = " + eventBleModel.getGears());
                        List<BindBean> mBindBean = getSPUserInfo().getEquipment_name();
                        if (mBindBean != null) {
                            for (BindBean bindBean : mBindBean) {
                                if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                    int gear = Integer.parseInt("0".equals(bindBean.getGear()) ? "1" : bindBean.getGear());
                                    // The same comparison as the click branch: a stored "0" counts
                                    // as 1, and only a difference opens the gear dialog.
                                    if (gear != eventBleModel.getGears()) {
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
                    }
                    break;

                case 2:
                    L.i("nimabi", "diaType = " + eventBleModel.getDialog_type() + "showType = " + eventBleModel.getShow_type());
                    L.i("警示定时器", "7");
                    if (isDisPlay) {
                        // Tip dialogs are routed by type: 5 goes to caution, 6 to remind and 7 to
                        // appraise. where 0 plays the alert sound and vibration.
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

                case 3:
                    // Status 3 stops the watchdog and unbinds the service without disconnecting
                    // the device. A later status 4 restarts both through openBleOverTimer.
                    L.i("关掉蓝牙", "途径 = 3");
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (conn != null) {
                        unbindService(conn);
                        conn = null;
                    }
                    break;

                case 4:
                    L.i("关掉蓝牙", "途径 = 4");
                    openBleOverTimer();

                    break;

                case 6:
                    L.i("关掉蓝牙", "途径 = 6");
                    List<BindBean> mBindBeans = getSPUserInfo().getEquipment_name();
                    if (mBindBeans != null) {
                        for (BindBean bind : mBindBeans) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bind.getEquipment_name())) {
                                // Status 6 reloads the stored gear into currentGears. Here gear 0
                                // is drawn as it is, in red, unlike in onResume.
                                currentGears = Integer.parseInt(bind.getGear());
                                setGearsPicAndXX(currentGears);
                            }
                        }
                    }
                    break;

                case 8:
                    ToastUtil.sw(getString(R.string.ele_too_low), Toast.LENGTH_SHORT);
                    break;

                case 9:
                    // Status 9 disconnects the saved device and sets isReConnect.
                    BleManager.getInstance().disconnect(getSPBleDevice());
                    isReConnect = true;
                    break;

                case 99:
                    // Status 99 is forwarded to the service only while a binder is held.
                    if (myBinder != null) {
                        myBinder.refreshCount();
                    }
                    break;
            }
        }

    }

    /**
     * Stores both levels before drawing them, so that resetViewText can redraw the same values
     * later.
     */
    private void refreshEle(int sitEle, int backEle) {
        device_cushion = sitEle;
        device_back = backEle;
        setCushionEle(sitEle);
        setBackEle(backEle);
    }

    /**
     * Looks through up to 100 entries from getRunningServices for a service whose class name
     * equals mName, and returns false for an empty list. getRunningServices is deprecated, and on
     * recent Android versions it lists only the caller's own services, which is where the checked
     * service classes come from.
     */
    @Override
    public boolean isServiceWork(Context context, String mName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName_test = myList.get(i).service.getClassName().toString();
            L.i("mName", mName_test);
            if (mName_test.equals(mName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Starts connection monitoring for the saved device. It hides the progress dialog if the
     * device is already connected, starts a single 20-second watchdog, and binds BleService one
     * second later when it is not running. Nothing happens after onDestroy or without a saved
     * device.
     */
    public void openBleOverTimer() {
        if (isActivity && !OtherUtils.isBleDeviceNull(getSPBleDevice())) {
            if (BleManager.getInstance().isConnected(getSPBleDevice())) {
                hideProgressDialog();
            }
            if (disposable == null) {
                L.i("蓝牙检测开启", "蓝牙检测开启");
                Observable.interval(20, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxCallback<Long>() {
                            @Override
                            public void onSuccess(Long value) {
                                if (isActivity) {
                                    // A tick that finds Bluetooth off or the device disconnected
                                    // removes the service binding and its own watchdog, marks the
                                    // chair as not connected and restarts the connection flow
                                    // through judgeBLE. When that connection succeeds,
                                    // openBleOverTimer runs again.
                                    if (!BleManager.getInstance().isBlueEnable() || !BleManager.getInstance().isConnected(ToolbarActivity.getSPBleDevice())) {
                                        L.i("蓝牙已经断开", "蓝牙已经断开");
                                        ToastUtil.sw(getString(R.string.connnect_faile), Toast.LENGTH_SHORT);
                                        if (conn != null) {
                                            unbindService(conn);
                                            conn = null;
                                        }
                                        disposable.dispose();
                                        disposable = null;
                                        chair_name.setText(getString(R.string.no_conn));
                                        judgeBLE();
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // The handle is saved in onSubscribe, before the first tick, so a
                                // tick can dispose its own watchdog through the field.
                                disposable = d;
                            }
                        });
            }
            // The service is matched by its fully qualified class name, as getRunningServices
            // reports it.
            if (!isServiceWork(getContext(), BleService.class.getName() + "")) {
                L.i("openService", "openService = openService");
                // Observable.timer delivers on RxJava's computation scheduler by default, because
                // there is no observeOn here. The isActivity check skips binding after onDestroy.
                Observable.timer(1, TimeUnit.SECONDS).subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        if (isActivity) {
                            openService();
                        }
                    }
                });
            }
        }
    }

    /**
     * Finishes this activity directly rather than using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    boolean isReConnect;

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns true only when a running process named after this package has
        // IMPORTANCE_FOREGROUND. A null process list returns false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }


    /**
     * Reports the state of the caution switch only.
     */
    public boolean getSwitchState() {
        return switch_caution.isChecked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBusBean) {
        // Each code acts only while the screen is alive and displayed. 10015 refreshes the chair
        // name and 10014 shows it as not connected. 10028, 10004 and 10005 open the disconnect,
        // down-error and table remind dialogs. 10006 and 10020 open appraise dialogs with a Double
        // score, and 10021 opens the dual remind dialog with a String MAC.
        switch (eventBusBean.getCode()) {
            case 10015:
                if (isActivity) {
                    if (isDisPlay) {
                        setChairName();
                    }
                }
                break;

            case 10014:
                if (isActivity) {
                    if (isDisPlay) {
                        chair_name.setText(getString(R.string.no_conn));
                    }
                }
                break;

            case 10028:
                if (isActivity) {
                    if (isDisPlay) {
                        showDisconnectDia();
                    }
                }
                break;

            case 10006:
                if (isActivity) {
                    if (isDisPlay) {
                        // getData must be a Double here; any other type makes the cast throw a
                        // ClassCastException.
                        showTableAppraiseDia((Double) eventBusBean.getData());
                    }
                }
                break;

            case 10005:
                if (isActivity) {
                    if (isDisPlay) {
                        showTableRemindDia();
                    }
                }
                break;

            case 10004:
                if (isActivity) {
                    if (isDisPlay) {
                        showDownErrorDia();
                    }
                }
                break;

            case 10020:
                if (isActivity) {
                    if (isDisPlay) {
                        // As with 10006, getData must be a Double score.
                        showDuostandAppraiseDialog((Double) eventBusBean.getData());
                    }
                }
                break;

            case 10021:
                if (isActivity) {
                    if (isDisPlay) {
                        // getData must be the MAC string that the dialog posts back when
                        // confirmed.
                        showDuostandRemindDia((String) eventBusBean.getData());
                    }
                }
                break;
        }
    }

    /**
     * The first call creates the dialog through DiaLogUtils and keeps it. Later calls show the
     * same instance again only if it is hidden, so repeated 10028 events never stack dialogs.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }


    /**
     * Created once and reused, like the disconnect dialog, but with the down-error text for code
     * 10004.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(),
                    getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }


    /**
     * Created once and reused for code 10005. Its button listener takes no action on either
     * outcome.
     */
    public void showTableRemindDia() {
        if (remindDialog == null) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog,
                                                  boolean cancelled) {
                        }
                    });
        } else {

            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * Rebuilt on every call because the score changes. An open dialog is dismissed first, and the
     * new one is shown if DiaLogUtils returned an instance that is not already showing.
     */
    public void showTableAppraiseDia(final double score) {
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(TableAppraiseDialog dialog, boolean cancelled) {
                    }
                });
        if (appraiseDialog != null) {
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        }
    }

    /**
     * Same replace-and-show rule as showTableAppraiseDia, for the dual appraise dialog of code
     * 10020.
     */
    public void showDuostandAppraiseDialog(final double score) {
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(),
                getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DuostandAppraiseDialog dialog, boolean cancelled) {
                    }
                });
        if (duostandAppraiseDialog != null) {
            if (!duostandAppraiseDialog.isShowing()) {
                duostandAppraiseDialog.show();
            }
        }
    }

    /**
     * Latest MAC from a 10021 event. The reused dialog's listener reads this field, so it always
     * posts the newest MAC rather than the one from the first event.
     */
    String duostandRemindMac;

    public void showDuostandRemindDia(final String mac) {
        // The MAC is stored before the dialog is built or shown again. A confirm (not cancelled)
        // posts event 10027 with it, and a cancel does nothing.
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(),
                    getString(R.string.table_remind_text),
                    getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(TableRemindDialog dialog,
                                                  boolean cancelled) {
                            if (!cancelled) {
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
}
