/*
 * Connects LoginActivity's layout views to its fields and sends clicks on seven of them to its
 * single onClick method. The constructor looks up each view by resource id, checks its type and
 * stores it on the activity. For each clickable view it also keeps the view in a private field, so
 * the listener can be removed later. unbind() reverses this: it clears the activity's fields,
 * detaches each listener and can run only once per binding.
 */
package com.rj.lianyou.ui.login;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind(), and is null afterwards; that null is how a second
     * unbind() is detected.
     */
    private LoginActivity target;

    /**
     * Each clickable view is kept here only so unbind() can remove the listener it was given; the
     * activity's own fields are cleared separately.
     */
    private View forgetPwdClickView;
    private View loginClickView;
    private View goRegistClickView;
    private View loginWechatClickView;
    private View loginFrescoClickView;
    private View loginLinkinClickView;
    private View seePwdClickView;

    /**
     * Searches the window's decor view, so the activity's layout must already be set; an id not
     * found there makes the lookup throw instead of leaving a null field.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the view is missing or is
        // not an EditText, so a layout mismatch shows up at bind time.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'et_email'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.password, "field 'et_password'", EditText.class);
        View view;

        // One lookup serves both the field and the click binding; the description names both, so
        // an error message points at the right member.
        view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
        target.tv_forget_pwd = Utils.castView(view, R.id.forget_pwd, "field 'tv_forget_pwd'", TextView.class);
        forgetPwdClickView = view;
        // The debouncing listener drops further clicks on any debounced view until the main thread
        // handles its next message, so a rapid double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view forwards to the same onClick, so the activity must tell
                // them apart, for example by view id.
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.login, "field 'tv_login' and method 'onClick'");
        target.tv_login = Utils.castView(view, R.id.login, "field 'tv_login'", TextView.class);
        loginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.go_regist, "field 'tv_go_regist' and method 'onClick'");
        target.tv_go_regist = Utils.castView(view, R.id.go_regist, "field 'tv_go_regist'", TextView.class);
        goRegistClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.login_wechat, "field 'tv_login_wechat' and method 'onClick'");
        target.tv_login_wechat = Utils.castView(view, R.id.login_wechat, "field 'tv_login_wechat'", TextView.class);
        loginWechatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.login_fresco, "field 'tv_login_fresco' and method 'onClick'");
        target.tv_login_fresco = Utils.castView(view, R.id.login_fresco, "field 'tv_login_fresco'", TextView.class);
        loginFrescoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.login_linkin, "field 'tv_login_linkin' and method 'onClick'");
        target.tv_login_linkin = Utils.castView(view, R.id.login_linkin, "field 'tv_login_linkin'", TextView.class);
        loginLinkinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The logo is bound only as a field; it gets no listener and so has no click-view field.
        target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.mIvSeePwd, "field 'mIvSeePwd' and method 'onClick'");
        // The cast is to AppCompatImageView, so a plain ImageView with this id in the layout would
        // fail at bind time.
        target.mIvSeePwd = Utils.castView(view, R.id.mIvSeePwd, "field 'mIvSeePwd'", AppCompatImageView.class);
        seePwdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before nulling the field, so the clearing below still reaches
        // the activity while the binding already counts as cleared.
        LoginActivity target = this.target;
        // A second unbind() on the same binding throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views of a torn-down layout; code
        // that reads them after unbind() sees null.
        target.et_email = null;
        target.et_password = null;
        target.tv_forget_pwd = null;
        target.tv_login = null;
        target.tv_go_regist = null;
        target.tv_login_wechat = null;
        target.tv_login_fresco = null;
        target.tv_login_linkin = null;
        target.image_logo = null;
        target.mIvSeePwd = null;

        // Each anonymous listener captures target, so it is detached before the reference is
        // dropped; left attached, it would keep the activity reachable through the view.
        forgetPwdClickView.setOnClickListener(null);
        forgetPwdClickView = null;

        loginClickView.setOnClickListener(null);
        loginClickView = null;

        goRegistClickView.setOnClickListener(null);
        goRegistClickView = null;

        loginWechatClickView.setOnClickListener(null);
        loginWechatClickView = null;

        loginFrescoClickView.setOnClickListener(null);
        loginFrescoClickView = null;

        loginLinkinClickView.setOnClickListener(null);
        loginLinkinClickView = null;

        seePwdClickView.setOnClickListener(null);
        seePwdClickView = null;
    }
}
