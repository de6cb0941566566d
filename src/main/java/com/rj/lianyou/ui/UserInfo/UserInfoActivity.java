/*
 * Collects a user's nickname, sex, age, weight and height, and sends them to the presenter to be
 * saved. While the screen is open, it also turns incoming EventBus messages into dialogs. The form
 * is filled from the stored user info. Radio-button and seek-bar listeners keep the mSax, mAge,
 * mWeight and mHeight fields current, and the OK button checks those fields before calling the
 * presenter. Device events are handled only between onResume and onPause. The gear, caution,
 * remind and appraise dialogs are built after a 500 ms timer, and a flag cleared in onDestroy
 * stops timers that fire late.
 */
package com.rj.lianyou.ui.UserInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.rj.lianyou.custom.IndicatorSeekBar.Indicator;
import com.rj.lianyou.custom.IndicatorSeekBar.IndicatorSeekBar;
import com.rj.lianyou.custom.IndicatorSeekBar.OnSeekChangeListener;
import com.rj.lianyou.custom.IndicatorSeekBar.SeekParams;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.eventbus.eventmodel.EventBleModel;
import com.rj.lianyou.network.NetworkTransformer;
import com.rj.lianyou.network.RetrofitClient;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.gearsSetting.GearsSettingActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.utils.BeeAndVibrateManager;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.EventBusUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.dorrivex.baselibrary.AppMgr;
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

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 用户信息
 */
public class UserInfoActivity extends ToolbarActivity<UserInfoPresenter> implements UserInfoContract.Display {
    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;
    /**
     * Sex code sent with the save request; the radio group listener sets it to 1 for the man
     * button and 2 for the woman button.
     */
    int mSax = 1;//1男  2女
    /**
     * Holds the last age reported by the age seek bar's onSeeking callback; the OK check treats 0
     * as "not chosen".
     */
    int mAge = 0;//年龄
    /**
     * Weight in kg from the weight seek bar; 30 is the value initViews falls back to when none is
     * stored, and the OK check rejects it as "not chosen".
     */
    int mWeight = 0;//体重
    /**
     * Height in cm from the height seek bar; 120 is initViews' fallback, and the OK check rejects
     * it the same way as the weight default.
     */
    int mHeight = 0;//身高
    @BindView(R.id.rb_man_age)
    RadioButton rb_man_age;
    @BindView(R.id.rb_woman_age)
    RadioButton rb_woman_age;
    @BindView(R.id.rg_age)
    RadioGroup rg_age;
    @BindView(R.id.seekbar_age)
    IndicatorSeekBar seekbar_age;
    @BindView(R.id.seekbar_weight)
    IndicatorSeekBar seekbar_weight;
    @BindView(R.id.seekbar_height)
    IndicatorSeekBar seekbar_height;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.show_name)
    TextView show_name;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.show_et)
    LinearLayout show_et;
    @BindView(R.id.background)
    LinearLayout background;
    // tips弹窗
    DialogPlus tipDia;
    // 健康指引弹窗
    Dialog cautionShowDia;
    // 14天提醒
    Dialog remindShowDia;
    // 体侧评估弹窗
    Dialog appraiseShowDia;
    // 档位提示
    Dialog gearDia;
    // 断开网络检测结果dialog
    DownErrorDialog disconnectDia;
    // 服务器返回错误结果下载错误
    DownErrorDialog downErrorDia;
    // 14天检测提醒dialog，第一次显示没有预估左右背立卡提醒
    TableRemindDialog remindDialog;
    // 14天检测提醒dialog，第一次显示预估左右背立卡提醒
    TableRemindDialog duostandRemindDialog;
    // 体测评估dialog，第一次显示没有预估左右背立卡提醒
    TableAppraiseDialog appraiseDialog;
    // 体测评估dialog，第一次显示预估左右背立卡提醒
    DuostandAppraiseDialog duostandAppraiseDialog;
    //当前档位
    int currentGears;
    /**
     * Intent extra read in initialize; when it equals "login", a successful save also opens
     * NewHomeActivity before this screen closes.
     */
    String message;
    TextView age_reduce;
    TextView age_add;
    TextView weight_reduce;
    TextView weight_add;
    TextView height_reduce;
    TextView height_add;
    TextView ok;

    /**
     * Set to false in onDestroy; showTipDia, the 500 ms dialog timers and the EventBusBean handler
     * check it, so nothing is shown on a destroyed window.
     */
    boolean isActivity = true;//防止dia崩溃泄漏
    /**
     * True between onResume and onPause; device events that arrive while the screen is paused are
     * dropped, not queued for later.
     */
    boolean isDisPlay = true; //是否显示

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * Returns null and leaves all toolbar setup to initToolbar, which configures the bound
     * mToolbar directly.
     */
    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
        // The title goes in as left-aligned white 16-size text next to the back arrow, and the
        // title view may wrap onto more than one line.
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.addLeftText(getString(R.string.user_info),Color.WHITE,16,null);
    }

    /**
     * The listeners must be attached before initViews runs, so that the stored values it pushes
     * into the radio group reach mSax and the background image.
     */
    @Override
    protected void initialize() {
        message = getIntent().getStringExtra("message");

        //性别选择监听
        rg_age.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice stores the sex code and swaps the large background picture;
                // dontAnimate makes Glide replace the image without a cross-fade.
                switch (checkedId){
                    case R.id.rb_man_age://男
                        mSax = 1;
                        Glide.with(getContext()).load(R.drawable.background_man).dontAnimate().into(image);
                        break;
                    case R.id.rb_woman_age://女
                        mSax = 2;
                        Glide.with(getContext()).load(R.drawable.background_woman).dontAnimate().into(image);
                        break;
                }
            }
        });
        //年龄seekbar监听
        seekbar_age.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The field is updated before the indicator lookup, so the value is kept even when
                // the indicator or its textStr view is absent.
                mAge = seekParams.progress;
                Indicator indicator = seekbar_age.getIndicator();
                if (null != indicator){
                    // The bubble's layout must contain a TextView with id textStr; if it does not,
                    // only mAge changes and the bubble text stays as it was.
                    TextView textView = indicator.getContentView().findViewById(R.id.textStr);
                    if (null != textView){
                        textView.setText(seekParams.progress + "");
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        //体重seekbar
        seekbar_weight.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Same pattern as age, with a unit suffix: progress 65 stores 65 in mWeight and
                // shows "65kg" in the bubble.
                mWeight = seekParams.progress;
                Indicator indicator = seekbar_weight.getIndicator();
                if (null != indicator){
                    TextView textView = indicator.getContentView().findViewById(R.id.textStr);
                    if (null != textView){
                        textView.setText(seekParams.progress + "kg");
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        //身高seekbar监听
        seekbar_height.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Same pattern again for height: progress 170 stores 170 and shows "170cm".
                mHeight = seekParams.progress;
                Indicator indicator = seekbar_height.getIndicator();
                if (null != indicator){
                    TextView textView = indicator.getContentView().findViewById(R.id.textStr);
                    if (null != textView){
                        textView.setText(seekParams.progress + "cm");
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        initViews();

    }

    //用保存的用户信息填充界面
    private void initViews() {
        // Fills the form from the user info kept in preferences; the seek bar values pass through
        // Integer.parseInt, so a stored non-numeric string throws NumberFormatException.
        UserInfoBean info = getSPUserInfo();
        et_username.setText(info.getNickname());
        // A stored sex of 2 checks the woman button; any other value, including 0, checks the man
        // button. Either call triggers the group listener attached in initialize.
        if (info.getSex()==2){
            rb_woman_age.setChecked(true);
        }else {
            rb_man_age.setChecked(true);
        }
        // An empty age falls back to "0"; a stored "25" moves the bar to 25.
        seekbar_age.setProgress(Integer.parseInt(TextUtils.isEmpty(info.getAge())?"0":info.getAge()));
        // The empty-value fallbacks of 30 kg and 120 cm are the same values the OK check rejects,
        // so an untouched weight or height blocks saving.
        seekbar_weight.setProgress(Integer.parseInt(TextUtils.isEmpty(info.getWeight())?"30":info.getWeight()));
        seekbar_height.setProgress(Integer.parseInt(TextUtils.isEmpty(info.getHeight())?"120":info.getHeight()));

    }

    /**
     * The six plus and minus buttons each step their seek bar by one. OK validates the form and,
     * if it passes, hands the values to the presenter.
     */
    @OnClick({R.id.age_reduce, R.id.age_add, R.id.weight_reduce, R.id.weight_add, R.id.height_reduce, R.id.height_add, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.age_reduce:
                setSeekBarProgress(seekbar_age, "reduce");
                break;
            case R.id.age_add:
                setSeekBarProgress(seekbar_age, "add");
                break;
            case R.id.weight_reduce:
                setSeekBarProgress(seekbar_weight, "reduce");
                break;
            case R.id.weight_add:
                setSeekBarProgress(seekbar_weight, "add");
                break;
            case R.id.height_reduce:
                setSeekBarProgress(seekbar_height, "reduce");
                break;
            case R.id.height_add:
                setSeekBarProgress(seekbar_height, "add");
                break;
            case R.id.ok:
                // The name is trimmed first, so a name of only spaces counts as empty.
                String name  = et_username.getText().toString().trim();
                // Any unset field blocks the request and shows the more_info toast. For example, a
                // name with age 30, weight 30 and height 170 fails because the weight is still 30.
                // If the check passes, the presenter gets the five values plus four "0" strings.
                if (TextUtils.isEmpty(name) || mSax==0 || mAge==0 || mWeight==30 || mHeight==120){
                    ToastUtil.sw(getString(R.string.more_info), Toast.LENGTH_SHORT);
                }else {
                    //去设置
                    getPresenter().changeUserInfo(name, mSax, mAge,
                            mWeight, mHeight, "0", "0", "0", "0");
                }
                break;
        }
    }

    //加减一，不超出上下限
    private void setSeekBarProgress(IndicatorSeekBar indicatorSeekBar, String type) {
        // Reads the current position and moves it by one unless it already sits at the bound. With
        // max 100 and progress 100, "add" leaves it at 100; with progress 99, it becomes 100.
        int temp = indicatorSeekBar.getProgress();
        L.i("setSeekBarProgress", "\ntemp = "+temp);
        // Only "add" and "reduce" are handled; any other string leaves the bar unchanged.
        switch (type) {
            case "add":
                if (temp!=indicatorSeekBar.getMax())
                    indicatorSeekBar.setProgress(temp+1);
                break;
            case "reduce":
                if (temp!=indicatorSeekBar.getMin())
                    indicatorSeekBar.setProgress(temp-1);
                break;
        }
    }

    /**
     * Display callback for a saved profile. It stores the returned bean in preferences, routes on
     * the "message" extra, and then closes this screen.
     */
    @Override
    public void changeUserInfo(UserInfoBean data) {
        L.i("changeUserInfo", "changeUserInfo = "+data.toString());
        // The bean is written to preferences before any navigation, so the next screen can read
        // the new values.
        putSPUserInfo(data);
        // Only the exact string "login" opens NewHomeActivity; any other value, or no extra, just
        // closes this screen.
        if (!TextUtils.isEmpty(message)){    //从登录进入时跳转首页
            if ("login".equals(message)){
                GActHelper.startAct(getActivity(),NewHomeActivity.class);
            }

        }
        // Runs on every path, so this screen always closes after a save, whether or not a new
        // screen was started.
        AppMgr.getInstance().closeAct(getActivity());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onResume; events are no longer delivered once the screen
        // is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the dialogs are dismissed, so a 500 ms timer that fires after this point
        // returns without building a new dialog.
        isActivity = false;
        // All eleven dialog fields are passed, including any that were never created and are still
        // null.
        DiaLogUtils.dismissShowing(tipDia, cautionShowDia, remindShowDia, appraiseShowDia, gearDia,
                disconnectDia, downErrorDia, remindDialog, duostandRemindDialog, appraiseDialog,
                duostandAppraiseDialog);
    }

    /**
     * ble服务发过来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBleModel event) {
        // Event from the BLE service. Status 1 is a gear report and status 2 is a vibration or
        // alarm dialog request; any other status is ignored.
        L.i("onBleService", event.toString());
        switch (event.getStatus()) {
            case 1: //档位
                // Gear events are handled only while the screen is displayed; a paused screen
                // drops them.
                if (isDisPlay) {
                    L.i("onBleService", "gear1 = " + getSPUserInfo().getGear() + "gear2 = " + event.getGears());
                    // A null equipment list means no dialog; an empty list leads to no match.
                    List<BindBean> equipmentList = getSPUserInfo().getEquipment_name();
                    if (null!=equipmentList){
                        for (BindBean bean :equipmentList){
                            // A bean matches when its equipment_name equals the formatted MAC of
                            // the saved BLE device and its stored gear differs from the reported
                            // one. For example, stored "2" and reported 3 sets currentGears to 3
                            // and shows the gear dialog. A non-numeric stored gear throws
                            // NumberFormatException.
                            if (OtherUtils.handlerMacStr(getSPBleDevice().getMac()).equals(bean.getEquipment_name())&&
                                    Integer.parseInt(bean.getGear())!=event.getGears()){
                                currentGears = event.getGears();
                                // where 0 shows the dialog with sound and vibration, and where 1
                                // shows it silently. Any other where value shows nothing, although
                                // currentGears has already been updated.
                                if (event.getWhere()==0) {
                                    showCusGearDia(getActivity(), true);
                                }else if (event.getWhere()==1){
                                    showCusGearDia(getActivity(), false);
                                }
                            }
                        }
                    }
                }
                break;
            case 2://震动和报警
                if (isDisPlay) {
                    // Dialog types 5, 6 and 7 go to the caution, remind and appraise dialogs, with
                    // the same where rule as gear events; other types are ignored.
                    switch (event.getDialog_type()) {
                        //在线评估
                        case 5:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusCautionDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        //14天检测
                        case 6:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusRemindDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        //体侧评估
                        case 7:
                            if (event.getWhere() == 0) {
                                L.i("警示定时器", "8");
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), true);
                            } else if (event.getWhere() == 1) {
                                showCusAppraiseDia(event.getDialog_type(), event.getShow_type(), false);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }
    /*
       设备提示的dialog
     */
    public void showTipDia(int diaType, int typeMsg) {
        // Returns at once after onDestroy. Otherwise it plays sound and vibrates if those settings
        // are on, then builds and shows the device tip dialog.
        if (!isActivity) {
            return;
        }
        if (BaseSPManager.getVoice()) {
            BeeAndVibrateManager.playVoice(getContext());
        }
        if (BaseSPManager.getVibrate()) {
            BeeAndVibrateManager.vibrate(getContext(), 500);
        }
        // The new dialog replaces the reference in tipDia; an earlier tip dialog is not dismissed
        // here.
        tipDia = DiaLogUtils.showDeviceTipDia(getActivity(), diaType, typeMsg, new DiaLogUtils.OnMyDeviceTipListener() {
            @Override
            public void onLeftClick(DialogPlus dialog, int diaType, int typeMsg) {
                // For a gear tip (type 4) with a known gear, the left button sends the new gear
                // for the formatted MAC. After that succeeds, it reloads the user info, saves it
                // and shows the gears_error3 toast. The dialog closes right away, without waiting
                // for either request.
                if (diaType == 4&&currentGears!=0) {
                    //档位
                    RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears+"")
                            .compose(new NetworkTransformer<String>(UserInfoActivity.this))
                            .subscribe(new RxCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // The reload starts only inside the first request's onSuccess,
                                    // so a failed gear change never refreshes the stored user
                                    // info.
                                    RetrofitClient.getHttpServices().getUserInfo()
                                            .compose(new NetworkTransformer<UserInfoBean>(UserInfoActivity.this,false))
                                            .subscribe(new RxCallback<UserInfoBean>() {
                                                @Override
                                                public void onSuccess(UserInfoBean data) {
                                                    putSPUserInfo(data);
                                                    ToastUtil.sw(getString(R.string.gears_error3),Toast.LENGTH_SHORT);
                                                }
                                            });

                                }
                            });
                }
                dialog.dismiss();
            }
            @Override
            public void onRightClick(DialogPlus dialog, int diaType, int typeMsg) {
                // The right button opens a screen chosen by dialog type: 4 opens gear settings, 5
                // opens the health guide with a mapped page, and 7 opens health guide page "6".
                // Any other type only closes the dialog.
                switch (diaType) {
                    case 4:
                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                        break;
                    case 5:
                        int type = 0;
                        // The message code maps 8 to 4, 9 to 5 and 10 to 6; any other code leaves
                        // type at 0, so the guide receives "0".
                        switch (typeMsg) {
                            case 8:
                                type = 4;
                                break;
                            case 9:
                                type = 5;
                                break;
                            case 10:
                                type = 6;
                                break;
                        }
                        GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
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

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, both event handlers ignore incoming events.
        isDisPlay = false;
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume and before registration, so events delivered once
        // registered are not dropped as "not displayed".
        isDisPlay = true;
        super.onResume();
        // The check is needed because registering the same subscriber twice makes EventBus throw;
        // onStop is where the subscriber is removed again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Dismisses any gear dialog now, then after 500 ms on the main thread builds a fresh
     * CustomDialog from the activity passed in. The left button uses the same
     * gear-change-then-reload sequence as showTipDia; the right button opens gear settings.
     */
    public void showCusGearDia(final Activity act, final boolean isLight) {
        if (null != gearDia && gearDia.isShowing()) {
            L.i("dismiss", "key = value");
            gearDia.dismiss();
            gearDia = null;
        }
        // The timer is never disposed, so it fires even after the screen is gone; the isActivity
        // check at its start covers that case.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        if (!isActivity) {
                            return;
                        }
                        // If two gear events arrive within 500 ms, each starts its own timer, and
                        // the later one dismisses the dialog the earlier one built before
                        // replacing it.
                        if (null != gearDia && gearDia.isShowing()) {
                            gearDia.dismiss();
                        }
                        // isLight only decides sound and vibration; the dialog itself is built and
                        // shown either way.
                        if (isLight) {
                            if (BaseSPManager.getVoice()) {
                                BeeAndVibrateManager.playVoice(getContext());
                            }
                            if (BaseSPManager.getVibrate()) {
                                BeeAndVibrateManager.vibrate(getContext(), 500);
                            }
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(act);
                        gearDia = builder
                                .setCustomGearListener(new CustomDialog.OnCustomGearListener() {
                                    @Override
                                    public void onLeftClick(Dialog dia) {
                                        // A currentGears of 0 skips the network calls, and the
                                        // left button then only closes the dialog.
                                        if (currentGears != 0) {
                                            //档位
                                            RetrofitClient.getHttpServices().changeGear(OtherUtils.handlerMacStr(getSPBleDevice().getMac()), currentGears + "")
                                                    .compose(new NetworkTransformer<String>(UserInfoActivity.this))
                                                    .subscribe(new RxCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String data) {

                                                            RetrofitClient.getHttpServices().getUserInfo()
                                                                    .compose(new NetworkTransformer<UserInfoBean>(UserInfoActivity.this, false))
                                                                    .subscribe(new RxCallback<UserInfoBean>() {
                                                                        @Override
                                                                        public void onSuccess(UserInfoBean data) {
                                                                            putSPUserInfo(data);
                                                                            ToastUtil.sw(getString(R.string.gears_error3), Toast.LENGTH_SHORT);
                                                                        }
                                                                    });

                                                        }
                                                    });
                                        }
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia) {
                                        GActHelper.startAct(getContext(), GearsSettingActivity.class);
                                        dia.dismiss();
                                    }
                                }).create();
                        // A freshly created dialog is normally not yet showing, so show runs on
                        // the usual path.
                        if (!gearDia.isShowing()) {
                            gearDia.show();
                        }
                    }
                });
    }

    /**
     * Same delayed-build pattern as the gear dialog, using CustomTipDialog with the given type and
     * message. The left button only closes it; the right button opens a health guide page.
     */
    public void showCusCautionDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (null != cautionShowDia && cautionShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            cautionShowDia.dismiss();
            cautionShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        if (!isActivity) {
                            return;
                        }
                        // A type-5 request with message 0 shows nothing, even though any earlier
                        // caution dialog was already dismissed before the timer started.
                        if (diaType == 5&&typeMsg==0) {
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
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int diaType, int typeMsg) {
                                        // Here message 8 opens guide page 5 and message 9 opens
                                        // page 4, which is the reverse of showTipDia's mapping.
                                        // Message 10 still opens page 6, and other codes open "0".
                                        switch (diaType) {
                                            case 5:
                                                int type = 0;
                                                switch (typeMsg) {
                                                    case 8:
                                                        type = 5;
                                                        break;
                                                    case 9:
                                                        type = 4;
                                                        break;
                                                    case 10:
                                                        type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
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
     * Same structure and page mapping as showCusCautionDia, but it keeps its dialog in
     * remindShowDia. onBleService sends dialog type 6 here.
     */
    public void showCusRemindDia(final int diaType, final int typeMsg, final boolean isLight) {
        if (!isActivity) {
            return;
        }
        if (null != remindShowDia && remindShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            remindShowDia.dismiss();
            remindShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        if (!isActivity) {
                            return;
                        }
                        if (diaType == 5&&typeMsg==0) {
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
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int diaType, int typeMsg) {
                                        switch (diaType) {
                                            case 5:
                                                int type = 0;
                                                switch (typeMsg) {
                                                    case 8:
                                                        type = 5;
                                                        break;
                                                    case 9:
                                                        type = 4;
                                                        break;
                                                    case 10:
                                                        type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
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
     * 体侧评估弹窗
     */
    public void showCusAppraiseDia(final int diaType, final int typeMsg, final boolean isLight) {
        // Same structure and page mapping as showCusCautionDia, keeping its dialog in
        // appraiseShowDia. onBleService sends dialog type 7 here.
        if (!isActivity) {
            return;
        }
        if (null != appraiseShowDia && appraiseShowDia.isShowing()) {
            L.i("dismiss", "key = value");
            appraiseShowDia.dismiss();
            appraiseShowDia = null;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long data) {
                        if (!isActivity) {
                            return;
                        }
                        if (diaType == 5&&typeMsg==0) {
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
                                    public void onLeftClick(Dialog dia) {
                                        dia.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(Dialog dia, int diaType, int typeMsg) {
                                        switch (diaType) {
                                            case 5:
                                                int type = 0;
                                                switch (typeMsg) {
                                                    case 8:
                                                        type = 5;
                                                        break;
                                                    case 9:
                                                        type = 4;
                                                        break;
                                                    case 10:
                                                        type = 6;
                                                        break;
                                                }
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, type + "");
                                                break;
                                            case 7:
                                                GActHelper.startAct(getContext(), HealthGuideActivity.class, 6 + "");
                                                break;
                                        }
                                        dia.dismiss();
                                    }
                                }).create();
                        if (!appraiseShowDia.isShowing()) {
                            L.i("isShowing", "key = value");
                            appraiseShowDia.show();
                        }
                    }
                });
    }


    /**
     * 公共eventBus回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean event) {
        // This handler shares its name with the BLE handler; EventBus picks between them by the
        // event's class. Each handled code shows its dialog only while the activity is alive and
        // displayed.
        switch (event.getCode()) {
            case 10004:   //连接错误
                if (isActivity && isDisPlay) {
                    showDownErrorDia();
                }
                break;
            case 10005://14天检测提醒，第一次显示没有预估左右背立卡提醒
                if (isActivity && isDisPlay) {
                    showTableRemindDia();
                }
                break;
            case 10006://体测评估，第一次显示没有预估左右背立卡提醒
                if (isActivity && isDisPlay) {
                    // getData must hold a Double. A null value throws NullPointerException when it
                    // is unboxed into the double parameter, and any other type throws
                    // ClassCastException; code 10020 has the same rule.
                    showTableAppraiseDia((Double) event.getData());
                }
                break;
            case 10020://体测评估，第一次显示预估左右背立卡提醒
                if (isActivity && isDisPlay) {
                    showDuostandAppraiseDialog((Double) event.getData());
                }
                break;
            case 10021://14天检测提醒，第一次显示预估左右背立卡提醒
                if (isActivity && isDisPlay) {
                    // Here getData must be a String; it is the MAC that the remind dialog later
                    // posts back as code 10027.
                    showDuostandRemindDia((String) event.getData());
                }
                break;
            case 10028:  //断开连接时候的提醒
                if (isActivity && isDisPlay) {
                    showDisconnectDia();
                }
                break;
            default:
                break;
        }
    }

    public void showDisconnectDia() {
        // The first call obtains the dialog from DiaLogUtils.showDownErrorDialog and makes no show
        // call itself. Later calls reuse that one instance and show it again only if it is hidden.
        if (null == disconnectDia) {
            disconnectDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.disconnect_reminder));
        } else {
            if (!disconnectDia.isShowing()) {
                disconnectDia.show();
            }
        }
    }

    public void showDownErrorDia() {
        // Same create-once, re-show-later pattern as showDisconnectDia, with the download-error
        // text instead of the disconnect text.
        if (null == downErrorDia) {
            downErrorDia = DiaLogUtils.showDownErrorDialog(getContext(), getString(R.string.table_conn_dialog_title), getString(R.string.down_error_dialog_text));
        } else {
            if (!downErrorDia.isShowing()) {
                downErrorDia.show();
            }
        }
    }

    /**
     * create remind dialog，第一次显示没有预估左右背立卡提醒
     */
    public void showTableRemindDia() {
        // Created once and reused; its button listener does nothing, so each button's effect
        // depends only on the dialog class.
        if (null == remindDialog) {
            remindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.table_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean isCancel) {
                }
            });
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
        }
    }

    /**
     * create appraise dialog 体测评估，第一次显示没有预估左右背立卡提醒
     */
    public void showTableAppraiseDia(double score) {
        // Unlike the remind dialogs, this one is rebuilt on every call, because the score text
        // changes. Any visible copy is dismissed first so two score dialogs never stack.
        if (appraiseDialog != null && appraiseDialog.isShowing()) {
            appraiseDialog.dismiss();
        }
        appraiseDialog = DiaLogUtils.showTableAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new TableAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(TableAppraiseDialog dialog, boolean isCancel) {
            }
        });
        // The null check guards against the helper returning no dialog; show runs only if the
        // helper has not already shown it.
        if (null != appraiseDialog && !appraiseDialog.isShowing()) {
            appraiseDialog.show();
        }
    }

    /**
     * 体测评估，第一次显示预估左右背立卡提醒
     */
    public void showDuostandAppraiseDialog(double score) {
        // Same rebuild-on-every-call pattern as showTableAppraiseDia, using DuostandAppraiseDialog
        // for the same score value.
        if (duostandAppraiseDialog != null && duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.dismiss();
        }
        duostandAppraiseDialog = DiaLogUtils.showDuostandAppraiseDialog(getContext(), getString(R.string.table_detail_text_2), score, new DuostandAppraiseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(DuostandAppraiseDialog dialog, boolean isCancel) {
            }
        });
        if (null != duostandAppraiseDialog && !duostandAppraiseDialog.isShowing()) {
            duostandAppraiseDialog.show();
        }
    }

    /**
     * The latest MAC passed to showDuostandRemindDia. The dialog's listener reads this field
     * instead of the method parameter, because the listener is created only once.
     */
    String duostandRemindMac;

    /**
     * create remind dialog，第一次显示预估左右背立卡提醒
     */
    public void showDuostandRemindDia(final String mac) {
        // The field is updated before the create-or-reuse branch, so confirming a reused dialog
        // posts the MAC from the most recent event, not the first one.
        duostandRemindMac = mac;
        if (null == duostandRemindDialog) {
            duostandRemindDialog = DiaLogUtils.showTableRemindDialog(getContext(), getString(R.string.table_remind_text), getString(R.string.duostand_remind_dialog_text), new TableRemindDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(TableRemindDialog dialog, boolean isCancel) {
                    // Only the confirm button (isCancel false) posts code 10027 with the MAC;
                    // cancelling posts nothing.
                    if (!isCancel) {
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
