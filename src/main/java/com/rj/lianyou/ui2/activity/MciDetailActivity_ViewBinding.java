/*
 * Binds the toolbar of the detail screen into its activity field by looking up the required id
 * under a root view. The one-argument constructor searches the window's decor view. unbind clears
 * the field and the stored target, so a second call throws.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class MciDetailActivity_ViewBinding implements Unbinder {
  private MciDetailActivity target;

  public MciDetailActivity_ViewBinding(MciDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MciDetailActivity_ViewBinding(MciDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
  }

  @Override
  public void unbind() {
    MciDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
