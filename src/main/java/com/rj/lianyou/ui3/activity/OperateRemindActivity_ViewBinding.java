/*
 * Binds an OperateRemindActivity's toolbar and time container into its fields and routes taps on
 * cancel and save to its onClick, in the same way as the other activity bindings. The two click
 * sources are kept in fields only so unbind can remove their listeners. unbind clears the
 * activity's fields and must run once; calling it again throws IllegalStateException.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.ShadowLayout;

public class OperateRemindActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings have already
     * been cleared.
     */
    private OperateRemindActivity target;

    private View view2131231369;
    private View view2131231383;

    @UiThread
    public OperateRemindActivity_ViewBinding(OperateRemindActivity target) {
        // The decor view is the lookup root, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperateRemindActivity_ViewBinding(final OperateRemindActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
        target.mSlTime = Utils.findRequiredViewAsType(source, R.id.sl_time, "field 'mSlTime'", ShadowLayout.class);
        // This view gets only a click listener and no field in the activity, so its reference is
        // kept here for unbind.
        view2131231369 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view2131231369.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231383 = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        view2131231383.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OperateRemindActivity target = this.target;
        // Taking a local copy and then nulling the field makes any second call fail here instead
        // of on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSlTime = null;

        view2131231369.setOnClickListener(null);
        view2131231369 = null;
        view2131231383.setOnClickListener(null);
        view2131231383 = null;
    }
}
