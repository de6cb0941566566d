/*
 * Login screen. Users can sign in with email and password, or through WeChat, Facebook or LinkedIn
 * via the UMShare API. Email login goes to LoginPresenter.loginEmail. A third-party login first
 * fetches the platform profile, then sends its uid and screen name to LoginPresenter.loginThird.
 * Both success callbacks store the user, set the JPush alias and leave this screen: if sex is
 * still 0 they open the user-info editor, otherwise the home screen. If a user is already stored
 * when the screen initializes, it skips straight to home.
 */
package com.rj.lianyou.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.app.MyApp;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.bean.UserInfoBean;
import com.rj.lianyou.network.ShowDialogOk;
import com.rj.lianyou.network.api.OnCallbackclickView;
import com.rj.lianyou.service.MyService;
import com.rj.lianyou.ui.UserInfo.UserInfoActivity;
import com.rj.lianyou.ui.forgetPwd.ForgetActivity;
import com.rj.lianyou.ui.regist.RegistActivity;
import com.rj.lianyou.ui2.activity.NewHomeActivity;
import com.rj.lianyou.utils.LocationUtils;
import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.TimeUtils;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Also acts as the UMAuthListener that receives the outcome of every third-party profile request.
 */
public class LoginActivity extends ToolbarActivity<LoginPresenter> implements LoginContract.Display, UMAuthListener {
    EditText et_email;
    EditText et_password;
    TextView tv_forget_pwd;
    AppCompatImageView mIvSeePwd;
    TextView tv_login;
    TextView tv_login_fresco;
    TextView tv_login_linkin;
    TextView tv_login_wechat;
    TextView tv_go_regist;
    ImageView image_logo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initToolbar() {
    }

    private LocationManager lm;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int LOCATION_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getMyApp();
        // Sets up the UM SDK that getThirdUserInfo and onActivityResult rely on.
        MyApp.initUM();
    }

    private void quanxian() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the user is sent to the system location settings instead of being asked
        // for permission.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // The permission request is only made after the user accepts the ShowDialogOk
                // dialog; if they decline, nothing is requested.
                new ShowDialogOk(this, new OnCallbackclickView() {
                    @Override
                    public void CallbackClickView(boolean chickView) {
                        if (chickView) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
                        }
                    }
                }).show();
            } else {
                getBaiDuLocation();
            }

        } else {
            Log.e("BRG", "系统检测到未开启GPS定位服务");
            Toast.makeText(this, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1315);

        }
    }

    public void getBaiDuLocation() {
        LocationUtils.getInstance(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode) {
            case LOCATION_CODE:
                // Only the first result is checked; an empty array, as when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getBaiDuLocation();
                }
                break;
        }
    }

    @Override
    protected void initialize() {

        // The Facebook button stays hidden until the current time passes this parsed cutoff.
        long showTime = TimeUtils.str2Time("2018/8/9", "yyyy/MM/dd");
        L.i("facebook" , "隐藏时间 = " + System.currentTimeMillis() + "\n" +
                "显示时间 = " + showTime);

        if (System.currentTimeMillis() < showTime) {
            tv_login_fresco.setVisibility(View.GONE);
        }

        // Language 1 loads logo_cn and languages 2 to 5 load logo_cs; any other value leaves
        // image_logo unchanged.
        switch (BaseSPManager.getLanguage()) {
            case 1:
                Glide.with(getContext()).load(R.drawable.logo_cn).dontAnimate().into(image_logo);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                Glide.with(getContext()).load(R.mipmap.logo_cs).dontAnimate().into(image_logo);
                break;
        }

        UserInfoBean user = getSPUserInfo();
        if (user != null)
            JPushInterface.setAlias(getContext(), user.getUser_id(), user.getUser_id() + "");
        // A stored user counts as already logged in, so the screen goes straight to home and
        // closes itself.
        if (user != null) {
            GActHelper.startAct(getActivity(), NewHomeActivity.class);
            AppMgr.getInstance().closeAct(getActivity());
        }


    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void loginEmail(UserInfoBean userInfoBean) {
        // The user id serves as both the JPush sequence number and, as a string, the alias.
        JPushInterface.setAlias(getContext(), userInfoBean.getUser_id(), userInfoBean.getUser_id() + "");
        putSPUserInfo(userInfoBean);
        // Sex 0 sends the user to UserInfoActivity with request code 10086 and the "login" extra
        // so the profile can be completed; otherwise the user goes home. The login screen is
        // closed in both cases.
        if (userInfoBean.getSex() == 0)
            GActHelper.startActForResult(getContext(), UserInfoActivity.class, 10086, "login");
        else
            GActHelper.startAct(getActivity(), NewHomeActivity.class);
        AppMgr.getInstance().closeAct(getActivity());

    }

    @Override
    public void loginThird(UserInfoBean userInfoBean) {
        // Same flow as loginEmail, for users who signed in through a third-party platform.
        JPushInterface.setAlias(getContext(), userInfoBean.getUser_id(), userInfoBean.getUser_id() + "");
        putSPUserInfo(userInfoBean);
        if (userInfoBean.getSex() == 0)
            GActHelper.startActForResult(getContext(), UserInfoActivity.class, 10086, "login");
        else
            GActHelper.startAct(getActivity(), NewHomeActivity.class);
        AppMgr.getInstance().closeAct(getActivity());
    }

    /**
     * 点击眼睛切换密码显示和隐藏
     */
    private void changeSeePwd(View v) {
        // The selected state tracks visibility: selected means plain text, unselected means
        // masked.
        boolean isSeePwd = !v.isSelected();
        v.setSelected(isSeePwd);
        et_password.setTransformationMethod(isSeePwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Moves the cursor to the end of the text after the transformation changes.
        et_password.setSelection(et_password.getText().length());
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.go_regist:
                GActHelper.startAct(getActivity(), RegistActivity.class);
                break;
            case R.id.login:
                // Both inputs are trimmed, so input of only spaces counts as empty. Email is
                // checked first, and only the first missing field gets a toast.
                String email = et_email.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.sw(getString(R.string.hint_email), Toast.LENGTH_SHORT);

                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.sw(getString(R.string.hint_pwd), Toast.LENGTH_SHORT);

                    return;
                }
                getPresenter().loginEmail(email, password);
                break;
            case R.id.mIvSeePwd:
                changeSeePwd(v);
                break;
            case R.id.forget_pwd:
                GActHelper.startAct(getActivity(), ForgetActivity.class);
                break;
            case R.id.login_fresco:
                // platform must be set before getThirdUserInfo, because onComplete reads it later
                // to name the login type.
                platform = 2;
                getThirdUserInfo(2);
                break;
            case R.id.login_wechat:
                platform = 1;
                getThirdUserInfo(1);
                break;
            case R.id.login_linkin:
                platform = 3;
                getThirdUserInfo(3);
                break;
        }
    }


    private void getThirdUserInfo(int ordinal) {
        SHARE_MEDIA type = null;
        // 1 maps to WeChat, 2 to Facebook and 3 to LinkedIn; any other value leaves type null.
        switch (ordinal) {
            case 2:
                type = SHARE_MEDIA.FACEBOOK;
                break;
            case 1:
                type = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                type = SHARE_MEDIA.LINKEDIN;
                break;
        }
        UMShareConfig config = new UMShareConfig();
        // Makes each profile request go through the platform's authorization step.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), type, this);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Log.v("app1", "====开始调起三方平台" + platform);
    }

    @Override
    public void loginerror(String msg) {
        ToastUtil.sw(msg, Toast.LENGTH_SHORT);

    }

    /**
     * Last chosen login platform (1 WeChat, 2 Facebook, 3 LinkedIn), set in onClick and read in
     * onComplete.
     */
    int platform;

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
        Log.v("app1", "第三方登录" + map);
        String uid = map.get("uid");//第三方唯一标识
        String screen_name = map.get("screen_name");//用户名称
        String type = "";
        // Uses the field this.platform, not the callback parameter of the same name. For example,
        // after the Facebook button it is 2, so type is "facebook"; an unset value gives an empty
        // type.
        switch (this.platform) {
            case 1:
                type = "wechat";
                break;
            case 2:
                type = "facebook";
                break;
            case 3:
                type = "linkedin";
                break;
        }


        getPresenter().loginThird(type, uid, screen_name);//请求登录
    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
        // Errors whose message contains "2008" get a specific toast, but only for LinkedIn or
        // WeChat; all errors are logged.
        if (platform == SHARE_MEDIA.LINKEDIN && throwable.getMessage().contains("2008")) {
            ToastUtil.sw(getString(R.string.not_linkedin), Toast.LENGTH_SHORT);
        }

        if (platform == SHARE_MEDIA.WEIXIN && throwable.getMessage().contains("2008")) {
            ToastUtil.sw(getString(R.string.not_wechat), Toast.LENGTH_SHORT);
        }
        Log.v("app1", "调起三方平台出错 = " + throwable.toString());

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {
        Log.v("app1", "取消调起三方平台 = " + i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the third-party authorization can finish and reach
        // this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isServiceWork reports MyService running, the close-scan flag is set in
        // BaseSPManager.
        if (isServiceWork(getContext(), MyService.class.getName())) {
            BaseSPManager.setCloseScanService(true);
        }
    }

}
