/*
 * Looks up the Bluetooth screen's six views in a root view and assigns them to the activity's
 * fields. It routes clicks on tvSearch and tvGet to the activity's onClick. Those two clicked
 * views are also kept in private fields so that unbind can remove their listeners. After unbind,
 * every bound field is null; a second unbind throws.
 */
package com.rj.lianyou.ui.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class BlueToothActivity_ViewBinding implements Unbinder {
  private BlueToothActivity target;

  /**
   * Holds the tvSearch view so unbind can detach its click listener.
   */
  private View view2131231345;

  /**
   * Holds the tvGet view for the same reason.
   */
  private View view2131231320;

  public BlueToothActivity_ViewBinding(BlueToothActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlueToothActivity_ViewBinding(final BlueToothActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    view2131231345 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap on tvSearch calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGet, "field 'tvGet' and method 'onClick'");
    target.tvGet = Utils.castView(view, R.id.tvGet, "field 'tvGet'", TextView.class);
    view2131231320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views have no click handler, so they are looked up and cast in one step.
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tvShow, "field 'tvShow'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.svRightLayout = Utils.findRequiredViewAsType(source, R.id.svRightLayout, "field 'svRightLayout'", ScrollView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    BlueToothActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.tvGet = null;
    target.tvShow = null;
    target.mRecyclerView = null;
    target.svRightLayout = null;
    target.tvStatus = null;

    // Listeners are removed so the views no longer hold a reference to the activity through the
    // click callbacks.
    view2131231345.setOnClickListener(null);
    view2131231345 = null;
    view2131231320.setOnClickListener(null);
    view2131231320 = null;
  }
}
