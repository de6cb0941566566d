/*
 * Binds DuostandStatisticsActivity's toolbar, time label, StatisticsProgressBar and three more
 * text labels by id. Clicks on the time row go to the activity's onClick through a debouncing
 * listener. A missing or mistyped view makes construction throw, and unbind clears everything and
 * throws if called twice.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.StatisticsProgressBar;

public class DuostandStatisticsActivity_ViewBinding implements Unbinder {
  private DuostandStatisticsActivity target;

  private View viewTime;

  @UiThread
  public DuostandStatisticsActivity_ViewBinding(DuostandStatisticsActivity target) {
    // With no explicit root, lookups search the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuostandStatisticsActivity_ViewBinding(final DuostandStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", StatisticsProgressBar.class);
    target.mExcellentTv = Utils.findRequiredViewAsType(source, R.id.tv_excellent, "field 'mExcellentTv'", TextView.class);
    target.mGoodTv = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'mGoodTv'", TextView.class);
    target.mDifferenceTv = Utils.findRequiredViewAsType(source, R.id.tv_difference, "field 'mDifferenceTv'", TextView.class);
    // The row is only a click target, with no activity field; viewTime keeps it so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DuostandStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTimeTv = null;
    target.mProgressBar = null;
    target.mExcellentTv = null;
    target.mGoodTv = null;
    target.mDifferenceTv = null;

    // Removing the listener ends the row's reference to the activity held through target.
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
