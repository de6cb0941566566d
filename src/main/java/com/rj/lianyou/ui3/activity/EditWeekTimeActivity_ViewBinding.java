/*
 * Wires an EditWeekTimeActivity to its layout by storing four required views into the activity's
 * fields and sending taps on the cancel and save views to the activity's onClick. The constructor
 * does all lookups and listener setup at once, and unbind reverses it. The two clickable views are
 * also kept here, only so that unbind can detach their listeners. A binding can be unbound once; a
 * second unbind throws.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.ShadowLayout;

public class EditWeekTimeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null is what marks the bindings as
     * cleared.
     */
    private EditWeekTimeActivity target;

    private View view2131231369;
    private View view2131231383;

    @UiThread
    public EditWeekTimeActivity_ViewBinding(EditWeekTimeActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditWeekTimeActivity_ViewBinding(final EditWeekTimeActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is absent or the
        // view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
        target.mSlStartTime = Utils.findRequiredViewAsType(source, R.id.sl_start_time, "field 'mSlStartTime'", ShadowLayout.class);
        target.mSlEndTime = Utils.findRequiredViewAsType(source, R.id.sl_end_time, "field 'mSlEndTime'", ShadowLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view2131231369 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        // Butterknife's debouncing listener drops repeated taps that land before the first one is
        // handled, so a fast double tap on cancel runs onClick once.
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
        EditWeekTimeActivity target = this.target;
        // Guards against a double unbind, which would otherwise hit the already-nulled view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSlStartTime = null;
        target.mSlEndTime = null;
        target.mRecyclerView = null;

        // Listeners are removed before the references are dropped, so a view that outlives the
        // activity no longer calls its onClick.
        view2131231369.setOnClickListener(null);
        view2131231369 = null;
        view2131231383.setOnClickListener(null);
        view2131231383 = null;
    }
}
