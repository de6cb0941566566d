/*
 * Attaches a CancellationActivity's toolbar and confirm text to its fields and sends taps on that
 * text to its onClick; unbind undoes all of it. Both lookups are required, so a layout without
 * either id fails at bind time.
 */
package com.rj.lianyou.ui4.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View okcancellationView;

  @UiThread
  public CancellationActivity_ViewBinding(CancellationActivity target) {
    // The window's decor view is the search root, so the ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    view = Utils.findRequiredView(source, R.id.okcancellation, "field 'okcancellation' and method 'onClick'");
    target.okcancellation = Utils.castView(view, R.id.okcancellation, "field 'okcancellation'", TextView.class);
    okcancellationView = view;
    // The debouncing listener collapses taps in quick succession, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.okcancellation = null;

    // Removing the listener drops its reference to the activity, so the view cannot keep it alive.
    okcancellationView.setOnClickListener(null);
    okcancellationView = null;
  }
}
