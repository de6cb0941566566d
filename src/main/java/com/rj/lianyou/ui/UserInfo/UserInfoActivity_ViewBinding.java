/*
 * Binds the user-info screen's views into UserInfoActivity's fields. These are a toolbar, three
 * IndicatorSeekBar controls for age, weight and height, add and reduce text buttons for each, an
 * age radio group with two buttons, a background layout, an image, an ok button and a username
 * EditText with its display pair. Seven of the views, the six add/reduce buttons and ok, send taps
 * to the one onClick, which gets the tapped view to tell them apart. The constructor fills the
 * fields in one pass, and unbind nulls them, detaches the seven listeners and may run only once.
 */
package com.rj.lianyou.ui.UserInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.custom.IndicatorSeekBar.IndicatorSeekBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * Each clickable view is also held here, apart from the activity field, so unbind can remove
     * its listener after that field has been nulled.
     */
    private View viewHeightAdd;
    private View viewHeightReduce;
    private View viewAgeAdd;
    private View viewAgeReduce;
    private View viewWeightAdd;
    private View viewWeightReduce;
    private View viewOk;

    /**
     * Searches from the decor view, so setContentView must already have run; the two-argument
     * constructor takes any other root.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener captures it; taps use that captured
     * reference, so each listener keeps the activity reachable until unbind removes it.
     */
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // under source or the view has another type. A layout edit that drops or retypes one of
        // these views therefore fails at bind time, not later as a null pointer.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
        target.seekbar_age = Utils.findRequiredViewAsType(source, R.id.seekbar_age, "field 'seekbar_age'", IndicatorSeekBar.class);
        target.seekbar_weight = Utils.findRequiredViewAsType(source, R.id.seekbar_weight, "field 'seekbar_weight'", IndicatorSeekBar.class);
        target.seekbar_height = Utils.findRequiredViewAsType(source, R.id.seekbar_height, "field 'seekbar_height'", IndicatorSeekBar.class);
        // Clickable views are found untyped first so one reference serves the field, the stored
        // copy and the listener; the message names both field and method.
        view = Utils.findRequiredView(source, R.id.age_add, "field 'age_add' and method 'onClick'");
        target.age_add = Utils.castView(view, R.id.age_add, "field 'age_add'", TextView.class);
        viewAgeAdd = view;
        // DebouncingOnClickListener ignores further clicks on any such listener until a runnable
        // it posts to the main thread turns them back on, so a fast double tap on age_add reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The reduce button repeats the add pattern and shares the same onClick.
        view = Utils.findRequiredView(source, R.id.age_reduce, "field 'age_reduce' and method 'onClick'");
        target.age_reduce = Utils.castView(view, R.id.age_reduce, "field 'age_reduce'", TextView.class);
        viewAgeReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The weight and height pairs follow the same steps, giving six buttons in all that feed
        // one handler.
        view = Utils.findRequiredView(source, R.id.weight_add, "field 'weight_add' and method 'onClick'");
        target.weight_add = Utils.castView(view, R.id.weight_add, "field 'weight_add'", TextView.class);
        viewWeightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weight_reduce, "field 'weight_reduce' and method 'onClick'");
        target.weight_reduce = Utils.castView(view, R.id.weight_reduce, "field 'weight_reduce'", TextView.class);
        viewWeightReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.height_add, "field 'height_add' and method 'onClick'");
        target.height_add = Utils.castView(view, R.id.height_add, "field 'height_add'", TextView.class);
        viewHeightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.height_reduce, "field 'height_reduce' and method 'onClick'");
        target.height_reduce = Utils.castView(view, R.id.height_reduce, "field 'height_reduce'", TextView.class);
        viewHeightReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No listener is attached to the radio group or its buttons here, only field references.
        target.rg_age = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'rg_age'", RadioGroup.class);
        target.rb_man_age = Utils.findRequiredViewAsType(source, R.id.rb_man_age, "field 'rb_man_age'", RadioButton.class);
        target.rb_woman_age = Utils.findRequiredViewAsType(source, R.id.rb_woman_age, "field 'rb_woman_age'", RadioButton.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // ok gets the same debounced listener, so quick repeated taps reach onClick once.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Lookups run in order, so if one id is missing, the exception leaves this and every later
        // field unset.
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.show_name = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'show_name'", TextView.class);
        target.show_et = Utils.findRequiredViewAsType(source, R.id.show_et, "field 'show_et'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the method null the activity's fields after this.target is cleared,
        // and a repeat call then sees null and throws.
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.seekbar_age = null;
        target.seekbar_weight = null;
        target.seekbar_height = null;
        target.age_add = null;
        target.age_reduce = null;
        target.weight_add = null;
        target.weight_reduce = null;
        target.height_add = null;
        target.height_reduce = null;
        target.rg_age = null;
        target.rb_man_age = null;
        target.rb_woman_age = null;
        target.background = null;
        target.image = null;
        target.ok = null;
        target.et_username = null;
        target.show_name = null;
        target.show_et = null;

        // Listeners are removed through the stored views, since the activity fields were nulled
        // above. Removing them releases the anonymous listeners and the activity they captured.
        viewAgeAdd.setOnClickListener(null);
        viewAgeAdd = null;
        viewAgeReduce.setOnClickListener(null);
        viewAgeReduce = null;
        viewWeightAdd.setOnClickListener(null);
        viewWeightAdd = null;
        viewWeightReduce.setOnClickListener(null);
        viewWeightReduce = null;
        viewHeightAdd.setOnClickListener(null);
        viewHeightAdd = null;
        viewHeightReduce.setOnClickListener(null);
        viewHeightReduce = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
