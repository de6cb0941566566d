/*
 * Binds ConnectBleActivity's fields to views in its layout and routes clicks on the animation
 * image and the connect image to its onClick; unbind reverses all of it. Each lookup is required,
 * so a view missing from the layout fails at bind time instead of leaving a null field.
 */
package com.rj.lianyou.ui.connect.BleConnect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConnectBleActivity_ViewBinding implements Unbinder {
  private ConnectBleActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field is cleared.
   */
  private View viewConnBleGif;

  private View viewConnBleConn;

  @UiThread
  public ConnectBleActivity_ViewBinding(ConnectBleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectBleActivity_ViewBinding(final ConnectBleActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.conn_ble_head_msg = Utils.findRequiredViewAsType(source, R.id.conn_ble_head_msg, "field 'conn_ble_head_msg'", TextView.class);
    // The view found once serves both as the field and as the click source;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.conn_ble_gif, "field 'conn_ble_gif' and method 'onClick'");
    target.conn_ble_gif = Utils.castView(view, R.id.conn_ble_gif, "field 'conn_ble_gif'", ImageView.class);
    viewConnBleGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.conn_ble_conn, "field 'conn_ble_conn' and method 'onClick'");
    target.conn_ble_conn = Utils.castView(view, R.id.conn_ble_conn, "field 'conn_ble_conn'", CircleImageView.class);
    viewConnBleConn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.conn_ble_status = Utils.findRequiredViewAsType(source, R.id.conn_ble_status, "field 'conn_ble_status'", LinearLayout.class);
    target.mLineChart1 = Utils.findRequiredViewAsType(source, R.id.line_chart_1, "field 'mLineChart1'", LineChart.class);
    target.mLineChart2 = Utils.findRequiredViewAsType(source, R.id.line_chart_2, "field 'mLineChart2'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectBleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.conn_ble_head_msg = null;
    target.conn_ble_gif = null;
    target.conn_ble_conn = null;
    target.conn_ble_status = null;
    target.mLineChart1 = null;
    target.mLineChart2 = null;

    viewConnBleGif.setOnClickListener(null);
    viewConnBleGif = null;
    viewConnBleConn.setOnClickListener(null);
    viewConnBleConn = null;
  }
}
