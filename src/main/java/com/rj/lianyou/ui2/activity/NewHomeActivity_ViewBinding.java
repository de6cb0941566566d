/*
 * Binds the home screen's toolbar, its pager and three text tabs into the activity. Each tab also
 * gets a debounced click listener that forwards to the activity's single onClick, which tells the
 * tabs apart by view id. The tab views are kept in fields here so that unbind can detach their
 * listeners after clearing the activity's references. unbind may run only once; a second call
 * throws.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.dorrivex.baselibrary.widget.NoScrollViewPager;

public class NewHomeActivity_ViewBinding implements Unbinder {
  private NewHomeActivity target;

  private View tvIndexClickView;

  private View tvIntroClickView;

  private View tvSettingClickView;

  public NewHomeActivity_ViewBinding(NewHomeActivity target) {
    // The decor view is the lookup root, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  public NewHomeActivity_ViewBinding(final NewHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    // Looked up as a plain view first, because the same view serves as both the field value and
    // the click target.
    view = Utils.findRequiredView(source, R.id.tvIndex, "field 'tvIndex' and method 'onClick'");
    target.tvIndex = Utils.castView(view, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    tvIndexClickView = view;
    // Repeated taps are ignored until the current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three tabs call this one method, so the activity must switch on the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIntro, "field 'tvIntro' and method 'onClick'");
    target.tvIntro = Utils.castView(view, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    tvIntroClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = Utils.castView(view, R.id.tvSetting, "field 'tvSetting'", TextView.class);
    tvSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second call hit the check above.
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.tvIndex = null;
    target.tvIntro = null;
    target.tvSetting = null;

    // The listeners hold the activity, so each is removed from its tab before the stored view is
    // dropped.
    tvIndexClickView.setOnClickListener(null);
    tvIndexClickView = null;
    tvIntroClickView.setOnClickListener(null);
    tvIntroClickView = null;
    tvSettingClickView.setOnClickListener(null);
    tvSettingClickView = null;
  }
}
