/*
 * Password-reset screen where the user enters an email, requests a verification code, then enters
 * the code and a new password twice and submits. ForgetActivity_ViewBinding routes clicks on both
 * buttons to onClick. onClick validates the input and hands the request to ForgetPresenter. The
 * presenter calls back getSecurityCode() or findPwd() only when a request succeeds.
 * getSecurityCode() starts a 60-second countdown on the code button, driven by an RxJava interval
 * whose Disposable is kept in a field and disposed in onDestroy.
 */
package com.rj.lianyou.ui.forgetPwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.network.RxCallback;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ForgetActivity extends ToolbarActivity<ForgetPresenter> implements
    ForgetContract.Display {
    /**
     * View fields are assigned directly by ForgetActivity_ViewBinding and nulled in its unbind, so
     * they must stay visible to that class.
     */
    BaseToolbar mToolbar;
    EditText et_email;
    EditText et_security;
    TextView tv_get_security;
    EditText et_input_pwd;
    EditText et_input_pwd_again;
    TextView tv_submit;
    /**
     * Subscription of the running countdown; null until the first countdown starts, checked by
     * countDown to avoid a second timer, and disposed in onDestroy.
     */
    Disposable disposable = null;
    /**
     * Seconds left on the code button; decremented once per tick and reset to 60 when it reaches
     * 0.
     */
    int delay = 60;//剩余时间
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.text));
        mToolbar.setBackButton(R.drawable.back);
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.forget_pwd_title));
        mToolbar.setTitleTextColor(-1);
    }

    @Override
    public ForgetPresenter createPresenter() {
        return new ForgetPresenter();
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so its ticks no longer update tv_get_security after the screen is
        // destroyed.
        if(disposable != null){
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initialize() {
      // language is inherited; when it equals 4, the code field and code button get smaller text
      // sizes.
      if(language == 4){
          et_security.setTextSize(12);
          tv_get_security.setTextSize(10);
      }
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    /**
     * Handles both the get-code button and the submit button, switching on the clicked view's id.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.get_security:
                // A code request needs only the email; an empty or whitespace-only email shows a
                // hint toast and sends nothing.
                String email  = et_email.getText().toString().trim();
                if(TextUtils.isEmpty(email)) {
                    ToastUtil.sw(getString(R.string.hint_email), Toast.LENGTH_SHORT);
                    return;
                }
                // Passes 2 as the type argument; on success the presenter calls getSecurityCode(),
                // which starts the countdown.
                getPresenter().getSecurityCode(email,2);
                break;
            case R.id.submit:
                judgeInput();
                break;
        }
    }

    /**
     * 校验输入值
     */
    private void judgeInput(){
        // All four values are trimmed, so whitespace-only input counts as empty, and spaces around
        // a password are dropped before comparing and sending. Checks run in field order and stop
        // at the first empty field.
        String email  = et_email.getText().toString().trim();
        String security  = et_security.getText().toString().trim();
        String pwd  = et_input_pwd.getText().toString().trim();
        String pwd_again  = et_input_pwd_again.getText().toString().trim();
        if(TextUtils.isEmpty(email)){
            ToastUtil.sw(getString(R.string.hint_email),Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(security)){
            ToastUtil.sw(getString(R.string.hint_security_code),Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            ToastUtil.sw(getString(R.string.hint_pwd),Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(pwd_again)){
            ToastUtil.sw(getString(R.string.hint_pwd),Toast.LENGTH_SHORT);
            return;
        }
        // Reached only when both password fields are non-empty; for example, "abc1" and "abc2"
        // show the mismatch toast and send no request.
        if(!pwd.equals(pwd_again)){
            ToastUtil.sw(getString(R.string.pwd_none_same),Toast.LENGTH_SHORT);
            return;
        }
        getPresenter().findPwd(email,security,pwd);
    }

    /**
     * Called by the presenter only after the code request succeeds, so a failed request never
     * starts the countdown.
     */
    @Override
    public void getSecurityCode() {
        countDown();
    }

    /**
     * Called after the reset succeeds; shows a success toast and closes this activity through
     * AppMgr.
     */
    @Override
    public void findPwd() {
        ToastUtil.sw(getString(R.string.change_pwd_success),Toast.LENGTH_SHORT);
        AppMgr.getInstance().closeAct(getActivity());
    }

    private void countDown(){
        // The button is disabled before the running-timer check, so it stays disabled even when
        // the method returns early.
        tv_get_security.setEnabled(false);
        // A live subscription means a timer is already ticking; starting another would decrement
        // delay twice per second.
        if(disposable != null && !disposable.isDisposed()){
            return;
        }
        // Shows the starting value at once, because the first interval tick arrives one second
        // later.
        tv_get_security.setText(delay + "s");
        // observeOn moves each tick to the main thread so the TextView can be updated from
        // onSuccess.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxCallback<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Keeping the Disposable lets the zero check and onDestroy stop the timer.
                disposable = d;
            }

            @Override
            public void onSuccess(Long ct) {
                // Example: starting from 60, the first tick shows "59s". On the 60th tick delay is
                // 0, so it resets to 60, the timer is disposed, and the button is re-enabled with
                // its original label.
                delay--;
                tv_get_security.setText(delay + "s");
                if(delay == 0){
                    delay = 60;
                    disposable.dispose();
                    tv_get_security.setEnabled(true);
                    tv_get_security.setText(getString(R.string.get_security_code));
                }
            }
        });
    }
}
