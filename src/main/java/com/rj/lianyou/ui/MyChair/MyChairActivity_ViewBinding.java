/*
 * Puts MyChairActivity's toolbar, recycler list and add-chairs layout into the activity's fields,
 * and sends taps on the add-chairs layout to the activity's onClick. The constructor must run once
 * the layout is in place, or the first lookup throws. unbind undoes both steps and works only
 * once.
 */
package com.rj.lianyou.ui.MyChair;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class MyChairActivity_ViewBinding implements Unbinder {
  private MyChairActivity target;

  /**
   * Held apart from the activity field so unbind can still reach the view after that field is
   * nulled.
   */
  private View viewAddChairs;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public MyChairActivity_ViewBinding(MyChairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyChairActivity_ViewBinding(final MyChairActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The view is looked up untyped first so the same reference can be cast for the field, kept
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.add_chairs, "field 'add_chairs' and method 'onClick'");
    target.add_chairs = Utils.castView(view, R.id.add_chairs, "field 'add_chairs'", LinearLayout.class);
    viewAddChairs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyChairActivity target = this.target;
    // this.target is cleared on the first call, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recycler = null;
    target.add_chairs = null;

    // Removing the listener also drops the activity reference it captured.
    viewAddChairs.setOnClickListener(null);
    viewAddChairs = null;
  }
}
