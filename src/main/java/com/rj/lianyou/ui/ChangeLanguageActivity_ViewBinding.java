/*
 * Butter Knife view binding for ChangeLanguageActivity. It fills the activity's toolbar, radio
 * group, per-language radio buttons, flag images and row layouts by looking each one up by
 * resource id under a root view. unbind later nulls them all. Unbinding can be done only once per
 * binding object.
 */
package com.rj.lianyou.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;

/**
 * Each field assignment depends only on its own id, so the order of lookups has no effect. A new
 * view needs a lookup here and a matching null in unbind.
 */
public class ChangeLanguageActivity_ViewBinding implements Unbinder {
  /**
   * This stays non-null from construction until unbind. Being null is what marks the bindings as
   * cleared.
   */
  private ChangeLanguageActivity target;

  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target) {
    // The window's decor view is used as the search root, so lookups cover the whole activity
    // layout, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field name is used only in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.gp_language = Utils.findRequiredViewAsType(source, R.id.gp_language, "field 'gp_language'", RadioGroup.class);
    target.rb_chinese = Utils.findRequiredViewAsType(source, R.id.rb_chinese, "field 'rb_chinese'", RadioButton.class);
    target.rb_english = Utils.findRequiredViewAsType(source, R.id.rb_english, "field 'rb_english'", RadioButton.class);
    target.rb_japanese = Utils.findRequiredViewAsType(source, R.id.rb_japanese, "field 'rb_japanese'", RadioButton.class);
    target.rb_spanish = Utils.findRequiredViewAsType(source, R.id.rb_spanish, "field 'rb_spanish'", RadioButton.class);
    target.chinese_image = Utils.findRequiredViewAsType(source, R.id.chinese_image, "field 'chinese_image'", ImageView.class);
    target.english_image = Utils.findRequiredViewAsType(source, R.id.english_image, "field 'english_image'", ImageView.class);
    target.japanese_image = Utils.findRequiredViewAsType(source, R.id.japanese_image, "field 'japanese_image'", ImageView.class);
    target.spanish_image = Utils.findRequiredViewAsType(source, R.id.spanish_image, "field 'spanish_image'", ImageView.class);
    target.llChinese = Utils.findRequiredViewAsType(source, R.id.llChinese, "field 'llChinese'", LinearLayout.class);
    target.llEnglish = Utils.findRequiredViewAsType(source, R.id.llEnglish, "field 'llEnglish'", LinearLayout.class);
    target.llJapanese = Utils.findRequiredViewAsType(source, R.id.llJapanese, "field 'llJapanese'", LinearLayout.class);
    target.llSpanish = Utils.findRequiredViewAsType(source, R.id.llSpanish, "field 'llSpanish'", LinearLayout.class);
    target.korean_image = Utils.findRequiredViewAsType(source, R.id.korean_image, "field 'korean_image'", ImageView.class);
    target.llKorean = Utils.findRequiredViewAsType(source, R.id.llKorean, "field 'llKorean'", LinearLayout.class);
    // Every field the layout must provide is now set. A missing view would already have thrown, so
    // no field is left half-bound.
    target.rb_korean = Utils.findRequiredViewAsType(source, R.id.rb_korean, "field 'rb_korean'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChangeLanguageActivity target = this.target;
    // A second call to unbind fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the activity is no longer held by this
    // binding.
    this.target = null;

    target.mToolbar = null;
    target.gp_language = null;
    target.rb_chinese = null;
    target.rb_english = null;
    target.rb_japanese = null;
    target.rb_spanish = null;
    target.chinese_image = null;
    target.english_image = null;
    target.japanese_image = null;
    target.spanish_image = null;
    target.llChinese = null;
    target.llEnglish = null;
    target.llJapanese = null;
    target.llSpanish = null;
    target.korean_image = null;
    target.llKorean = null;
    target.rb_korean = null;
  }
}
