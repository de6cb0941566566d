/*
 * Binds the views of QRTableActivity's layout into its package-private fields and sends clicks on
 * touch_light to its onClick, in the same way as QRActivity_ViewBinding. Each required lookup
 * throws if the id is missing or the view has the wrong type.
 */
package com.rj.lianyou.custom.zbar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.view.ScanView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class QRTableActivity_ViewBinding implements Unbinder {
    private QRTableActivity target;

    private View touchLightView;

    public QRTableActivity_ViewBinding(QRTableActivity target) {
        // The window's decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public QRTableActivity_ViewBinding(final QRTableActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.touch_light, "field 'touch_light' and method 'onClick'");
        target.touch_light = Utils.castView(view, R.id.touch_light, "field 'touch_light'", TextView.class);
        touchLightView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.cp = Utils.findRequiredViewAsType(source, R.id.cp, "field 'cp'", CameraPreview.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScanView.class);

    }

    @Override
    public void unbind() {
        QRTableActivity target = this.target;
        // Unbinding a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.touch_light = null;
        target.cp = null;
        target.sv = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // class.
        touchLightView.setOnClickListener(null);
        touchLightView = null;
    }
}
