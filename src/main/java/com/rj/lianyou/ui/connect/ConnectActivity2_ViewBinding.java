/*
 * Binds ConnectActivity2's views with ButterKnife. The constructor looks up the toolbar, recycler,
 * scan button, refresh layout and empty-state text by id in the source view, stores them in the
 * target's fields and routes scan-button clicks to target.onClick. unbind reverses this by
 * clearing those fields and the listener. It works once, and a second call throws.
 */
package com.rj.lianyou.ui.connect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConnectActivity2_ViewBinding implements Unbinder {
  private ConnectActivity2 target;

  private View scanQrcConnView;

  public ConnectActivity2_ViewBinding(ConnectActivity2 target) {
    // Binds against the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectActivity2_ViewBinding(final ConnectActivity2 target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is missing from the layout, so binding fails at
    // once instead of leaving a field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scan_qrc_conn, "field 'scan_qrc_conn' and method 'onClick'");
    target.scan_qrc_conn = Utils.castView(view, R.id.scan_qrc_conn, "field 'scan_qrc_conn'", LinearLayout.class);
    scanQrcConnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.no_ble_device = Utils.findRequiredViewAsType(source, R.id.no_ble_device, "field 'no_ble_device'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recycler = null;
    target.scan_qrc_conn = null;
    target.refresh = null;
    target.no_ble_device = null;

    // The listener holds the target, so removing it lets the activity be released.
    scanQrcConnView.setOnClickListener(null);
    scanQrcConnView = null;
  }
}
