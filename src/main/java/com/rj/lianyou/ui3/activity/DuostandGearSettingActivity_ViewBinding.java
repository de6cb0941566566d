/*
 * Connects DuostandGearSettingActivity's annotated fields to views in a layout and routes clicks
 * on its four tappable labels to the activity's onClick. The constructor looks up each view by id
 * and throws if one is missing or of the wrong type. unbind undoes this once, clearing the fields
 * and detaching the click listeners.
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

public class DuostandGearSettingActivity_ViewBinding implements Unbinder {
  private DuostandGearSettingActivity target;

  private View viewGetHeight;

  private View viewSetGearOne;

  private View viewSetGearTwo;

  private View viewGearOk;

  @UiThread
  public DuostandGearSettingActivity_ViewBinding(DuostandGearSettingActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuostandGearSettingActivity_ViewBinding(final DuostandGearSettingActivity target,
      View source) {
    this.target = target;

    // Each click listener is a debouncing one, so rapid repeat clicks are dropped. Each clickable
    // view is also kept in a field so unbind can detach its listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    view = Utils.findRequiredView(source, R.id.tvGetHeight, "field 'tvGetHeight' and method 'onClick'");
    target.tvGetHeight = Utils.castView(view, R.id.tvGetHeight, "field 'tvGetHeight'", TextView.class);
    viewGetHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetGearOne, "field 'tvSetGearOne' and method 'onClick'");
    target.tvSetGearOne = Utils.castView(view, R.id.tvSetGearOne, "field 'tvSetGearOne'", TextView.class);
    viewSetGearOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetGearTwo, "field 'tvSetGearTwo' and method 'onClick'");
    target.tvSetGearTwo = Utils.castView(view, R.id.tvSetGearTwo, "field 'tvSetGearTwo'", TextView.class);
    viewSetGearTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // upIcon, downIcon and vBack get no click listener here; the activity gives the two icons
    // touch listeners itself.
    target.upIcon = Utils.findRequiredView(source, R.id.upIcon, "field 'upIcon'");
    view = Utils.findRequiredView(source, R.id.tvGearOk, "field 'tvGearOk' and method 'onClick'");
    target.tvGearOk = Utils.castView(view, R.id.tvGearOk, "field 'tvGearOk'", TextView.class);
    viewGearOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.downIcon = Utils.findRequiredView(source, R.id.downIcon, "field 'downIcon'");
    target.vBack = Utils.findRequiredView(source, R.id.vBack, "field 'vBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DuostandGearSettingActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvGetHeight = null;
    target.tvSetGearOne = null;
    target.tvSetGearTwo = null;
    target.upIcon = null;
    target.tvGearOk = null;
    target.downIcon = null;
    target.vBack = null;

    // Detaching the listeners ends the views' hold on the activity, which each anonymous listener
    // reaches through target.
    viewGetHeight.setOnClickListener(null);
    viewGetHeight = null;
    viewSetGearOne.setOnClickListener(null);
    viewSetGearOne = null;
    viewSetGearTwo.setOnClickListener(null);
    viewSetGearTwo = null;
    viewGearOk.setOnClickListener(null);
    viewGearOk = null;
  }
}
