/*
 * Butter Knife binding for GetBleInfoActivity. It looks up the three required views under a root
 * view and forwards clicks on mac_info to the activity's onClick. unbind, allowed once, nulls the
 * fields and detaches that listener.
 */
package com.rj.lianyou.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class GetBleInfoActivity_ViewBinding implements Unbinder {
  private GetBleInfoActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View macInfoView;

  public GetBleInfoActivity_ViewBinding(GetBleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetBleInfoActivity_ViewBinding(final GetBleInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ble_info = Utils.findRequiredViewAsType(source, R.id.ble_info, "field 'ble_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mac_info, "field 'mac_info' and method 'onClick'");
    target.mac_info = Utils.castView(view, R.id.mac_info, "field 'mac_info'", TextView.class);
    macInfoView = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GetBleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ble_info = null;
    target.mac_info = null;
    target.linear = null;

    // Detaching the listener drops the reference that the anonymous listener holds to the
    // activity.
    macInfoView.setOnClickListener(null);
    macInfoView = null;
  }
}
