/*
 * Connects a DuoStandDetailsActivity to its layout: the constructor looks up each required view by
 * id, stores it in the activity's fields, and gives ten views a listener. Every listener calls the
 * same target.onClick(v), so the activity must tell the clicks apart by the clicked view. Each
 * clickable view is also held in a private field here, which lets unbind remove the listeners
 * after nulling the activity's fields. The constructor must run after the layout is inflated, and
 * unbind may be called once.
 */
package com.rj.lianyou.ui3.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;

public class DuoStandDetailsActivity_ViewBinding implements Unbinder {
  private DuoStandDetailsActivity target;

  /**
   * Each view* field mirrors a clickable view and exists only so unbind can reach it to remove its
   * listener.
   */
  private View viewTvClose;

  private View viewTvMemoryOne;

  private View viewTvMemoryTwo;

  private View viewSbRemind;

  private View viewSbAppraise;

  private View viewLlTableGearSetting;

  private View viewLlTableStatistics;

  private View viewLlTableBook;

  private View viewIvBack;

  private View viewLlWarning;

  /**
   * Searches the decor view, so the activity needs its content view in place before this runs.
   */
  public DuoStandDetailsActivity_ViewBinding(DuoStandDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuoStandDetailsActivity_ViewBinding(final DuoStandDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same steps: a required lookup that throws if the id is
    // absent, a cast to the field's widget type, storage for unbind, and a debounced listener that
    // forwards to onClick.
    view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.tvClose, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMemoryOne, "field 'tvMemoryOne' and method 'onClick'");
    target.tvMemoryOne = Utils.castView(view, R.id.tvMemoryOne, "field 'tvMemoryOne'", TextView.class);
    viewTvMemoryOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMemoryTwo, "field 'tvMemoryTwo' and method 'onClick'");
    target.tvMemoryTwo = Utils.castView(view, R.id.tvMemoryTwo, "field 'tvMemoryTwo'", TextView.class);
    viewTvMemoryTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbRemind, "field 'sbRemind' and method 'onClick'");
    // No cast is made here, so the activity's sbRemind field only needs to accept a plain View;
    // sbAppraise below is handled the same way.
    target.sbRemind = view;
    viewSbRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbAppraise, "field 'sbAppraise' and method 'onClick'");
    target.sbAppraise = view;
    viewSbAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text-only views such as this one get a field but no listener, so no view* field tracks them.
    target.tvGears = Utils.findRequiredViewAsType(source, R.id.tv_gears, "field 'tvGears'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTableGearSetting, "field 'llTableGearSetting' and method 'onClick'");
    target.llTableGearSetting = Utils.castView(view, R.id.llTableGearSetting, "field 'llTableGearSetting'", LinearLayout.class);
    viewLlTableGearSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTableStatistics, "field 'llTableStatistics' and method 'onClick'");
    target.llTableStatistics = Utils.castView(view, R.id.llTableStatistics, "field 'llTableStatistics'", LinearLayout.class);
    viewLlTableStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTableBook, "field 'llTableBook' and method 'onClick'");
    target.llTableBook = Utils.castView(view, R.id.llTableBook, "field 'llTableBook'", LinearLayout.class);
    viewLlTableBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three are stored as plain Views with no cast and no click handling.
    target.vBack = Utils.findRequiredView(source, R.id.vBack, "field 'vBack'");
    target.upIcon = Utils.findRequiredView(source, R.id.upIcon, "field 'upIcon'");
    target.downIcon = Utils.findRequiredView(source, R.id.downIcon, "field 'downIcon'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvIsUser = Utils.findRequiredViewAsType(source, R.id.tvIsUser, "field 'tvIsUser'", TextView.class);
    // This row is bound only for its click: the activity has no field for it, so viewLlWarning is
    // the single reference that lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.llWarning, "method 'onClick'");
    viewLlWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the rest of the method can
    // still clear the activity's fields.
    DuoStandDetailsActivity target = this.target;
    // A repeated call finds the field already null and throws rather than running the clean-up
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen view fields set on the activity in the constructor are cleared here, including
    // the three plain View references.
    target.tvClose = null;
    target.tvMemoryOne = null;
    target.tvMemoryTwo = null;
    target.sbRemind = null;
    target.sbAppraise = null;
    target.tvGears = null;
    target.llTableGearSetting = null;
    target.tvStatistics = null;
    target.llTableStatistics = null;
    target.llTableBook = null;
    target.ivBack = null;
    target.vBack = null;
    target.upIcon = null;
    target.downIcon = null;
    target.tvName = null;
    target.tvState = null;
    target.tvIsUser = null;

    // Each of the ten tracked views loses its listener, so late clicks can no longer call back
    // into the activity after unbinding.
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewTvMemoryOne.setOnClickListener(null);
    viewTvMemoryOne = null;
    viewTvMemoryTwo.setOnClickListener(null);
    viewTvMemoryTwo = null;
    viewSbRemind.setOnClickListener(null);
    viewSbRemind = null;
    viewSbAppraise.setOnClickListener(null);
    viewSbAppraise = null;
    viewLlTableGearSetting.setOnClickListener(null);
    viewLlTableGearSetting = null;
    viewLlTableStatistics.setOnClickListener(null);
    viewLlTableStatistics = null;
    viewLlTableBook.setOnClickListener(null);
    viewLlTableBook = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlWarning.setOnClickListener(null);
    viewLlWarning = null;
  }
}
