/*
 * Settings screen that shows the current language and two saved switches. Row taps open other
 * activities, send an account-cancellation request or ask to confirm logout. initialize reads the
 * language from the host NewHomeActivity and the voice and vibrate flags from BaseSPManager, and
 * each switch change is written straight back. The cancellation request runs on a ThreadSenPost
 * with code 2, and its reply arrives in handlershow. While registered with EventBus, the fragment
 * also relabels its rows on a language event and changes their font on two font events.
 */
package com.rj.lianyou.ui2.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.orhanobut.dialogplus.DialogPlus;
import com.rj.lianyou.R;
import com.rj.lianyou.bean2.EventBusBean;
import com.rj.lianyou.ui.ChangeLanguageActivity;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui2.activity.ChangeEmailActivity;
import com.rj.lianyou.ui2.activity.ChangePasswordActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.ui4.ThreadSenPost;
import com.rj.lianyou.ui4.activity.CancellationActivity;
import com.rj.lianyou.utils.DiaLogUtils;
import com.rj.lianyou.utils.OtherUtils;
import com.rj.lianyou.utils.TypeFaceUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.base.BaseFragment;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment {

    TextView tvSetting1;
    TextView tvSetting2;
    TextView tvSetting3;
    TextView tvSetting4;
    TextView tvSetting5;
    TextView tvSetting6;
    TextView tvSetting7;
    TextView tvSetting8;
    TextView tvLanguage;
    SwitchButton sbVoice;
    SwitchButton sbVibrate;
    LinearLayout llUserInfo;
    LinearLayout llChangeEmail;
    LinearLayout llChangePassword;
    LinearLayout llUserProtocol;
    TextView tvLogout;
    LinearLayout llChangeLanguage;
    LinearLayout llVoice;
    LinearLayout llVibrate;
    LinearLayout licancellation;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initialize() {
        // Casts the host, so the fragment works only inside NewHomeActivity. Codes 1 to 5 pick a
        // label; any other value leaves tvLanguage as laid out.
        switch (((NewHomeActivity) getActivity()).getLanguage()) {
            case 1:
                tvLanguage.setText(getString(R.string.chinese));
                break;
            case 2:
                tvLanguage.setText(getString(R.string.english));
                break;
            case 3:
                tvLanguage.setText(getString(R.string.japanese));
                break;
            case 4:
                tvLanguage.setText(getString(R.string.spanish));
                break;
            case 5:
                tvLanguage.setText(getString(R.string.korean));
                break;
        }
        boolean voice = BaseSPManager.getVoice();
        boolean vibrate = BaseSPManager.getVibrate();

        // The checked states are set before the listeners are attached, so restoring the stored
        // values does not write them back.
        sbVoice.setChecked(voice);
        sbVibrate.setChecked(vibrate);
        sbVoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BaseSPManager.setVoice(isChecked);
            }
        });
        sbVibrate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BaseSPManager.setVibrate(isChecked);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.licancellation: {
                // Only starts the request; success or failure is reported later by handlershow.
                new ThreadSenPost(handlershow, 2).start();
                break;
            }
            case R.id.llUserInfo: {
                GActHelper.startAct(getActivity(), UserInfoActivity.class);
                break;
            }
            case R.id.llChangeEmail:
                GActHelper.startAct(getActivity(), ChangeEmailActivity.class);
                break;
            case R.id.llChangeLanguage:
                GActHelper.startAct(getActivity(), ChangeLanguageActivity.class);
                break;
            case R.id.llChangePassword:
                GActHelper.startAct(getActivity(), ChangePasswordActivity.class);
                break;
            case R.id.llUserProtocol:
                // Passes "2" as the string argument to HealthGuideActivity, as the image taps in
                // IntroFragment do with their own values.
                GActHelper.startAct(getContext(), HealthGuideActivity.class, "2");
                break;
            case R.id.tvLogout:
                // The left button, labelled yes, logs out; the right button, labelled none, only
                // closes the dialog.
                DiaLogUtils.showTipDia(getActivity(), getString(R.string.logout), getString(R.string.logout_msg), getString(R.string.yes), getString(R.string.none),
                        new DiaLogUtils.OnMyTipDiaListener() {
                            @Override
                            public void onLeftClick(DialogPlus dialog, View view) {
                                // Disconnects the device stored under "ble_device" and removes the
                                // saved "userinfo". It then opens LoginActivity and finally closes
                                // the tracked activities.
                                BleManager.getInstance().disconnect(getSPBleDevice());
                                SPUtil.remove("userinfo");
                                GActHelper.startAct(getActivity(), LoginActivity.class);
                                AppMgr.getInstance().closeAllActs();
                            }

                            @Override
                            public void onRightClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Handles the cancellation reply. Status 1 shows a success toast; otherwise the server's
     * "info" text is shown with an error icon. Any exception, including a missing field, is
     * shown as an error toast.
     */
    Handler handlershow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String val = data.getString("data");
            try {
                JSONObject jsonObject = new JSONObject(val);
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    ToastUtil.sw(getString(R.string.Cancellation_success), 0);
                    GActHelper.startAct(getActivity(), CancellationActivity.class);
                } else {
                    String info = jsonObject.getString("info");
                    ToastUtil.sw(info, R.drawable.error);
                }
            } catch (Exception e) {
                ToastUtil.sw(e.toString(), R.drawable.error);
            }
        }
    };

    /**
     * Static, with no fragment state: returns whatever OtherUtils holds under "ble_device".
     */
    public static BleDevice getSPBleDevice() {
        BleDevice bleDevice = OtherUtils.getParcelable("ble_device");
        return bleDevice;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the screen returns. The check keeps EventBus from throwing on a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy, not in onPause, means events keep arriving while the
        // fragment is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleService(EventBusBean eventBusBean) {
        // Codes other than the three below are ignored.
        switch (eventBusBean.getCode()) {
            //语言切换
            case 10007:
                // Reloads every label from resources so the text follows the newly chosen
                // language.
                resetViews();
                break;
            case 10018: {
                //字体变化
                Typeface typeface = Typeface.create("monospace", Typeface.NORMAL);
                // Only the eight row titles and the language label change to monospace; tvLogout
                // keeps its font.
                tvSetting1.setTypeface(typeface);
                tvSetting2.setTypeface(typeface);
                tvSetting3.setTypeface(typeface);
                tvSetting4.setTypeface(typeface);
                tvSetting5.setTypeface(typeface);
                tvSetting6.setTypeface(typeface);
                tvSetting7.setTypeface(typeface);
                tvSetting8.setTypeface(typeface);
                tvLanguage.setTypeface(typeface);
                break;
            }
            case 10017: {
                //字体变化
                TypeFaceUtils.replaceFont(getActivity(), "fonts/NanumSquare_acR.ttf");
                break;
            }
        }
    }

    /**
     * Repeats the language switch from initialize, so a change to one must be copied to the other.
     * The switch buttons keep their checked state.
     */
    private void resetViews() {
        tvSetting1.setText(getString(R.string.personal_info));
        tvSetting2.setText(getString(R.string.setting_frag_email));
        tvSetting3.setText(getString(R.string.language));
        switch (((NewHomeActivity) getActivity()).getLanguage()) {
            case 1:
                tvLanguage.setText(getString(R.string.chinese));
                break;
            case 2:
                tvLanguage.setText(getString(R.string.english));
                break;
            case 3:
                tvLanguage.setText(getString(R.string.japanese));
                break;
            case 4:
                tvLanguage.setText(getString(R.string.spanish));
                break;
            case 5:
                tvLanguage.setText(getString(R.string.korean));
                break;
        }
        tvSetting4.setText(getString(R.string.voice));
        tvSetting5.setText(getString(R.string.vibrate));
        tvSetting6.setText(getString(R.string.change_password_title));
        tvSetting7.setText(getString(R.string.setting_frag_protocol));
        tvSetting8.setText(getString(R.string.cancellationusername));
        tvLogout.setText(getString(R.string.logout));
    }
}
