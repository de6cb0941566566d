/*
 * Connects TableDetailActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor resolves twenty required views under a source view and assigns them to the
 * activity's fields. Eleven of those views also get a debouncing click listener that forwards to
 * the activity's single onClick. The same eleven views are kept in this class's own fields so that
 * unbind can detach their listeners. unbind then nulls every bound field on the activity, and it
 * may run only once.
 */
package com.rj.lianyou.ui2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rj.lianyou.R;
import com.rj.lianyou.custom.seekbar.VerticalRangeSeekBar;

public class TableDetailActivity_ViewBinding implements Unbinder {
    private TableDetailActivity target;

    private View view7f080252;
    private View view7f080265;
    private View view7f080267;
    private View view7f080266;
    private View view7f0801ca;
    private View view7f0801c9;
    private View view7f08012b;
    private View view7f08012c;
    private View view7f08012a;
    private View view7f0800f8;
    private View view7f08014e;

    /**
     * Searches the window's decor view, so it must be called after the activity's content view
     * holds these ids; any missing id throws at its lookup.
     */
    public TableDetailActivity_ViewBinding(TableDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in a fixed sequence, and each one is required; if one throws, the fields
     * assigned before it stay set on the target, and no Unbinder is returned to clear them.
     */
    public TableDetailActivity_ViewBinding(final TableDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'onClick'");
        target.tvClose = Utils.castView(view, R.id.tvClose, "field 'tvClose'", TextView.class);
        view7f080252 = view;
        // Every clickable view forwards to the same target.onClick with the clicked view, so
        // telling the eleven sources apart is left to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMemoryOne, "field 'tvMemoryOne' and method 'onClick'");
        target.tvMemoryOne = Utils.castView(view, R.id.tvMemoryOne, "field 'tvMemoryOne'", TextView.class);
        view7f080265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMemoryTwo, "field 'tvMemoryTwo' and method 'onClick'");
        target.tvMemoryTwo = Utils.castView(view, R.id.tvMemoryTwo, "field 'tvMemoryTwo'", TextView.class);
        view7f080267 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMemoryThree, "field 'tvMemoryThree' and method 'onClick'");
        target.tvMemoryThree = Utils.castView(view, R.id.tvMemoryThree, "field 'tvMemoryThree'", TextView.class);
        // The holder fields are not named in on-screen order; what matters is that unbind clears
        // the same holder that is assigned here for each view.
        view7f080266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sbRemind, "field 'sbRemind' and method 'onClick'");
        // Stored as a plain View with no cast, so the layout may use any view class for this id as
        // long as it exists.
        target.sbRemind = view;
        view7f0801ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sbAppraise, "field 'sbAppraise' and method 'onClick'");
        target.sbAppraise = view;
        view7f0801c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Display-only binding: no listener and no holder field, so unbind only has to null the
        // activity's reference.
        target.tvGears = Utils.findRequiredViewAsType(source, R.id.tv_gears, "field 'tvGears'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llTableGearSetting, "field 'llTableGearSetting' and method 'onClick'");
        target.llTableGearSetting = Utils.castView(view, R.id.llTableGearSetting, "field 'llTableGearSetting'", LinearLayout.class);
        view7f08012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llTableStatistics, "field 'llTableStatistics' and method 'onClick'");
        target.llTableStatistics = Utils.castView(view, R.id.llTableStatistics, "field 'llTableStatistics'", LinearLayout.class);
        view7f08012c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.llTableBook, "field 'llTableBook' and method 'onClick'");
        target.llTableBook = Utils.castView(view, R.id.llTableBook, "field 'llTableBook'", LinearLayout.class);
        view7f08012a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The back arrow is clickable, while the vBack view bound just below gets no listener
        // here.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view7f0800f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.vBack = Utils.findRequiredView(source, R.id.vBack, "field 'vBack'");
        // The cast is checked, so a layout that puts a different class under this id fails here
        // rather than later in the activity.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", VerticalRangeSeekBar.class);
        // A plain View that still takes clicks, so it gets a holder field like the typed clickable
        // views above.
        view = Utils.findRequiredView(source, R.id.mView, "field 'mView' and method 'onClick'");
        target.mView = view;
        view7f08014e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Both icons are bound as plain Views without listeners; the activity only receives
        // references to them.
        target.upIcon = Utils.findRequiredView(source, R.id.upIcon, "field 'upIcon'");
        target.downIcon = Utils.findRequiredView(source, R.id.downIcon, "field 'downIcon'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
        target.tvIsUser = Utils.findRequiredViewAsType(source, R.id.tvIsUser, "field 'tvIsUser'", TextView.class);
    }

    @Override
    public void unbind() {
        TableDetailActivity target = this.target;
        // Same guard as any Unbinder: a null target means bindings were already cleared, and a
        // second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All twenty activity fields are cleared, including the ones with no listener, so the
        // activity holds no view references after unbind.
        target.tvClose = null;
        target.tvMemoryOne = null;
        target.tvMemoryTwo = null;
        target.tvMemoryThree = null;
        target.sbRemind = null;
        target.sbAppraise = null;
        target.tvGears = null;
        target.llTableGearSetting = null;
        target.tvStatistics = null;
        target.llTableStatistics = null;
        target.llTableBook = null;
        target.ivBack = null;
        target.vBack = null;
        target.mSeekBar = null;
        target.mView = null;
        target.upIcon = null;
        target.downIcon = null;
        target.tvName = null;
        target.tvState = null;
        target.tvIsUser = null;

        // Detaches the eleven listeners attached in the constructor, in the same order; each one
        // captures the activity, so leaving one would keep it reachable and let clicks reach
        // onClick after unbind.
        view7f080252.setOnClickListener(null);
        view7f080252 = null;
        view7f080265.setOnClickListener(null);
        view7f080265 = null;
        view7f080267.setOnClickListener(null);
        view7f080267 = null;
        view7f080266.setOnClickListener(null);
        view7f080266 = null;
        view7f0801ca.setOnClickListener(null);
        view7f0801ca = null;
        view7f0801c9.setOnClickListener(null);
        view7f0801c9 = null;
        view7f08012b.setOnClickListener(null);
        view7f08012b = null;
        view7f08012c.setOnClickListener(null);
        view7f08012c = null;
        view7f08012a.setOnClickListener(null);
        view7f08012a = null;
        view7f0800f8.setOnClickListener(null);
        view7f0800f8 = null;
        view7f08014e.setOnClickListener(null);
        view7f08014e = null;
    }
}
