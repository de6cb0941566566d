/*
 * Looks up GearsSettingActivity's views by id and assigns them to its fields: toolbar, picture and
 * animation images, seven gear views, a radio group with seven buttons, seven circular images, and
 * text views. Only gears_ok gets a click listener, which forwards to the activity's onClick.
 * unbind nulls every field and removes that listener, and it throws if called a second time.
 */
package com.rj.lianyou.ui.gearsSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GearsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used there as the already-unbound check.
   */
  private GearsSettingActivity target;

  /**
   * The only clickable view bound here, kept so unbind can detach its listener.
   */
  private View viewGearsOk;

  /**
   * Uses the window's decor view as the source, so this must run after the activity's content view
   * is set.
   */
  public GearsSettingActivity_ViewBinding(GearsSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GearsSettingActivity_ViewBinding(final GearsSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.gears_pic = Utils.findRequiredViewAsType(source, R.id.gears_pic, "field 'gears_pic'", ImageView.class);
    // gears_1 to gears_7 are fetched without a type cast, so any View type in the layout works for
    // them.
    target.gears_1 = Utils.findRequiredView(source, R.id.gears_1, "field 'gears_1'");
    target.gears_2 = Utils.findRequiredView(source, R.id.gears_2, "field 'gears_2'");
    target.gears_3 = Utils.findRequiredView(source, R.id.gears_3, "field 'gears_3'");
    target.gears_4 = Utils.findRequiredView(source, R.id.gears_4, "field 'gears_4'");
    target.gears_5 = Utils.findRequiredView(source, R.id.gears_5, "field 'gears_5'");
    target.gears_6 = Utils.findRequiredView(source, R.id.gears_6, "field 'gears_6'");
    target.gears_7 = Utils.findRequiredView(source, R.id.gears_7, "field 'gears_7'");
    target.gears_text = Utils.findRequiredViewAsType(source, R.id.gears_text, "field 'gears_text'", TextView.class);
    target.gears_gif = Utils.findRequiredViewAsType(source, R.id.gears_gif, "field 'gears_gif'", ImageView.class);
    // The radio group and its seven buttons are bound as separate fields; nothing here listens for
    // selection changes.
    target.gears_rg = Utils.findRequiredViewAsType(source, R.id.gears_rg, "field 'gears_rg'", RadioGroup.class);
    target.rb_1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb_1'", RadioButton.class);
    target.rb_2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb_2'", RadioButton.class);
    target.rb_3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb_3'", RadioButton.class);
    target.rb_4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'rb_4'", RadioButton.class);
    target.rb_5 = Utils.findRequiredViewAsType(source, R.id.rb_5, "field 'rb_5'", RadioButton.class);
    target.rb_6 = Utils.findRequiredViewAsType(source, R.id.rb_6, "field 'rb_6'", RadioButton.class);
    target.rb_7 = Utils.findRequiredViewAsType(source, R.id.rb_7, "field 'rb_7'", RadioButton.class);
    // These lookups cast to CircleImageView and fail if the layout declares another view class for
    // these ids.
    target.civ_1 = Utils.findRequiredViewAsType(source, R.id.civ_1, "field 'civ_1'", CircleImageView.class);
    target.civ_2 = Utils.findRequiredViewAsType(source, R.id.civ_2, "field 'civ_2'", CircleImageView.class);
    target.civ_3 = Utils.findRequiredViewAsType(source, R.id.civ_3, "field 'civ_3'", CircleImageView.class);
    target.civ_4 = Utils.findRequiredViewAsType(source, R.id.civ_4, "field 'civ_4'", CircleImageView.class);
    target.civ_5 = Utils.findRequiredViewAsType(source, R.id.civ_5, "field 'civ_5'", CircleImageView.class);
    target.civ_6 = Utils.findRequiredViewAsType(source, R.id.civ_6, "field 'civ_6'", CircleImageView.class);
    target.civ_7 = Utils.findRequiredViewAsType(source, R.id.civ_7, "field 'civ_7'", CircleImageView.class);
    target.gears_desc = Utils.findRequiredViewAsType(source, R.id.gears_desc, "field 'gears_desc'", TextView.class);
    // The view is fetched once and used both for the field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.gears_ok, "field 'gears_ok' and method 'onClick'");
    target.gears_ok = Utils.castView(view, R.id.gears_ok, "field 'gears_ok'", TextView.class);
    viewGearsOk = view;
    // The debouncing listener drops rapid repeat taps on gears_ok before calling the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GearsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds views after unbinding.
    target.mToolbar = null;
    target.gears_pic = null;
    target.gears_1 = null;
    target.gears_2 = null;
    target.gears_3 = null;
    target.gears_4 = null;
    target.gears_5 = null;
    target.gears_6 = null;
    target.gears_7 = null;
    target.gears_text = null;
    target.gears_gif = null;
    target.gears_rg = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;
    target.rb_4 = null;
    target.rb_5 = null;
    target.rb_6 = null;
    target.rb_7 = null;
    target.civ_1 = null;
    target.civ_2 = null;
    target.civ_3 = null;
    target.civ_4 = null;
    target.civ_5 = null;
    target.civ_6 = null;
    target.civ_7 = null;
    target.gears_desc = null;
    target.gears_ok = null;

    // Removing the listener breaks the view's reference back to the activity through the anonymous
    // class.
    viewGearsOk.setOnClickListener(null);
    viewGearsOk = null;
  }
}
