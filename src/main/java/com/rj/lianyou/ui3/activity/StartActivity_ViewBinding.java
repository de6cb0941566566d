/*
 * Binds StartActivity's logo, checkbox and label views into its fields and routes taps on five
 * views to its single onClick. The label is both a field and a click source, so it is looked up
 * once and then cast. Views that only take clicks are kept in fields here just so unbind can
 * detach their listeners. unbind nulls the activity's three fields and the five listeners, and
 * throws if it was already called.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    /**
     * One field per clickable view, five in all, matching the ids listed in StartActivity's
     * OnClick annotation.
     */
    private View view2131231282;
    private View view2131231318;
    private View view2131231323;
    private View view2131231208;
    private View view2131231430;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        // Looks up views from the decor view, which works only once the activity's layout is in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
        target.checkbox_true = Utils.findRequiredViewAsType(source, R.id.checkbox_true, "field 'checkbox_true'", CheckBox.class);
        // A single lookup serves both the field and the click binding; its description names both
        // uses so a missing id is reported clearly.
        view2131231282 = Utils.findRequiredView(source, R.id.textviewyes, "field 'textviewyes' and method 'onClick'");
        // castView checks that the view found above is an AppCompatTextView and throws if it is of
        // another type.
        target.textviewyes = Utils.castView(view2131231282, R.id.textviewyes, "field 'textviewyes'", AppCompatTextView.class);
        // Every click source shares one onClick; StartActivity's switch on the view id decides
        // what each tap does.
        view2131231282.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231318 = Utils.findRequiredView(source, R.id.tvExit, "method 'onClick'");
        view2131231318.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231323 = Utils.findRequiredView(source, R.id.tvIn, "method 'onClick'");
        view2131231323.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231208 = Utils.findRequiredView(source, R.id.ser_pro, "method 'onClick'");
        view2131231208.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231430 = Utils.findRequiredView(source, R.id.yinsi_pro, "method 'onClick'");
        view2131231430.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        // The target is read into a local and the field nulled first, so a repeated unbind fails
        // fast with a clear message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_logo = null;
        target.checkbox_true = null;
        target.textviewyes = null;

        // textviewyes is nulled as a field above and also loses its listener here, since it was
        // bound in both ways.
        view2131231282.setOnClickListener(null);
        view2131231282 = null;
        view2131231318.setOnClickListener(null);
        view2131231318 = null;
        view2131231323.setOnClickListener(null);
        view2131231323 = null;
        view2131231208.setOnClickListener(null);
        view2131231208 = null;
        view2131231430.setOnClickListener(null);
        view2131231430 = null;
    }
}
