/*
 * Connects MyDeviceActivity's layout to its fields. These are a toolbar, seven gear views, sixteen
 * left and right views, several text and image views, three switches and eight clickable views,
 * whose clicks all go to the activity's onClick. The constructor binds in a fixed order and keeps
 * each clickable view in a private field. unbind() clears every activity field, then detaches the
 * eight listeners, and throws if it is called twice.
 */
package com.rj.lianyou.ui.myDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.suke.widget.SwitchButton;

public class MyDeviceActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind(); a null value marks the binding as already
     * cleared.
     */
    private MyDeviceActivity target;

    /**
     * These eight fields exist only so unbind() can remove the click listeners; they point at the
     * same views that are stored on the activity.
     */
    private View cautionClickView;
    private View remindClickView;
    private View appraiseClickView;
    private View gearsSettingClickView;
    private View sitStatisticsClickView;
    private View settingClickView;
    private View chairNameClickView;
    private View chairBookClickView;

    /**
     * Uses the decor view as the search root, so setContentView must already have run or every
     * required lookup throws.
     */
    public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
        this.target = target;

        // Lookups run in order and the first failure throws, which leaves all later fields unset
        // and returns no binding. The toolbar lookup requires a BaseToolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);

        // The gear views are bound as plain View with no type check, so any view type is accepted;
        // only the id's presence is required.
        target.gears_1 = Utils.findRequiredView(source, R.id.gears_1, "field 'gears_1'");
        target.gears_2 = Utils.findRequiredView(source, R.id.gears_2, "field 'gears_2'");
        target.gears_3 = Utils.findRequiredView(source, R.id.gears_3, "field 'gears_3'");
        target.gears_4 = Utils.findRequiredView(source, R.id.gears_4, "field 'gears_4'");
        target.gears_5 = Utils.findRequiredView(source, R.id.gears_5, "field 'gears_5'");
        target.gears_6 = Utils.findRequiredView(source, R.id.gears_6, "field 'gears_6'");
        target.gears_7 = Utils.findRequiredView(source, R.id.gears_7, "field 'gears_7'");

        // gears_pic and gears_text are typed, so the layout must give ImageView and TextView at
        // these ids.
        target.gears_pic = Utils.findRequiredViewAsType(source, R.id.gears_pic, "field 'gears_pic'", ImageView.class);

        target.gears_text = Utils.findRequiredViewAsType(source, R.id.gears_text, "field 'gears_text'", TextView.class);

        target.ele_cushion = Utils.findRequiredViewAsType(source, R.id.ele_cushion, "field 'ele_cushion'", TextView.class);
        target.ele_back = Utils.findRequiredViewAsType(source, R.id.ele_back, "field 'ele_back'", TextView.class);

        target.ele_cushion_2 = Utils.findRequiredViewAsType(source, R.id.ele_cushion_2, "field 'ele_cushion_2'", TextView.class);
        target.ele_back_2 = Utils.findRequiredViewAsType(source, R.id.ele_back_2, "field 'ele_back_2'", TextView.class);

        // The left and right views, eight per side, are also untyped; each id must still exist, or
        // binding stops with an exception naming the field.
        target.ele_left_1 = Utils.findRequiredView(source, R.id.ele_left_1, "field 'ele_left_1'");
        target.ele_left_2 = Utils.findRequiredView(source, R.id.ele_left_2, "field 'ele_left_2'");
        target.ele_left_3 = Utils.findRequiredView(source, R.id.ele_left_3, "field 'ele_left_3'");
        target.ele_left_4 = Utils.findRequiredView(source, R.id.ele_left_4, "field 'ele_left_4'");
        target.ele_left_5 = Utils.findRequiredView(source, R.id.ele_left_5, "field 'ele_left_5'");
        target.ele_left_6 = Utils.findRequiredView(source, R.id.ele_left_6, "field 'ele_left_6'");
        target.ele_left_7 = Utils.findRequiredView(source, R.id.ele_left_7, "field 'ele_left_7'");
        target.ele_left_8 = Utils.findRequiredView(source, R.id.ele_left_8, "field 'ele_left_8'");
        target.ele_right_1 = Utils.findRequiredView(source, R.id.ele_right_1, "field 'ele_right_1'");
        target.ele_right_2 = Utils.findRequiredView(source, R.id.ele_right_2, "field 'ele_right_2'");
        target.ele_right_3 = Utils.findRequiredView(source, R.id.ele_right_3, "field 'ele_right_3'");
        target.ele_right_4 = Utils.findRequiredView(source, R.id.ele_right_4, "field 'ele_right_4'");
        target.ele_right_5 = Utils.findRequiredView(source, R.id.ele_right_5, "field 'ele_right_5'");
        target.ele_right_6 = Utils.findRequiredView(source, R.id.ele_right_6, "field 'ele_right_6'");
        target.ele_right_7 = Utils.findRequiredView(source, R.id.ele_right_7, "field 'ele_right_7'");
        target.ele_right_8 = Utils.findRequiredView(source, R.id.ele_right_8, "field 'ele_right_8'");

        // The three switches are bound as fields only; no listener is attached here, so any change
        // handling must be set up by the activity.
        target.switch_caution = Utils.findRequiredViewAsType(source, R.id.switch_caution, "field 'switch_caution'", SwitchButton.class);
        target.switch_remind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'switch_remind'", SwitchButton.class);
        target.switch_appraise = Utils.findRequiredViewAsType(source, R.id.switch_appraise, "field 'switch_appraise'", SwitchButton.class);

        View view;
        // From here on, each clickable view is looked up once, cast, kept for unbind() and given a
        // debouncing listener.
        view = Utils.findRequiredView(source, R.id.tv_caution, "field 'tv_caution' and method 'onClick'");
        target.tv_caution = Utils.castView(view, R.id.tv_caution, "field 'tv_caution'", TextView.class);
        cautionClickView = view;
        // Debouncing drops further clicks on any debounced view until the main thread handles its
        // next message, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight clickable views call this same onClick, so the activity has to branch
                // on the clicked view, for example its id.
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_remind, "field 'tv_remind' and method 'onClick'");
        target.tv_remind = Utils.castView(view, R.id.tv_remind, "field 'tv_remind'", TextView.class);
        remindClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_appraise, "field 'tv_appraise' and method 'onClick'");
        target.tv_appraise = Utils.castView(view, R.id.tv_appraise, "field 'tv_appraise'", TextView.class);
        appraiseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These three text views get no listener, unlike the go_gears_setting, sit_statistics and
        // go_setting rows bound after them.
        target.tv_gears = Utils.findRequiredViewAsType(source, R.id.tv_gears, "field 'tv_gears'", TextView.class);
        target.tv_statistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tv_statistics'", TextView.class);
        target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);

        view = Utils.findRequiredView(source, R.id.go_gears_setting, "field 'go_gears_setting' and method 'onClick'");
        // The cast is to LinearLayout, so the element with this id must be a LinearLayout or a
        // subclass of it.
        target.go_gears_setting = Utils.castView(view, R.id.go_gears_setting, "field 'go_gears_setting'", LinearLayout.class);
        gearsSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.sit_statistics, "field 'sit_statistics' and method 'onClick'");
        target.sit_statistics = Utils.castView(view, R.id.sit_statistics, "field 'sit_statistics'", LinearLayout.class);
        sitStatisticsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.go_setting, "field 'go_setting' and method 'onClick'");
        target.go_setting = Utils.castView(view, R.id.go_setting, "field 'go_setting'", LinearLayout.class);
        settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // my_chair is bound without a listener; of the views bound after it, chair_name and
        // llChairBook are the ones given click handling.
        target.my_chair = Utils.findRequiredViewAsType(source, R.id.my_chair, "field 'my_chair'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.chair_name, "field 'chair_name' and method 'onClick'");
        target.chair_name = Utils.castView(view, R.id.chair_name, "field 'chair_name'", TextView.class);
        chairNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This is the constructor's last binding, so it is set only if every lookup before it
        // succeeded.
        view = Utils.findRequiredView(source, R.id.llChairBook, "field 'llChairBook' and method 'onClick'");
        target.llChairBook = Utils.castView(view, R.id.llChairBook, "field 'llChairBook'", LinearLayout.class);
        chairBookClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be nulled first, so a repeated call fails at the check
        // below while this call goes on clearing.
        MyDeviceActivity target = this.target;
        // Calling unbind() twice throws IllegalStateException, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field is cleared, including the untyped gear and side views, so the
        // activity no longer holds the layout's views.
        target.mToolbar = null;
        target.gears_1 = null;
        target.gears_2 = null;
        target.gears_3 = null;
        target.gears_4 = null;
        target.gears_5 = null;
        target.gears_6 = null;
        target.gears_7 = null;

        target.gears_pic = null;

        target.gears_text = null;

        target.ele_cushion = null;
        target.ele_back = null;

        target.ele_cushion_2 = null;
        target.ele_back_2 = null;

        target.ele_left_1 = null;
        target.ele_left_2 = null;
        target.ele_left_3 = null;
        target.ele_left_4 = null;
        target.ele_left_5 = null;
        target.ele_left_6 = null;
        target.ele_left_7 = null;
        target.ele_left_8 = null;
        target.ele_right_1 = null;
        target.ele_right_2 = null;
        target.ele_right_3 = null;
        target.ele_right_4 = null;
        target.ele_right_5 = null;
        target.ele_right_6 = null;
        target.ele_right_7 = null;
        target.ele_right_8 = null;


        // The switch fields are nulled but have no listener to detach, since the constructor
        // attached none.
        target.switch_caution = null;
        target.switch_remind = null;
        target.switch_appraise = null;

        target.tv_caution = null;
        target.tv_remind = null;
        target.tv_appraise = null;
        target.tv_gears = null;
        target.tv_statistics = null;
        target.tv_setting = null;
        target.go_gears_setting = null;
        target.sit_statistics = null;
        target.go_setting = null;
        target.my_chair = null;
        target.chair_name = null;
        target.llChairBook = null;

        // Each clickable view's anonymous listener holds the activity as target, so the listener
        // is removed before the reference is dropped; otherwise the view would keep the activity
        // reachable.
        cautionClickView.setOnClickListener(null);
        cautionClickView = null;
        remindClickView.setOnClickListener(null);
        remindClickView = null;
        appraiseClickView.setOnClickListener(null);
        appraiseClickView = null;
        gearsSettingClickView.setOnClickListener(null);
        gearsSettingClickView = null;
        sitStatisticsClickView.setOnClickListener(null);
        sitStatisticsClickView = null;
        settingClickView.setOnClickListener(null);
        settingClickView = null;
        chairNameClickView.setOnClickListener(null);
        chairNameClickView = null;
        // chairBookClickView is the last of the eight; a new clickable binding needs a matching
        // line here, or its listener outlives unbind().
        chairBookClickView.setOnClickListener(null);
        chairBookClickView = null;
    }
}
