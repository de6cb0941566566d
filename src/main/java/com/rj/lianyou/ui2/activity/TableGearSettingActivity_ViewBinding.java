/*
 * Connects a TableGearSettingActivity to its layout. The constructor looks up each view by id,
 * stores it in the activity's fields, and routes taps on six views to the activity's single
 * onClick method; unbind later undoes both. The activity must not read those fields before the
 * binding constructor has run, and unbind works only once per instance. The private View fields
 * keep the clickable views so unbind can detach their listeners, including mView, which has no
 * activity field.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.seekbar.VerticalRangeSeekBar;

public class TableGearSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null as the sign that it was already called.
   */
  private TableGearSettingActivity target;

  private View tvGetHeightView;

  private View tvSetGearOneView;

  private View tvSetGearTwoView;

  private View tvSetGearThreeView;

  private View tvGearOkView;

  private View mViewView;

  public TableGearSettingActivity_ViewBinding(TableGearSettingActivity target) {
    // The window's decor view is the search root, so every id looked up below must exist somewhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public TableGearSettingActivity_ViewBinding(final TableGearSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent, and the AsType and castView forms also
    // throw if the view is not of the given class. A layout change therefore fails here, at
    // binding time, rather than later on a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    view = Utils.findRequiredView(source, R.id.tvGetHeight, "field 'tvGetHeight' and method 'onClick'");
    target.tvGetHeight = Utils.castView(view, R.id.tvGetHeight, "field 'tvGetHeight'", TextView.class);
    tvGetHeightView = view;
    // Every listener forwards to the same target.onClick with the tapped view, so the activity
    // must tell the buttons apart by view id. The debouncing wrapper drops a click that comes too
    // soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetGearOne, "field 'tvSetGearOne' and method 'onClick'");
    target.tvSetGearOne = Utils.castView(view, R.id.tvSetGearOne, "field 'tvSetGearOne'", TextView.class);
    tvSetGearOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetGearTwo, "field 'tvSetGearTwo' and method 'onClick'");
    target.tvSetGearTwo = Utils.castView(view, R.id.tvSetGearTwo, "field 'tvSetGearTwo'", TextView.class);
    tvSetGearTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetGearThree, "field 'tvSetGearThree' and method 'onClick'");
    target.tvSetGearThree = Utils.castView(view, R.id.tvSetGearThree, "field 'tvSetGearThree'", TextView.class);
    tvSetGearThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // upIcon, downIcon and vBack are bound as plain views with no listener attached.
    target.upIcon = Utils.findRequiredView(source, R.id.upIcon, "field 'upIcon'");
    view = Utils.findRequiredView(source, R.id.tvGearOk, "field 'tvGearOk' and method 'onClick'");
    target.tvGearOk = Utils.castView(view, R.id.tvGearOk, "field 'tvGearOk'", TextView.class);
    tvGearOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.downIcon = Utils.findRequiredView(source, R.id.downIcon, "field 'downIcon'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", VerticalRangeSeekBar.class);
    target.vBack = Utils.findRequiredView(source, R.id.vBack, "field 'vBack'");
    // This view is only a click target: it is kept in mViewView for unbind but is not assigned to
    // any activity field.
    view = Utils.findRequiredView(source, R.id.mView, "method 'onClick'");
    mViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TableGearSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields are nulled, so a repeated unbind hits the check above and
    // throws.
    this.target = null;

    target.mToolbar = null;
    target.tvGetHeight = null;
    target.tvSetGearOne = null;
    target.tvSetGearTwo = null;
    target.tvSetGearThree = null;
    target.upIcon = null;
    target.tvGearOk = null;
    target.downIcon = null;
    target.mSeekBar = null;
    target.vBack = null;

    // Removing each listener drops the anonymous listener, which holds the activity through
    // target; without this, a view that outlives the activity would keep it in memory.
    tvGetHeightView.setOnClickListener(null);
    tvGetHeightView = null;
    tvSetGearOneView.setOnClickListener(null);
    tvSetGearOneView = null;
    tvSetGearTwoView.setOnClickListener(null);
    tvSetGearTwoView = null;
    tvSetGearThreeView.setOnClickListener(null);
    tvSetGearThreeView = null;
    tvGearOkView.setOnClickListener(null);
    tvGearOkView = null;
    mViewView.setOnClickListener(null);
    mViewView = null;
  }
}
