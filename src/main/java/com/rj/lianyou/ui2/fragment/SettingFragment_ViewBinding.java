/*
 * Connects a settings screen's fragment to its views. The constructor finds twenty views in the
 * given root and stores them in the fragment's fields. Seven of them get click listeners that all
 * forward to the fragment's single onClick, and those seven are also kept in this object so unbind
 * can reach them. unbind reverses the constructor: it nulls the fragment's view fields, removes
 * the listeners and drops its own references, and it may run only once per binding.
 */
package com.rj.lianyou.ui2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;
import com.suke.widget.SwitchButton;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; the constructor sets it and unbind nulls it, and unbind treats that null
   * as the sign that bindings were already cleared.
   */
  private SettingFragment target;

  /**
   * Each clickable view is also kept in its own field here, so unbind can still reach it after it
   * has nulled the matching field on the fragment.
   */
  private View llUserInfoClickTarget;

  private View llChangeEmailClickTarget;

  private View llChangeLanguageClickTarget;

  private View llChangePasswordClickTarget;

  private View llUserProtocolClickTarget;

  private View tvLogoutClickTarget;

  private View licancellationClickTarget;

  /**
   * source must be the root that contains every id below. Each required lookup throws, with the
   * quoted description in its message, if an id is missing or its view has the wrong type, so a
   * layout change that drops or retypes one of these views fails here at bind time.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // view is reused for each clickable id so that one instance can be cast into the fragment
    // field, saved for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.llUserInfo, "field 'llUserInfo' and method 'onClick'");
    target.llUserInfo = Utils.castView(view, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    llUserInfoClickTarget = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself, so a
    // rapid double tap reaches onClick once; onClick has to tell the seven sources apart by the
    // view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangeEmail, "field 'llChangeEmail' and method 'onClick'");
    target.llChangeEmail = Utils.castView(view, R.id.llChangeEmail, "field 'llChangeEmail'", LinearLayout.class);
    llChangeEmailClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept in this object,
    // since unbind has no listener to remove from them.
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llChangeLanguage, "field 'llChangeLanguage' and method 'onClick'");
    target.llChangeLanguage = Utils.castView(view, R.id.llChangeLanguage, "field 'llChangeLanguage'", LinearLayout.class);
    llChangeLanguageClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two switches must be SwitchButton widgets in the layout; any other class under these ids
    // fails the type check.
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sbVoice, "field 'sbVoice'", SwitchButton.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
    target.sbVibrate = Utils.findRequiredViewAsType(source, R.id.sbVibrate, "field 'sbVibrate'", SwitchButton.class);
    target.llVibrate = Utils.findRequiredViewAsType(source, R.id.llVibrate, "field 'llVibrate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llChangePassword, "field 'llChangePassword' and method 'onClick'");
    target.llChangePassword = Utils.castView(view, R.id.llChangePassword, "field 'llChangePassword'", LinearLayout.class);
    llChangePasswordClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserProtocol, "field 'llUserProtocol' and method 'onClick'");
    target.llUserProtocol = Utils.castView(view, R.id.llUserProtocol, "field 'llUserProtocol'", LinearLayout.class);
    llUserProtocolClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSetting1 = Utils.findRequiredViewAsType(source, R.id.tvSetting1, "field 'tvSetting1'", TextView.class);
    target.tvSetting2 = Utils.findRequiredViewAsType(source, R.id.tvSetting2, "field 'tvSetting2'", TextView.class);
    target.tvSetting3 = Utils.findRequiredViewAsType(source, R.id.tvSetting3, "field 'tvSetting3'", TextView.class);
    target.tvSetting4 = Utils.findRequiredViewAsType(source, R.id.tvSetting4, "field 'tvSetting4'", TextView.class);
    target.tvSetting5 = Utils.findRequiredViewAsType(source, R.id.tvSetting5, "field 'tvSetting5'", TextView.class);
    target.tvSetting6 = Utils.findRequiredViewAsType(source, R.id.tvSetting6, "field 'tvSetting6'", TextView.class);
    target.tvSetting7 = Utils.findRequiredViewAsType(source, R.id.tvSetting7, "field 'tvSetting7'", TextView.class);
    target.tvSetting8 = Utils.findRequiredViewAsType(source, R.id.tvSetting8, "field 'tvSetting8'", TextView.class);
    view = Utils.findRequiredView(source, R.id.licancellation, "field 'licancellation' and method 'onClick'");
    target.licancellation = Utils.castView(view, R.id.licancellation, "field 'licancellation'", LinearLayout.class);
    licancellationClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first means a second unbind call throws
    // IllegalStateException instead of repeating the work on a released fragment.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops the fragment from holding the views, so they can
    // be collected even if the fragment object lives longer than its layout.
    target.llUserInfo = null;
    target.llChangeEmail = null;
    target.tvLanguage = null;
    target.llChangeLanguage = null;
    target.sbVoice = null;
    target.llVoice = null;
    target.sbVibrate = null;
    target.llVibrate = null;
    target.llChangePassword = null;
    target.llUserProtocol = null;
    target.tvLogout = null;
    target.tvSetting1 = null;
    target.tvSetting2 = null;
    target.tvSetting3 = null;
    target.tvSetting4 = null;
    target.tvSetting5 = null;
    target.tvSetting6 = null;
    target.tvSetting7 = null;
    target.tvSetting8 = null;
    target.licancellation = null;

    // Each listener captures the fragment, so removing it from its view breaks the link from view
    // back to fragment before the saved reference is dropped.
    llUserInfoClickTarget.setOnClickListener(null);
    llUserInfoClickTarget = null;
    llChangeEmailClickTarget.setOnClickListener(null);
    llChangeEmailClickTarget = null;
    llChangeLanguageClickTarget.setOnClickListener(null);
    llChangeLanguageClickTarget = null;
    llChangePasswordClickTarget.setOnClickListener(null);
    llChangePasswordClickTarget = null;
    llUserProtocolClickTarget.setOnClickListener(null);
    llUserProtocolClickTarget = null;
    tvLogoutClickTarget.setOnClickListener(null);
    tvLogoutClickTarget = null;
    licancellationClickTarget.setOnClickListener(null);
    licancellationClickTarget = null;
  }
}
