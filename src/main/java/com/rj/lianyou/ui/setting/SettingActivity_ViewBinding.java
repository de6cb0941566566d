/*
 * Binds SettingActivity's toolbar, three LinearLayout rows, two TextView actions, a language label
 * and two SwitchButtons from the layout, and sends clicks on five of those views to
 * target.onClick. The constructor looks up each view by id in source and writes it into the
 * activity's field. A missing view, or one of the wrong type, makes the lookup fail with the field
 * name. The clickable views are also kept here so unbind can detach their listeners. unbind runs
 * once after binding; a second call throws because target is already null.
 */
package com.rj.lianyou.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.suke.widget.SwitchButton;

@SuppressWarnings("all")
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the binding has been released.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * four view fields below.
   */
  private View viewPersonalInfo;

  private View viewUserPro;

  private View viewLanguageSetting;

  private View viewUnbind;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    // findRequiredView and castView are used instead of findRequiredViewAsType because the untyped
    // view is also needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.personal_info, "field 'personal_info' and method 'onClick'");
    target.personal_info = Utils.castView(view, R.id.personal_info, "field 'personal_info'", LinearLayout.class);
    viewPersonalInfo = view;
    // All five listeners call the same target.onClick, so the activity must tell the views apart
    // by the id of v. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_pro, "field 'user_pro' and method 'onClick'");
    target.user_pro = Utils.castView(view, R.id.user_pro, "field 'user_pro'", LinearLayout.class);
    viewUserPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_setting, "field 'language_setting' and method 'onClick'");
    target.language_setting = Utils.castView(view, R.id.language_setting, "field 'language_setting'", LinearLayout.class);
    viewLanguageSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind, "field 'unbind' and method 'onClick'");
    target.unbind = Utils.castView(view, R.id.unbind, "field 'unbind'", TextView.class);
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views take no clicks, so only the activity's fields hold them.
    target.language_text = Utils.findRequiredViewAsType(source, R.id.language_text, "field 'language_text'", TextView.class);
    target.switch_voice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switch_voice'", SwitchButton.class);
    target.switch_vibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switch_vibrate'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.personal_info = null;
    target.user_pro = null;
    target.language_setting = null;
    target.unbind = null;
    target.logout = null;
    target.language_text = null;
    target.switch_voice = null;
    target.switch_vibrate = null;

    // Listeners are removed through the kept views, because the activity's fields were already set
    // to null above.
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
    viewUserPro.setOnClickListener(null);
    viewUserPro = null;
    viewLanguageSetting.setOnClickListener(null);
    viewLanguageSetting = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
