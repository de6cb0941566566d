/*
 * Binds DuostandStandingRemindSetupActivity's toolbar, three text labels and recycler view by id,
 * and sends clicks on two rows to its onClick. The rows are the week/time row and the add-reminder
 * row. They are looked up only to attach listeners and are never stored on the activity. A missing
 * or mistyped view makes construction throw, and unbind clears everything and may run only once.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class DuostandStandingRemindSetupActivity_ViewBinding implements Unbinder {
  private DuostandStandingRemindSetupActivity target;

  private View viewEditWeekTime;

  private View viewAddRemind;

  @UiThread
  public DuostandStandingRemindSetupActivity_ViewBinding(DuostandStandingRemindSetupActivity target) {
    // With no explicit root, lookups search the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuostandStandingRemindSetupActivity_ViewBinding(
      final DuostandStandingRemindSetupActivity target, View source) {
    this.target = target;

    View view;
    // This toolbar comes from layout id toolbar, whereas the other bindings here use mToolbar, so
    // the field name and id differ.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvWeeks = Utils.findRequiredViewAsType(source, R.id.tv_weeks, "field 'tvWeeks'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Kept only in viewEditWeekTime so unbind can remove the listener; the activity sees this row
    // only as the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.rl_edit_week_time, "method 'onClick'");
    viewEditWeekTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_remind, "method 'onClick'");
    viewAddRemind = view;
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
    DuostandStandingRemindSetupActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvWeeks = null;
    target.mRecyclerView = null;

    // Removing the listeners ends the rows' reference to the activity held through target.
    viewEditWeekTime.setOnClickListener(null);
    viewEditWeekTime = null;
    viewAddRemind.setOnClickListener(null);
    viewAddRemind = null;
  }
}
