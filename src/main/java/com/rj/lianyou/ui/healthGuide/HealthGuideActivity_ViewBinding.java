/*
 * Binds the health guide screen's toolbar and web view into the activity's fields, then clears
 * them on unbind. The one-argument constructor uses the window's decor view as the lookup root.
 * Each lookup fails at bind time if the id is missing or the view has a different type.
 */
package com.rj.lianyou.ui.healthGuide;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class HealthGuideActivity_ViewBinding implements Unbinder {
  private HealthGuideActivity target;

  public HealthGuideActivity_ViewBinding(HealthGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthGuideActivity_ViewBinding(HealthGuideActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HealthGuideActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.webView = null;
  }
}
