/*
 * Wires a DuoStandActivity to its layout: the toolbar, the recycler view, two text views and a
 * scan row are found by id and stored in the activity's fields. The scan row's clicks are
 * forwarded to the activity's onClick. unbind reverses this and may run only once per binding.
 */
package com.rj.lianyou.ui3.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class DuoStandActivity_ViewBinding implements Unbinder {
  private DuoStandActivity target;

  private View viewLlScan;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the lookups fail.
   */
  public DuoStandActivity_ViewBinding(DuoStandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuoStandActivity_ViewBinding(final DuoStandActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // A required lookup throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'onClick'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    // Kept so unbind can detach the listener after the activity's own field is cleared.
    viewLlScan = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled, so onClick sees one click per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    DuoStandActivity target = this.target;
    // A second unbind finds the target already null and fails fast instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.llScan = null;
    target.tvOne = null;
    target.tvTwo = null;

    viewLlScan.setOnClickListener(null);
    viewLlScan = null;
  }
}
