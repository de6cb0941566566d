/*
 * Looks up AddTableActivity's toolbar and RecyclerView by id and writes them into its fields.
 * unbind sets both to null and throws if it is called a second time.
 */
package com.rj.lianyou.ui2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

@SuppressWarnings("all")
public class AddTableActivity_ViewBinding implements Unbinder {
  private AddTableActivity target;

  @UiThread
  public AddTableActivity_ViewBinding(AddTableActivity target) {
    // Searches under the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTableActivity_ViewBinding(AddTableActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
