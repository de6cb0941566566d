/*
 * Connects a TableLlActivity to its layout. The constructor looks up the toolbar, the list, two
 * text views and the llScan row by id and stores them in the activity, wiring only llScan's taps
 * to the activity's onClick. unbind clears those fields and that listener, and throws if it is
 * called a second time.
 */
package com.rj.lianyou.ui2.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class TableLlActivity_ViewBinding implements Unbinder {
  private TableLlActivity target;

  /**
   * Kept only so unbind can remove the click listener from llScan.
   */
  private View llScanView;

  public TableLlActivity_ViewBinding(TableLlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TableLlActivity_ViewBinding(final TableLlActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Throws at binding time if llScan is missing, and castView below throws if it is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.llScan, "field 'llScan' and method 'onClick'");
    target.llScan = Utils.castView(view, R.id.llScan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    TableLlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.llScan = null;
    target.tvOne = null;
    target.tvTwo = null;

    // Detaching the listener releases the reference to the activity that the anonymous listener
    // captured.
    llScanView.setOnClickListener(null);
    llScanView = null;
  }
}
