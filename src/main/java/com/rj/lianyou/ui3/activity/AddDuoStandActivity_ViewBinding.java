/*
 * Connects AddDuoStandActivity's toolbar and list fields to the views with ids mToolbar and
 * mRecyclerView, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, and a missing view or one of the wrong type makes findRequiredViewAsType
 * throw.
 */
package com.rj.lianyou.ui3.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class AddDuoStandActivity_ViewBinding implements Unbinder {
  private AddDuoStandActivity target;

  @UiThread
  public AddDuoStandActivity_ViewBinding(AddDuoStandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDuoStandActivity_ViewBinding(AddDuoStandActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDuoStandActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
