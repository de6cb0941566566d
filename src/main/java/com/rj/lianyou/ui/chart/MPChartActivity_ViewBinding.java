/*
 * Looks up the statistics screen's views and stores them in MPChartActivity's fields: a toolbar, a
 * BarChart, five CircleProgressBar views, and a radio group with week and month buttons. No
 * listener is attached, so binding is lookup only and unbind only nulls the fields. The
 * constructor must run after the layout is set, because each lookup throws IllegalStateException
 * when its id is missing or of the wrong type.
 */
package com.rj.lianyou.ui.chart;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.CircleProgressBar;

public class MPChartActivity_ViewBinding implements Unbinder {
  private MPChartActivity target;

  public MPChartActivity_ViewBinding(MPChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MPChartActivity_ViewBinding(MPChartActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    // The layout id barchart fills the field mChart; the error text names the field, not the id.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'mChart'", BarChart.class);
    // If one of these ids is missing, the throw leaves this field and all those after it unset.
    target.pb_this_week = Utils.findRequiredViewAsType(source, R.id.pb_this_week, "field 'pb_this_week'", CircleProgressBar.class);
    target.pb_ok = Utils.findRequiredViewAsType(source, R.id.pb_ok, "field 'pb_ok'", CircleProgressBar.class);
    target.pb_yao = Utils.findRequiredViewAsType(source, R.id.pb_yao, "field 'pb_yao'", CircleProgressBar.class);
    target.pb_back = Utils.findRequiredViewAsType(source, R.id.pb_back, "field 'pb_back'", CircleProgressBar.class);
    target.pb_yao_back = Utils.findRequiredViewAsType(source, R.id.pb_yao_back, "field 'pb_yao_back'", CircleProgressBar.class);
    target.rg_time = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rg_time'", RadioGroup.class);
    target.rb_week = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rb_week'", RadioButton.class);
    target.rb_month = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rb_month'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MPChartActivity target = this.target;
    // The first call cleared target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mChart = null;
    target.pb_this_week = null;
    target.pb_ok = null;
    target.pb_yao = null;
    target.pb_back = null;
    target.pb_yao_back = null;
    target.rg_time = null;
    target.rb_week = null;
    target.rb_month = null;
  }
}
