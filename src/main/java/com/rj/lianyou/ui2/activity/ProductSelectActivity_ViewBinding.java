/*
 * Connects ProductSelectActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up the toolbar and three LinearLayout rows under a source view and stores them
 * in the activity's fields. Clicks on all three rows go to the activity's single onClick. The
 * three row views are also kept here, so unbind can later detach their listeners. unbind may run
 * only once, and afterwards the activity's bound fields are null.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class ProductSelectActivity_ViewBinding implements Unbinder {
    private ProductSelectActivity target;

    private View view7f080126;
    private View view7f080127;
    private View view7f080120;

    /**
     * Uses the window's decor view as the search root, so it only works once the activity's
     * content view contains these ids; otherwise the first required lookup throws.
     */
    public ProductSelectActivity_ViewBinding(ProductSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductSelectActivity_ViewBinding(final ProductSelectActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw IllegalStateException if the id is absent or the
        // view is not of the requested type, and the quoted text names the field in that message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
        view = Utils.findRequiredView(source, R.id.llMciLayout, "field 'llMciLayout' and method 'onClick'");
        target.llMciLayout = Utils.castView(view, R.id.llMciLayout, "field 'llMciLayout'", LinearLayout.class);
        // Held here rather than read back from the activity, because unbind nulls the activity's
        // field before it removes the listener.
        view7f080126 = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a fast double tap reaches onClick once; the clicked view is passed through so one
        // handler can serve all three rows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.llProfitLayout, "field 'llProfitLayout' and method 'onClick'");
        target.llProfitLayout = Utils.castView(view, R.id.llProfitLayout, "field 'llProfitLayout'", LinearLayout.class);
        view7f080127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDuostandLayout, "field 'llDuostandLayout' and method 'onClick'");
        target.llDuostandLayout = Utils.castView(view, R.id.llDuostandLayout, "field 'llDuostandLayout'", LinearLayout.class);
        view7f080120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
    }

    @Override
    public void unbind() {
        ProductSelectActivity target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.llMciLayout = null;
        target.llProfitLayout = null;
        target.llDuostandLayout = null;

        // The listeners capture the activity, so clearing them stops the views from keeping it
        // reachable or calling onClick after unbind.
        view7f080126.setOnClickListener(null);
        view7f080126 = null;
        view7f080127.setOnClickListener(null);
        view7f080127 = null;
        view7f080120.setOnClickListener(null);
        view7f080120 = null;
    }
}
