/*
 * Finds IntroFragment's three image views under the root view, stores them on the fragment and
 * sends their taps to its onClick. unbind later clears those fields and listeners, and throws if
 * it is called a second time.
 */
package com.rj.lianyou.ui2.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View ivProfitImageClick;
  private View ivMciImageClick;
  private View ivDuostandImageClick;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting this description, when the id is missing; castView
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivProfitImage, "field 'ivProfitImage' and method 'onClick'");
    target.ivProfitImage = Utils.castView(view, R.id.ivProfitImage, "field 'ivProfitImage'", ImageView.class);
    ivProfitImageClick = view;
    // Debounced, so a rapid repeat tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMciImage, "field 'ivMciImage' and method 'onClick'");
    target.ivMciImage = Utils.castView(view, R.id.ivMciImage, "field 'ivMciImage'", ImageView.class);
    ivMciImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDuostandImage, "field 'ivDuostandImage' and method 'onClick'");
    target.ivDuostandImage = Utils.castView(view, R.id.ivDuostandImage, "field 'ivDuostandImage'", ImageView.class);
    ivDuostandImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfitImage = null;
    target.ivMciImage = null;
    target.ivDuostandImage = null;

    // Detaching the listeners stops later taps from reaching the fragment after its image fields
    // are null.
    ivProfitImageClick.setOnClickListener(null);
    ivProfitImageClick = null;
    ivMciImageClick.setOnClickListener(null);
    ivMciImageClick = null;
    ivDuostandImageClick.setOnClickListener(null);
    ivDuostandImageClick = null;
  }
}
