/*
 * Binds IndexFragment's layout views to its fields and sends taps on seven of them to its single
 * onClick method; unbind undoes both. The constructor looks up each id under the given root view,
 * casts it to the field's type and stores it on the target. Each clickable view is also kept in
 * this object's own fields, so unbind can still remove its listener after the target's fields are
 * cleared. The constructor runs once per inflated layout, and unbind may be called at most once
 * after it.
 */
package com.rj.lianyou.ui2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the binding has already
   * been released.
   */
  private IndexFragment target;

  /**
   * Holds the clickable view apart from target.rlMciLayout so unbind can still remove its listener
   * after the target's field is nulled. The six fields below follow the same rule.
   */
  private View rlMciLayoutClick;
  private View rlProfitLayoutClick;
  private View tvAlwaysClick;
  private View tvProfitClick;
  private View tvMciClick;
  private View tvDuostandClick;
  private View tvWholeClick;

  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting this description, when the id is not found under
    // source. A layout that lacks a bound view therefore fails here, not later through a null
    // field.
    view = Utils.findRequiredView(source, R.id.rlMciLayout, "field 'rlMciLayout' and method 'onClick'");
    // The cast throws if the view found is not a RelativeLayout.
    target.rlMciLayout = Utils.castView(view, R.id.rlMciLayout, "field 'rlMciLayout'", RelativeLayout.class);
    rlMciLayoutClick = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is delivered,
    // so a double tap calls onClick only once. The fragment tells the views apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlProfitLayout, "field 'rlProfitLayout' and method 'onClick'");
    target.rlProfitLayout = Utils.castView(view, R.id.rlProfitLayout, "field 'rlProfitLayout'", RelativeLayout.class);
    rlProfitLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as fields only, with no click handling. Each is found and cast in a
    // single call and gets no entry in the click fields.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvMciStatistics = Utils.findRequiredViewAsType(source, R.id.tvMciStatistics, "field 'tvMciStatistics'", TextView.class);
    target.tvProfitStatistics = Utils.findRequiredViewAsType(source, R.id.tvProfitStatistics, "field 'tvProfitStatistics'", TextView.class);
    target.imagea1 = Utils.findRequiredViewAsType(source, R.id.imagea1, "field 'imagea1'", ImageView.class);
    target.imagea2 = Utils.findRequiredViewAsType(source, R.id.imagea2, "field 'imagea2'", ImageView.class);
    target.imagea3 = Utils.findRequiredViewAsType(source, R.id.imagea3, "field 'imagea3'", ImageView.class);
    target.imagea4 = Utils.findRequiredViewAsType(source, R.id.imagea4, "field 'imagea4'", ImageView.class);
    target.imagea5 = Utils.findRequiredViewAsType(source, R.id.imagea5, "field 'imagea5'", ImageView.class);
    target.textviewa1 = Utils.findRequiredViewAsType(source, R.id.textviewa1, "field 'textviewa1'", TextView.class);
    target.textviewa2 = Utils.findRequiredViewAsType(source, R.id.textviewa2, "field 'textviewa2'", TextView.class);
    target.textviewa3 = Utils.findRequiredViewAsType(source, R.id.textviewa3, "field 'textviewa3'", TextView.class);
    target.textviewa4 = Utils.findRequiredViewAsType(source, R.id.textviewa4, "field 'textviewa4'", TextView.class);
    target.textviewa5 = Utils.findRequiredViewAsType(source, R.id.textviewa5, "field 'textviewa5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAlways, "field 'tvAlways' and method 'onClick'");
    // The five tv-prefixed ids are bound as LinearLayout, so the layout must declare them as
    // LinearLayout or the cast throws.
    target.tvAlways = Utils.castView(view, R.id.tvAlways, "field 'tvAlways'", LinearLayout.class);
    tvAlwaysClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProfit, "field 'tvProfit' and method 'onClick'");
    target.tvProfit = Utils.castView(view, R.id.tvProfit, "field 'tvProfit'", LinearLayout.class);
    tvProfitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMci, "field 'tvMci' and method 'onClick'");
    target.tvMci = Utils.castView(view, R.id.tvMci, "field 'tvMci'", LinearLayout.class);
    tvMciClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDuostand, "field 'tvDuostand' and method 'onClick'");
    target.tvDuostand = Utils.castView(view, R.id.tvDuostand, "field 'tvDuostand'", LinearLayout.class);
    tvDuostandClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWhole, "field 'tvWhole' and method 'onClick'");
    target.tvWhole = Utils.castView(view, R.id.tvWhole, "field 'tvWhole'", LinearLayout.class);
    tvWholeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method can still reach
    // the fragment.
    IndexFragment target = this.target;
    // A second call throws instead of doing nothing; by then the click fields would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference keeps the fragment from holding on to its old view hierarchy.
    target.rlMciLayout = null;
    target.rlProfitLayout = null;
    target.mRecyclerView = null;
    target.tvMciStatistics = null;
    target.tvProfitStatistics = null;
    target.imagea1 = null;
    target.imagea2 = null;
    target.imagea3 = null;
    target.imagea4 = null;
    target.imagea5 = null;
    target.textviewa1 = null;
    target.textviewa2 = null;
    target.textviewa3 = null;
    target.textviewa4 = null;
    target.textviewa5 = null;
    target.tvAlways = null;
    target.tvProfit = null;
    target.tvMci = null;
    target.tvDuostand = null;
    target.tvWhole = null;

    // Removing the listeners stops a late tap from calling onClick on a fragment whose view fields
    // are now null.
    rlMciLayoutClick.setOnClickListener(null);
    rlMciLayoutClick = null;
    rlProfitLayoutClick.setOnClickListener(null);
    rlProfitLayoutClick = null;
    tvAlwaysClick.setOnClickListener(null);
    tvAlwaysClick = null;
    tvProfitClick.setOnClickListener(null);
    tvProfitClick = null;
    tvMciClick.setOnClickListener(null);
    tvMciClick = null;
    tvDuostandClick.setOnClickListener(null);
    tvDuostandClick = null;
    tvWholeClick.setOnClickListener(null);
    tvWholeClick = null;
  }
}
