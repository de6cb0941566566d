/*
 * Connects RegistActivity to its layout. It finds each annotated view in the given root, casts it
 * to the field's type and assigns it, and attaches a click listener to every view the activity's
 * onClick handles. The six clickable views are also kept in fields here so unbind can remove their
 * listeners and clear every reference. After unbind the binding cannot be used again.
 */
package com.rj.lianyou.ui.regist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call checks this and throws.
   */
  private RegistActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the five fields
   * below.
   */
  private View view2131230928;

  private View view2131231151;

  private View view2131231208;

  private View view2131231430;

  private View view2131231039;

  private View view2131231282;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the activity's window decor view as the root, so every id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type. A layout change therefore fails at bind time rather than as a later null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.email, "field 'et_email'", EditText.class);
    target.et_security = Utils.findRequiredViewAsType(source, R.id.security, "field 'et_security'", EditText.class);
    // A clickable view is looked up once, cast into its field and kept for unbind. The description
    // names both the field and the onClick method for use in error messages.
    view = Utils.findRequiredView(source, R.id.get_security, "field 'tv_get_security' and method 'onClick'");
    target.tv_get_security = Utils.castView(view, R.id.get_security, "field 'tv_get_security'", TextView.class);
    view2131230928 = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, then forwards
    // the view to the activity's onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_input_pwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'et_input_pwd'", EditText.class);
    target.et_input_pwd_again = Utils.findRequiredViewAsType(source, R.id.input_pwd_again, "field 'et_input_pwd_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.regist, "field 'tv_regist' and method 'onClick'");
    target.tv_regist = Utils.castView(view, R.id.regist, "field 'tv_regist'", TextView.class);
    view2131231151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ser_pro, "field 'ser_pro' and method 'onClick'");
    target.ser_pro = Utils.castView(view, R.id.ser_pro, "field 'ser_pro'", TextView.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi_pro, "field 'yinsi_pro' and method 'onClick'");
    target.yinsi_pro = Utils.castView(view, R.id.yinsi_pro, "field 'yinsi_pro'", TextView.class);
    view2131231430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIvSeePwd, "field 'mIvSeePwd' and method 'onClick'");
    target.mIvSeePwd = Utils.castView(view, R.id.mIvSeePwd, "field 'mIvSeePwd'", AppCompatImageView.class);
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox gets no listener here; its label, bound next through textviewyes, toggles it,
    // and its state is read when registering.
    target.checkbox_true = Utils.findRequiredViewAsType(source, R.id.checkbox_true, "field 'checkbox_true'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.textviewyes, "field 'textviewyes' and method 'onClick'");
    target.textviewyes = Utils.castView(view, R.id.textviewyes, "field 'textviewyes'", TextView.class);
    view2131231282 = view;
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
    RegistActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.et_email = null;
    target.et_security = null;
    target.tv_get_security = null;
    target.et_input_pwd = null;
    target.et_input_pwd_again = null;
    target.tv_regist = null;
    target.ser_pro = null;
    target.yinsi_pro = null;
    target.mIvSeePwd = null;
    target.checkbox_true = null;
    target.textviewyes = null;

    // Removing the listeners stops these views from keeping references back to the activity.
    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131231151.setOnClickListener(null);
    view2131231151 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231430.setOnClickListener(null);
    view2131231430 = null;
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
  }
}
