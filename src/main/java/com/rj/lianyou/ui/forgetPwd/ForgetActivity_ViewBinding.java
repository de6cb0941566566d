/*
 * Looks up ForgetActivity's views by id, stores them in the activity's fields, and forwards clicks
 * on the code and submit views to the activity's onClick. unbind reverses all of it. The
 * one-argument constructor uses the window's decor view as the source, so it only works after the
 * activity's layout has been set.
 */
package com.rj.lianyou.ui.forgetPwd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * The two clickable views are kept here so unbind can still remove their listeners after the
   * activity fields are nulled.
   */
  private View viewGetSecurity;

  private View viewSubmit;

  public ForgetActivity_ViewBinding(ForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from the layout or has the wrong view
    // type, so these ids must stay in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'et_email'", EditText.class);
    target.et_security = Utils.findRequiredViewAsType(source, R.id.security, "field 'et_security'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_security, "field 'tv_get_security' and method 'onClick'");
    target.tv_get_security = Utils.castView(view, R.id.get_security, "field 'tv_get_security'", TextView.class);
    viewGetSecurity = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick, which dispatches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_input_pwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'et_input_pwd'", EditText.class);
    target.et_input_pwd_again = Utils.findRequiredViewAsType(source, R.id.input_pwd_again, "field 'et_input_pwd_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.submit, "field 'tv_submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    // target doubles as the bound flag: the first unbind clears it, and a second unbind throws
    // here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.et_email = null;
    target.et_security = null;
    target.tv_get_security = null;
    target.et_input_pwd = null;
    target.et_input_pwd_again = null;
    target.tv_submit = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous classes.
    viewGetSecurity.setOnClickListener(null);
    viewGetSecurity = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
