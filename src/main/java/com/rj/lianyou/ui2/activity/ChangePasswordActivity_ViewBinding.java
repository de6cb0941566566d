/*
 * Binds ChangePasswordActivity's toolbar, three password inputs and the tvOk button. The button's
 * debounced click goes to target.onClick. viewOk keeps the button so unbind can remove its
 * listener. unbind sets each field to null and throws if the binding was already cleared.
 */
package com.rj.lianyou.ui2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

@SuppressWarnings("all")
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewOk;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", BaseToolbar.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.etPassword1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
    target.etPassword3 = Utils.findRequiredViewAsType(source, R.id.etPassword3, "field 'etPassword3'", EditText.class);
    // The button is looked up untyped so the same view can be cast into tvOk and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.etPassword3 = null;
    target.tvOk = null;

    // viewOk still holds the button after tvOk is set to null, so the listener can still be
    // removed.
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
