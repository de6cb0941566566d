/*
 * Shows a splash screen whose font and image depend on the stored language, counts down once per
 * second on the main thread, then opens StartActivity if the is_first preference is true or unset,
 * or LoginActivity otherwise, and finishes itself. The interval subscription is kept in disposable
 * so that both the final tick and onDestroy can stop it. isActivity makes any tick that arrives
 * after destruction do nothing.
 */
package com.rj.lianyou.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rj.lianyou.R;
import com.rj.lianyou.app.Constants;
import com.rj.lianyou.network.RxCallback;
import com.rj.lianyou.ui.login.LoginActivity;
import com.rj.lianyou.ui3.activity.StartActivity;
import com.rj.lianyou.utils.TypeFaceUtils;
import com.dorrivex.baselibrary.GActHelper;
import com.dorrivex.baselibrary.utils.BaseSPManager;
import com.dorrivex.baselibrary.utils.SPUtil;
import com.dorrivex.baselibrary.utils.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    TextView tv_count_down;
    ImageView iv_splash;

    /**
     * Set in onSubscribe and null until the interval subscribes, which is why onDestroy checks for
     * null.
     */
    Disposable disposable = null;
    /**
     * Seconds left. Starting at 1, the first tick one second in drops it to 0, shows "0s" and
     * navigates.
     */
    int delay = 1;
    boolean isActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_splash = (ImageView) findViewById(R.id.splash);
        tv_count_down = (TextView) findViewById(R.id.count_down);
        initialize();
    }

    protected void initialize() {
        //根据语言设置字体
        int language = BaseSPManager.getLanguage();
        if (language == 5) {
            //韩语
            TypeFaceUtils.replaceSystemDefaultFont(this, "fonts/NanumSquare_acR.ttf");
        } else {
            // Any language other than 5 restores the default typeface.
            TypeFaceUtils.recoverTypeFace(this);
        }

        // interval emits 0, 1, 2 and so on, starting one second after subscription. observeOn
        // delivers the ticks on the main thread so the TextView can be updated.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        if (isActivity) {
                            delay--;
                            tv_count_down.setText(delay + "s");
                            if (delay == 0) {
                                // Puts the counter back to the configured delay just before the
                                // timer is disposed.
                                delay = Constants.SPLASH_DELAY;
                                disposable.dispose();
                                if (isFrist()) {
                                    GActHelper.startAct(SplashActivity.this, StartActivity.class);
                                } else {
                                    GActHelper.startAct(SplashActivity.this, LoginActivity.class);
                                }
                                // Finishing removes the splash from the back stack, so pressing
                                // back on the next screen does not return here.
                                finish();
                            }
                        }


                    }
                });
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        // Language 1 gets the Chinese image and 2 to 4 the English one. Any other value, including
        // 5, loads nothing into the image view. override sizes the image to the screen's width and
        // height.
        if (language == 1) {
            Glide.with(this).load(R.drawable.splash_chinese).crossFade().override(width, height).into(iv_splash);
        } else if (language == 2) {
            Glide.with(this).load(R.drawable.splash_english).crossFade().override(width, height).into(iv_splash);
        } else if (language == 3) {
            Glide.with(this).load(R.drawable.splash_english).crossFade().override(width, height).into(iv_splash);
        } else if (language == 4) {
            Glide.with(this).load(R.drawable.splash_english).crossFade().override(width, height).into(iv_splash);
        }

    }

    public static boolean isFrist() {
        // Defaults to true when is_first has never been stored, so a fresh install goes to
        // StartActivity.
        Boolean isFirst = (Boolean) SPUtil.get("is_first", true);
        return isFirst;
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that a tick already queued on the main thread is ignored after
        // destruction.
        isActivity = false;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

}
