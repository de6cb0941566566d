/*
 * Registration screen: the user enters an email, requests a security code, types a password twice
 * and must tick the terms checkbox before submitting. Button taps go through onClick, which
 * validates input and hands requests to RegistPresenter. The presenter calls back getSecurityCode
 * to start a 60-second resend countdown, or regist to save the returned user and move on. The
 * countdown shares the disposable, delay and isAct fields with onDestroy, which stops the timer
 * when the screen goes away.
 */
package com.rj.lianyou.ui.regist;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.healthGuide.HealthGuideActivity;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class RegistActivity extends ToolbarActivity<RegistPresenter> implements RegistContract.Display {

    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;

    @BindView(R.id.email)
    EditText et_email;

    @BindView(R.id.security)
    EditText et_security;

    @BindView(R.id.get_security)
    TextView tv_get_security;

    @BindView(R.id.input_pwd)
    EditText et_input_pwd;

    @BindView(R.id.input_pwd_again)
    EditText et_input_pwd_again;

    @BindView(R.id.regist)
    TextView tv_regist;
    @BindView(R.id.ser_pro)
    TextView ser_pro;
    @BindView(R.id.yinsi_pro)
    TextView yinsi_pro;

    @BindView(R.id.mIvSeePwd)
    AppCompatImageView mIvSeePwd;

    @BindView(R.id.checkbox_true)
    CheckBox checkbox_true;

    @BindView(R.id.textviewyes)
    TextView textviewyes;

    Disposable disposable = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        TextView textView = mToolbar.getTitleTextView();
        // Lets the title wrap onto several lines instead of being cut to one.
        textView.setSingleLine(false);
        mToolbar.setTitle(getString(R.string.regist_title));
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initialize() {
        // Language codes 2 to 5 get a smaller register button font; code 4 also shrinks the
        // security-code field and its button. Any other value leaves the layout sizes unchanged.
        int language = BaseSPManager.getLanguage();
        if (language == 2 || language == 3 || language == 4 || language == 5) {
            tv_regist.setTextSize(14);
        }
        if (language == 4) {
            et_security.setTextSize(12);
            tv_get_security.setTextSize(10);
        }
    }

    @Override
    public RegistPresenter createPresenter() {
        return new RegistPresenter();
    }

    /**
     * Cleared in onDestroy; countdown ticks check it so they stop touching views once the screen
     * is being destroyed.
     */
    boolean isAct = true;

    @OnClick({R.id.textviewyes, R.id.mIvSeePwd, R.id.yinsi_pro, R.id.ser_pro, R.id.regist, R.id.get_security})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist:
                // Registration goes ahead only when the terms checkbox is ticked; otherwise an
                // error toast is shown and no field is checked.
                if (checkbox_true.isChecked() ) {
                    judgeInput();
                }else{
                    ToastUtil.sw(getString(R.string.hint_login), R.drawable.error);
                }
                break;
            case R.id.get_security://获取验证码
                // Only the trimmed email's emptiness is checked here. The presenter is asked for a
                // code of type 1, and the countdown starts only when its success callback arrives.
                String s = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.sw(getString(R.string.hint_email), 0);
                    return;
                }
                getPresenter().getSecurityCode(s, 1);
                break;
            case R.id.mIvSeePwd:
                changeSeePwd(view);
                break;
            case R.id.ser_pro:
                GActHelper.startAct(getContext(), HealthGuideActivity.class,"1");
                break;
            case R.id.yinsi_pro:
                GActHelper.startAct(getContext(), HealthGuideActivity.class,"2");
                break;
            // Tapping the label beside the checkbox flips its state, so the label works as part of
            // the checkbox.
            case R.id.textviewyes:
                checkbox_true.setChecked(!checkbox_true.isChecked());
                break;
        }
    }

    /**
     * The eye icon's selected state records visibility: each tap flips it, with selected showing
     * both password fields in plain text and unselected masking them again. Both fields always
     * change together.
     */
    private void changeSeePwd(View view) {
        boolean b = !view.isSelected();
        view.setSelected(b);
        et_input_pwd.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        et_input_pwd.setSelection(et_input_pwd.getText().length());
        et_input_pwd_again.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        et_input_pwd_again.setSelection(et_input_pwd_again.getText().length());
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: email, code,
     * password, repeated password, then equality. Values are trimmed first, so "abc " and "abc"
     * count as the same password, and the trimmed value is the one sent.
     */
    private void judgeInput() {
        String regname = et_email.getText().toString().trim();
        String seccode = et_security.getText().toString().trim();
        String pwd = et_input_pwd.getText().toString().trim();
        String pwd_again = et_input_pwd_again.getText().toString().trim();

        if (TextUtils.isEmpty(regname)) {
            ToastUtil.sw(getString(R.string.hint_email), 0);
            return;
        } else if (TextUtils.isEmpty(seccode)) {
            ToastUtil.sw(getString(R.string.hint_security_code), 0);
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.sw(getString(R.string.hint_pwd), 0);
            return;
        } else if (TextUtils.isEmpty(pwd_again)) {
            ToastUtil.sw(getString(R.string.hint_pwd), 0);
            return;
        } else if (!pwd.equals(pwd_again)) {
            ToastUtil.sw(getString(R.string.pwd_none_same), 0);
            return;
        }
        getPresenter().regist(regname, seccode, pwd);
    }

    /**
     * Called by the presenter once the code request succeeds.
     */
    @Override
    public void getSecurityCode() {
        countDown();
    }

    @Override
    public void regist(UserInfoBean bean) {
        // Stores the returned user through the inherited putSPUserInfo, then opens the profile
        // screen with request code 10086 and extra "login", then closes this screen through
        // AppMgr.
        putSPUserInfo(bean);
        GActHelper.startActForResult(getContext(), UserInfoActivity.class, 10086, "login");
        AppMgr.getInstance().closeAct(getActivity());
    }

    /**
     * Seconds left on the resend countdown; reset to 60 when it reaches zero.
     */
    int delay = 60;

    private void countDown() {
        // The button is disabled before the running-timer check, so a repeated call while counting
        // keeps it disabled and does not start a second timer.
        tv_get_security.setEnabled(false);
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // Shows the starting value at once, since the first interval tick arrives only after one
        // second.
        tv_get_security.setText(delay + "s");
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (isAct) {
                            // Example: the ticks show 59s, 58s and so on. The sixtieth tick
                            // reaches 0, resets delay to 60, stops the timer and restores the
                            // button's label and enabled state.
                            delay--;
                            tv_get_security.setText(delay + "s");
                            if (delay == 0) {
                                delay = 60;
                                disposable.dispose();
                                tv_get_security.setEnabled(true);
                                tv_get_security.setText(getString(R.string.get_security_code));
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Set before disposal so no later tick updates views from this point on.
        isAct = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
