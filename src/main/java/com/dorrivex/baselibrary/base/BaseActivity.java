package com.dorrivex.baselibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrivex.baselibrary.AppMgr;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.LanguageUtil;
import com.dorrivex.baselibrary.utils.ToastUtil;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets a screen up in a fixed order: track it, apply the saved language, create the presenter,
 * lay out and bind the views, then initToolbar and initialize.
 */
public abstract class BaseActivity<T extends IBasePresenter> extends AppCompatActivity implements IBaseDisplay {
    // Shown on the first back press when isOpen2Back is set, by language code 0-5.
    private static final String[] EXIT_TIPS = {"再按一次退出", "再按一次退出", "Press back again to exit",
            "もう一度押すと終了します", "Pulse de nuevo para salir", "한 번 더 누르면 종료됩니다"};
    private static final long EXIT_INTERVAL = 2000;

    protected Unbinder unbinder;
    /**
     * The language code this screen last applied (1 zh-CN, 2 en, 3 ja, 4 es-ES, 5 ko; 0 unset).
     */
    protected int language;
    /**
     * Set by a screen that exits on two back presses in a row.
     */
    protected boolean isOpen2Back;
    private T mPresenter;
    private ProgressDialog mProgressDialog;
    private long mLastBackTime = -1;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMgr.getInstance().addAct(this);
        language = BaseSPManager.getLanguage();
        applyLanguage(language);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initContentView();
        initToolbar();
        initialize();
    }

    protected void initContentView() {
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initToolbar();

    protected abstract void initialize();

    public T createPresenter() {
        return null;
    }

    public T getPresenter() {
        return mPresenter;
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Saves the choice and applies it here; other open screens pick it up in onResume.
     */
    public void changeLanguage(int language) {
        BaseSPManager.setLanguage(language);
        this.language = language;
        applyLanguage(language);
    }

    /**
     * Runs on every resume, after the saved locale is applied. By default a screen whose language
     * changed meanwhile is rebuilt; screens that refresh their texts themselves override this.
     */
    public void checkLanguage() {
        int saved = BaseSPManager.getLanguage();
        if (saved != language) {
            language = saved;
            recreate();
        }
    }

    /**
     * Sets the locale of this screen and of the application, so later getString calls anywhere
     * follow it. Code 0 (never chosen) keeps the system locale.
     */
    private void applyLanguage(int code) {
        Locale locale;
        switch (code) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = Locale.JAPANESE;
                break;
            case 4:
                locale = new Locale("es", "ES");
                break;
            case 5:
                locale = Locale.KOREAN;
                break;
            default:
                return;
        }
        LanguageUtil.switchLanguage(this, locale);
        LanguageUtil.switchLanguage(getApplicationContext(), locale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLanguage(BaseSPManager.getLanguage());
        checkLanguage();
    }

    @Override
    public void onBackPressed() {
        if (!isOpen2Back) {
            super.onBackPressed();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (mLastBackTime < 0 || now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            ToastUtil.s(EXIT_TIPS[language >= 0 && language < EXIT_TIPS.length ? language : 0]);
            return;
        }
        doubleBack();
        AppMgr.getInstance().closeAllActs();
    }

    /**
     * Runs just before the app exits through the second back press.
     */
    public void doubleBack() {
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Shows one dialog per screen; showing again only updates its text.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showReLoginDialog() {
    }

    /**
     * Dark status bar text on a light background. Not called here: ToolbarActivity's override
     * needs a toolbar, which most screens do not build.
     */
    public void setStatusBarLightMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppMgr.getInstance().removeAct(this);
        super.onDestroy();
    }
}
