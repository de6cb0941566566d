/*
 * Wires the chart screen's views into the activity by finding each required view by id under a
 * root view, casting it to its expected type and storing it in the matching activity field. The
 * week and month layout rows also get debounced click listeners that forward to the activity's
 * onViewClicked. Those two clicked views are also kept here, so that unbind can detach their
 * listeners after the activity's fields are gone. unbind clears every field and listener and works
 * only once.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.CircleProgressBar;

public class MCIChartActivity_ViewBinding implements Unbinder {
  private MCIChartActivity target;

  private View rlWeekLayoutClickView;

  private View rlMonthLayoutClickView;

  public MCIChartActivity_ViewBinding(MCIChartActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MCIChartActivity_ViewBinding(final MCIChartActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mWeekBarChart = Utils.findRequiredViewAsType(source, R.id.mWeekBarChart, "field 'mWeekBarChart'", BarChart.class);
    target.mMonthBarChart = Utils.findRequiredViewAsType(source, R.id.mMonthBarChart, "field 'mMonthBarChart'", BarChart.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rbWeek, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rbMonth, "field 'rbMonth'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    // The description names both the field and the method, so a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.rlWeekLayout, "field 'rlWeekLayout' and method 'onViewClicked'");
    target.rlWeekLayout = Utils.castView(view, R.id.rlWeekLayout, "field 'rlWeekLayout'", RelativeLayout.class);
    // Kept apart from the activity's field so unbind can still reach the view to remove its
    // listener after nulling the field.
    rlWeekLayoutClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both rows call the same handler; the activity tells them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMonthLayout, "field 'rlMonthLayout' and method 'onViewClicked'");
    target.rlMonthLayout = Utils.castView(view, R.id.rlMonthLayout, "field 'rlMonthLayout'", RelativeLayout.class);
    rlMonthLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pb_this_week = Utils.findRequiredViewAsType(source, R.id.pb_this_week, "field 'pb_this_week'", CircleProgressBar.class);
    target.pb_sit = Utils.findRequiredViewAsType(source, R.id.pb_sit, "field 'pb_sit'", CircleProgressBar.class);
    target.pb_stand = Utils.findRequiredViewAsType(source, R.id.pb_stand, "field 'pb_stand'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the activity's views are
    // released.
    MCIChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field here makes any second unbind call fail at the check above instead of
    // touching views that are already null.
    this.target = null;

    target.mToolbar = null;
    target.mWeekBarChart = null;
    target.mMonthBarChart = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.mRadioGroup = null;
    target.rlWeekLayout = null;
    target.rlMonthLayout = null;
    target.pb_this_week = null;
    target.pb_sit = null;
    target.pb_stand = null;

    // Detaching the listeners drops the anonymous listeners, which hold a reference to the
    // activity, from views that may outlive it.
    rlWeekLayoutClickView.setOnClickListener(null);
    rlWeekLayoutClickView = null;
    rlMonthLayoutClickView.setOnClickListener(null);
    rlMonthLayoutClickView = null;
  }
}
