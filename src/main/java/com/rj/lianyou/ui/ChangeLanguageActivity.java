/*
 * Lets the user pick one of five display languages from a radio group and, while the screen is in
 * front, pops up device alert dialogs driven by EventBus events. initialize wires the radio
 * listener, which records the choice in mChecked and highlights its row, then preselects the row
 * that matches getLanguage(). The toolbar's right text applies mChecked through rightClick and
 * closes the screen. The activity registers on EventBus in onResume and unregisters in onStop, and
 * the two onBleService handlers route events to the show methods, guarded by isActivity (cleared
 * in onDestroy) and isDisPlay (false between onPause and onResume).
 */
package com.rj.lianyou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.BindBean;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.bean2.EventBusBean;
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
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.ColorUtils;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.rj.lianyou.utils.TypeFaceUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the base activity's hooks (layout id, toolbar setup, initialize) and uses inherited
 * helpers such as getLanguage, changeLanguage, getSPUserInfo, getSPBleDevice and putSPUserInfo,
 * which this class does not define.
 */
public class ChangeLanguageActivity extends ToolbarActivity {

    /**
     * Views are bound by ButterKnife from activity_change_language. Each language has a row
     * layout, a radio button and a check image, and checkOk keeps the images and row selection in
     * step with the checked button.
     */
    @BindView(R.id.gp_language)
    RadioGroup gp_language;
    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    @BindView(R.id.chinese_image)
    ImageView chinese_image;
    @BindView(R.id.english_image)
    ImageView english_image;
    @BindView(R.id.spanish_image)
    ImageView spanish_image;
    @BindView(R.id.japanese_image)
    ImageView japanese_image;
    @BindView(R.id.korean_image)
    ImageView korean_image;
    @BindView(R.id.ll_chinese)
    LinearLayout llChinese;
    @BindView(R.id.rb_chinese)
    RadioButton rb_chinese;
    @BindView(R.id.ll_english)
    LinearLayout llEnglish;
    @BindView(R.id.rb_english)
    RadioButton rb_english;
    @BindView(R.id.ll_spanish)
    LinearLayout llSpanish;
    @BindView(R.id.rb_spanish)
    RadioButton rb_spanish;
    @BindView(R.id.ll_japanese)
    LinearLayout llJapanese;
    @BindView(R.id.rb_japanese)
    RadioButton rb_japanese;
    @BindView(R.id.ll_korean)
    LinearLayout llKorean;
    @BindView(R.id.rb_korean)
    RadioButton rb_korean;
    /**
     * Resource id of the checked radio button, set only by the group listener. It starts at 0,
     * which matches no case in rightClick, so if no button was ever checked the finish text just
     * closes the screen.
     */
    int mChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_language;
    }

    /**
     * Returns no builder; the bound mToolbar is configured by hand in initToolbar instead.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ContextUtil.getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.addLeftText(this.getString(R.string.language), Color.WHITE, 16, null);
        // setSingleLine(false) lets the title text wrap over several lines instead of being cut to
        // one.
        mToolbar.getTitleTextView().setSingleLine(false);
        // This right-hand text is the only trigger for applying a language; checking a radio
        // button by itself changes only the highlight and mChecked.
        mToolbar.addRightText(this.getString(R.string.over), ColorUtils.getColor(getContext(),R.color.language_blue), 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    /**
     * Applies the language recorded in mChecked: each branch sets the typeface, posts an EventBus
     * code, then passes a numeric code to changeLanguage. The codes are Chinese 1, English 2,
     * Japanese 3, Spanish 4 and Korean 5, the same numbering initialize reads back from
     * getLanguage.
     */
    private void rightClick() {
        switch (mChecked) {
            case R.id.rb_chinese:
                // Non-Korean choices restore the default typeface and post 10018; Korean instead
                // installs the bundled NanumSquare font asset as the default and posts 10017. In
                // every branch the font step runs before changeLanguage.
                TypeFaceUtils.recoverTypeFace(getContext());
                EventBusUtils.post(10018, null);
                changeLanguage(1);
                break;
            case R.id.rb_english:
                TypeFaceUtils.recoverTypeFace(getContext());
                EventBusUtils.post(10018, null);
                changeLanguage(2);
                break;
            case R.id.rb_spanish:
                TypeFaceUtils.recoverTypeFace(getContext());
                EventBusUtils.post(10018, null);
                changeLanguage(4);
                break;
            case R.id.rb_japanese:
                TypeFaceUtils.recoverTypeFace(getContext());
                EventBusUtils.post(10018, null);
                changeLanguage(3);
                break;
            case R.id.rb_korean:
                TypeFaceUtils.replaceSystemDefaultFont(getContext(), "fonts/NanumSquare_acR.ttf");
                EventBusUtils.post(10017, null);
                changeLanguage(5);
                break;
        }
        // Sits after the switch, so the screen closes whether or not a language case matched.
        AppMgr.getInstance().closeAct(getActivity());

    }

    @Override
    protected void initialize() {
        // The listener is attached before the preselection below; otherwise that setChecked call
        // would not reach it, and mChecked and the row highlight would stay unset.
        gp_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case refreshes the row visuals and records the id; ids other than the five
                // buttons leave mChecked unchanged.
                switch (checkedId) {
                    case R.id.rb_chinese:
                        checkOk(checkedId);
                        mChecked = R.id.rb_chinese;
                        break;
                    case R.id.rb_english:
                        checkOk(checkedId);
                        mChecked = R.id.rb_english;
                        break;
                    case R.id.rb_spanish:
                        checkOk(checkedId);
                        mChecked = R.id.rb_spanish;
                        break;
                    case R.id.rb_japanese:
                        checkOk(checkedId);
                        mChecked = R.id.rb_japanese;
                        break;
                    case R.id.rb_korean:
                        checkOk(checkedId);
                        mChecked = R.id.rb_korean;
                        break;
                    default:
                        break;
                }
            }
        });
        // Preselects the stored language. For example, getLanguage() returning 4 checks
        // rb_spanish, the listener fires, and mChecked becomes R.id.rb_spanish, so pressing the
        // finish text reapplies code 4. A value outside 1 to 5 checks nothing.
        L.i("changeLanguage", "language 1 = " + getLanguage());
        switch (getLanguage()) {
            case 1:
                rb_chinese.setChecked(true);
                break;
            case 2:
                rb_english.setChecked(true);
                break;
            case 3:
                rb_japanese.setChecked(true);
                break;
            case 4:
                rb_spanish.setChecked(true);
                break;
            case 5:
                rb_korean.setChecked(true);
                break;
        }
    }

    /**
     * Hides all five check images first and then shows one. A known id therefore leaves exactly
     * one image visible, and any other id leaves none.
     */
    private void checkOk(int checkId) {
        chinese_image.setVisibility(View.INVISIBLE);
        english_image.setVisibility(View.INVISIBLE);
        japanese_image.setVisibility(View.INVISIBLE);
        spanish_image.setVisibility(View.INVISIBLE);
        korean_image.setVisibility(View.INVISIBLE);
        switch (checkId) {
            case R.id.rb_chinese:
                chinese_image.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_english:
                english_image.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_spanish:
                spanish_image.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_japanese:
                japanese_image.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_korean:
                korean_image.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The row whose button matches is marked selected and the other four are cleared, so the
        // row state follows the same id as the images.
        llChinese.setSelected(checkId == R.id.rb_chinese);
        llEnglish.setSelected(checkId == R.id.rb_english);
        llJapanese.setSelected(checkId == R.id.rb_japanese);
        llSpanish.setSelected(checkId == R.id.rb_spanish);
        llKorean.setSelected(checkId == R.id.rb_korean);
    }

    @Override
    protected void onStop() {
        // Pairs with the conditional register in onResume. While stopped, no EventBus events reach
        // this screen; between onPause and onStop events still arrive but isDisPlay filters them.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this flag makes pending 500 ms timer callbacks, and every EventBus branch that
        // checks it, return without building a dialog.
        isActivity = false;
        // Passes all eleven dialog fields to DiaLogUtils.dismissShowing, including ones never
        // created and still null.
        DiaLogUtils.dismissShowing(duostandAppraiseDialog, duostandRemindDialog, appraiseDialog,
                remindDialog, disconnectDia, downErrorDia, gearDia, tipDia, cautionShowDia,
                remindShowDia, appraiseShowDia);
    }

    /**
     * True from construction until onDestroy and never set back, so a destroyed instance opens no
     * further dialogs through the guarded paths.
     */
    boolean isActivity = true;

    /**
     * Dialogs for EventBusBean events. The remind, disconnect and down-error dialogs are created
     * once and reused, while the two appraise dialogs are rebuilt on each call.
     * duostandRemindDialog is also a TableRemindDialog, made by the same factory with different
     * text.
     */
    DuostandAppraiseDialog duostandAppraiseDialog;
    TableRemindDialog duostandRemindDialog;
    TableAppraiseDialog appraiseDialog;
    TableRemindDialog remindDialog;
    DownErrorDialog disconnectDia;
    DownErrorDialog downErrorDia;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        L.i("onBleService", event.toString());
        switch (event.getStatus()) {
            case 1:
                if (isDisPlay) {
                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + event.getGears());
                    // Walks the stored user's bound devices for the one whose equipment_name
                    // equals the connected device's MAC after handlerMacStr; a null list skips the
                    // check entirely. Only a matching entry whose stored gear differs from the
                    // event's gear opens the gear dialog.
                    List<BindBean> equipment_name = getSPUserInfo().getEquipment_name();
                    if (equipment_name != null) {
                        for (BindBean bindBean : equipment_name) {
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bindBean.getEquipment_name())) {
                                // The stored gear is a string, so parseInt throws
                                // NumberFormatException if it is not numeric. Example: with stored
                                // "2" and event gear 3, currentGears becomes 3 and the dialog
                                // opens; with stored "3", nothing happens.
                                if (Integer.parseInt(bindBean.getGear()) != event.getGears()) {
                                    currentGears = event.getGears();
                                    // where 0 shows the dialog with sound and vibration, and where
                                    // 1 shows it silently; any other where value shows nothing.
                                    // The same rule applies to dialog types 5 to 7 below.
                                    if (event.getWhere() == 0) {
                                        showCusGearDia(getActivity(), true);
                                    } else if (event.getWhere() == 1) {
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
                    switch (event.getDialog_type()) {
                        // The three popup methods all build a CustomTipDialog and differ only in
                        // the field that holds it, so a caution, a remind and an appraise popup
                        // can be open at the same time.
                        case 5:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        case 6:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        case 7:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Shows the DialogPlus device tip only while the activity is alive. It first plays the voice
     * and a 500 ms vibration when those stored settings are on, and opens at once with no 500 ms
     * delay.
     */
    public void showTipDia(int diaType, int typeMsg) {
        if (isActivity) {
            if (BaseSPManager.getVoice()) {
                BeeAndVibrateManager.playVoice(getContext());
            }
            if (BaseSPManager.getVibrate()) {
                BeeAndVibrateManager.vibrate(getContext(), 500);
            }
            tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), diaType, typeMsg, new DiaLogUtils.OnMyDeviceTipListener() {
                @Override
                public void onLeftClick(DialogPlus dialog, int diaType, int typeMsg) {
                    // For tip type 4, the left button sends the gear from the last mismatch event
                    // to the server for the connected device. A currentGears of 0 means no
                    // mismatch has been seen, so nothing is sent. The dialog closes immediately
                    // while the request carries on.
                    if (diaType == 4 && currentGears != 0) {
                        RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                .compose(new NetworkTransformer<>(ChangeLanguageActivity.this))
                                .subscribe(new RxCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // After the gear change succeeds, the user info is fetched
                                        // again and stored with putSPUserInfo, so the local
                                        // binding gear matches the new value before the
                                        // gears_error3 toast shows. Only the success paths are
                                        // overridden here.
                                        RetrofitClient.getHttpServices().getUserInfo()
                                                .compose(new NetworkTransformer<>(ChangeLanguageActivity.this, false))
                                                .subscribe(new RxCallback<UserInfoBean>() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean bean) {
                                                        putSPUserInfo(bean);
                                                        ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    }
                                });

                    }
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogPlus dialog, int diaType, int typeMsg) {
                    // Right button: type 5 opens HealthGuideActivity with a code derived from
                    // typeMsg, type 4 opens GearsSettingActivity, and type 7 opens the guide with
                    // "6". Any other type only closes the dialog.
                    switch (diaType) {
                        case 5:
                            // typeMsg 8 maps to 4, 9 to 5, 10 to 6 and anything else to 0, and the
                            // result is passed as a string extra. For example, typeMsg 9 starts
                            // the guide with "5".
                            int showType = 0;
                            if (typeMsg == 8)
                                showType = 4;
                            else if (typeMsg == 9)
                                showType = 5;
                            else if (typeMsg == 10)
                                showType = 6;
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, showType + "");
                            break;
                        case 4:
                            GActHelper.startAct(getContext(), GearsSettingActivity.class);
                            break;
                        case 7:
                            GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                            break;
                    }
                    dialog.dismiss();
                }
            });
            tipDia.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super so that EventBus handlers, which stay registered until onStop, stop
        // opening dialogs once the screen is no longer in front.
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and before registering, so events delivered right after
        // registration already see the screen as displayed. Registration is conditional because
        // onResume can follow onPause without an onStop, when the instance is still registered.
        isDisPlay = true;
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    boolean isDisPlay = true;
    Dialog gearDia;
    /**
     * The gear from the last status-1 mismatch event. It stays 0 until one arrives, and both gear
     * dialogs treat 0 as nothing to send.
     */
    int currentGears;
    DialogPlus tipDia;


    /**
     * Shows the gear mismatch CustomDialog after a 500 ms delay on the main thread. A gear dialog
     * that is already showing is dismissed and cleared at once. The timer callback dismisses again
     * in case another call's timer showed one during the wait.
     */
    public void showCusGearDia(Activity act, final boolean isLight) {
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
                        // The timer outlives this call, so by the time it fires the activity may
                        // be destroyed or act may be finishing. In that case no dialog is built.
                        if (!isActivity || act.isFinishing()) {
                            return;
                        }
                        if (gearDia != null && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // isLight is true only for where 0. Only then are the voice and the 500 ms
                        // vibration used, each gated by its own stored setting.
                        if (isLight) {
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(ChangeLanguageActivity.this.getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(ChangeLanguageActivity.this.getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder.setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                // Same flow as the tip dialog's left button: send currentGears for
                                // the connected device, then on success refresh and store the user
                                // info and show the toast. It is skipped while currentGears is 0.
                                if (currentGears != 0) {
                                    RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                            .compose(new NetworkTransformer<>(ChangeLanguageActivity.this))
                                            .subscribe(new RxCallback<String>() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    RetrofitClient.getHttpServices().getUserInfo()
                                                            .compose(new NetworkTransformer<>(ChangeLanguageActivity.this, false))
                                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                                @Override
                                                                public void onSuccess(UserInfoBean bean) {
                                                                    putSPUserInfo(bean);
                                                                    ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                                }
                                                            });
                                                }
                                            });
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // The right button hands gear handling to GearsSettingActivity and
                                // closes this dialog.
                                GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                dialog.dismiss();
                            }
                        }).create();
                        if (!gearDia.isShowing()) {
                            gearDia.show();
                        }
                    }
                });
    }

    /**
     * Holds the latest caution popup so the next call can dismiss it before scheduling a
     * replacement.
     */
    Dialog cautionShowDia;

    /**
     * Delayed caution popup, called for dialog type 5. The outer isActivity check skips everything
     * for a destroyed activity. The callback checks again because the activity can be destroyed
     * during the 500 ms wait.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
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
                            // A type 5 event with message 0 opens nothing. Because a showing
                            // caution dialog was already dismissed above, such an event just
                            // clears it.
                            if (diaType == 5 &&
                                    typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(ChangeLanguageActivity.this.getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(ChangeLanguageActivity.this.getContext(), 500);
                                }
                            }
                            // Built on getActivity(). The type and message go to the builder and
                            // come back to onRightClick, which branches on them.
                            CustomTipDialog.Builder builder = new CustomTipDialog.Builder(getActivity());
                            cautionShowDia = builder.setDiaType(diaType)
                                    .setTypeMsg(typeMsg)
                                    .setCustomTipListener(new CustomTipDialog.OnCustomTipListener() {
                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, int diaType, int mType) {
                                            // Right button: type 5 maps mType 8 to 5, 9 to 4, 10
                                            // to 6 and anything else to 0, then opens
                                            // HealthGuideActivity with that string; type 7 opens
                                            // it with "6"; other types only close. For example,
                                            // mType 8 starts the guide with "5".
                                            switch (diaType) {
                                                case 5:
                                                    int showType = 0;
                                                    if (mType == 8)
                                                        showType = 5;
                                                    else if (mType == 9)
                                                        showType = 4;
                                                    else if (mType == 10)
                                                        showType = 6;
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, showType + "");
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
     * Holds the latest remind popup, separate from the caution one, so dismissing one never closes
     * the other.
     */
    Dialog remindShowDia;

    /**
     * Same steps as showCusCautionDia but kept in remindShowDia. onBleService calls it with dialog
     * type 6, so the type 5 with message 0 early return never fires on that path.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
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
                            if (diaType == 5 &&
                                    typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(ChangeLanguageActivity.this.getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(ChangeLanguageActivity.this.getContext(), 500);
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
                                        public void onRightClick(Dialog dialog, int diaType, int mType) {
                                            // Same right-button routing as the caution popup:
                                            // mType 8 gives "5", 9 gives "4", 10 gives "6", others
                                            // "0", and type 7 opens the guide with "6".
                                            switch (diaType) {
                                                case 5:
                                                    int showType = 0;
                                                    if (mType == 8)
                                                        showType = 5;
                                                    else if (mType == 9)
                                                        showType = 4;
                                                    else if (mType == 10)
                                                        showType = 6;
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, showType + "");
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
     * Holds the latest appraise popup, again separate so all three popup kinds are tracked
     * independently.
     */
    Dialog appraiseShowDia;

    /**
     * Same delayed build-and-show as the other two popups, called from onBleService with dialog
     * type 7.
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (isActivity) {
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
                            if (diaType == 5 &&
                                    typeMsg == 0) {
                                return;
                            }
                            if (isLight) {
                                if (BaseSPManager.getVoice()) {
                                    BeeAndVibrateManager.playVoice(ChangeLanguageActivity.this.getContext());
                                }
                                if (BaseSPManager.getVibrate()) {
                                    BeeAndVibrateManager.vibrate(ChangeLanguageActivity.this.getContext(), 500);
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
                                        public void onRightClick(Dialog dialog, int diaType, int mType) {
                                            // Routing matches the other popups. A type 7 dialog's
                                            // right button opens HealthGuideActivity with "6"
                                            // whatever mType holds.
                                            switch (diaType) {
                                                case 5:
                                                    int showType = 0;
                                                    if (mType == 8)
                                                        showType = 5;
                                                    else if (mType == 9)
                                                        showType = 4;
                                                    else if (mType == 10)
                                                        showType = 6;
                                                    GActHelper.startAct(getContext(), HealthGuideActivity.class, showType + "");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean bean) {
        switch (bean.getCode()) {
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
            case 10006:
                if (isActivity && isDisPlay) {
                    showTableAppraiseDia((Double) bean.getData());
                }
                break;
            case 10020:
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) bean.getData());
                }
                break;
            case 10005:
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10021:
                if (isActivity && isDisPlay) {
                    showDuostandRemindDia((String) bean.getData());
                }
                break;
        }
    }

    /**
     * Created once through DiaLogUtils; later calls re-show it only if it is hidden, so repeated
     * disconnect events never stack a second dialog.
     */
    public void showDisconnectDia() {
        if (disconnectDia == null) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else if (!disconnectDia.isShowing()) {
            disconnectDia.show();
        }
    }

    /**
     * Same reuse pattern as the disconnect dialog, using the down-error text. The two share a
     * title but are separate instances, so each can be open on its own.
     */
    public void showDownErrorDia() {
        if (downErrorDia == null) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else if (!downErrorDia.isShowing()) {
            downErrorDia.show();
        }
    }

    /**
     * Reused like the two above, and its button listener does nothing here.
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
     * Rebuilt on every call so the new score is displayed. A showing instance is dismissed first
     * and then replaced, and the null check after creation guards the show call should the factory
     * return null.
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
        if (appraiseDialog != null && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * Same replace-and-show pattern as showTableAppraiseDia. This dialog has its own field, so a
     * table score and a Duostand score can be open together.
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
     * Kept in a field because the listener is built only on the first call. A captured parameter
     * would freeze the first mac, while the field is read at press time.
     */
    String duostandRemindMac;

    /**
     * Cached like the table remind dialog. Later calls re-show that dialog; the right button
     * (left false) posts 10027 with the mac of the latest call.
     */
    public void showDuostandRemindDia(final String mac) {
        duostandRemindMac = mac;
        if (duostandRemindDialog == null) {
            // Reuses the table remind factory with the Duostand text. The left button posts
            // nothing.
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean left) {
                    if (!left) {
                        EventBusUtils.post(10027, duostandRemindMac);
                    }
                }
            });
        } else if (!duostandRemindDialog.isShowing()) {
            duostandRemindDialog.show();
        }
    }
}
