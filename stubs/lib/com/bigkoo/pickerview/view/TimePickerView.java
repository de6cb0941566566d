// Stand-in for Android-PickerView's TimePickerView: year..second wheels taken from the caller's
// layout, shown inside a decor view (or a dialog); returnData() hands their time to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    // Ranges of year, month, day, hour, minute, second.
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final PickerOptions options;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final List<WheelView> wheels = new ArrayList<>();
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        contentContainer = new FrameLayout(options.context);
        // Clickable, so a touch on the picker itself never counts as outside.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        View content = LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer, false);
        contentContainer.addView(content);
        findWheels(content);

        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        int[] now = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels.get(i);
            List<Integer> items = new ArrayList<>();
            // The day wheel always holds 1 to 31 whatever month is shown, where the library
            // narrows it to the chosen month's days; here returnData clamps the day instead.
            for (int v = MIN[i]; v <= MAX[i]; v++) {
                items.add(v);
            }
            w.setAdapter(new ArrayWheelAdapter<>(items));
            w.setCurrentItem(now[i] - MIN[i]);
            // Every wheel but the year wraps around, where the library leaves all wheels
            // non-cyclic unless setCyclic(true) is called.
            w.setCyclic(i != 0);
            w.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            w.setLabel(options.labels[i]);
            w.setTextSize(options.textSizeContent);
            w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            w.set3D(options.is3D);
            w.setDividerType(options.dividerType);
            w.setDividerColor(options.dividerColor);
            w.setTextColorOut(options.textColorOut);
            w.setTextColorCenter(options.textColorCenter);
            w.setAlphaGradient(options.isAlphaGradient);
            w.setItemsVisibleCount(options.itemsVisibleCount);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (options.cancelable && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
    }

    // The wheels in layout order: year, month, day, hour, min, second.
    private void findWheels(View v) {
        // The first six WheelViews found depth-first serve as year to second whatever their ids,
        // where the library looks each up by its id; with fewer than six, the constructor's
        // wheels.get(i) throws IndexOutOfBoundsException.
        if (v instanceof WheelView) {
            wheels.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findWheels(g.getChildAt(i));
            }
        }
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public TimePickerView setKeyBackCancelable(boolean cancelable) {
        rootView.setFocusable(cancelable);
        rootView.setFocusableInTouchMode(cancelable);
        rootView.setOnKeyListener(!cancelable ? null : new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        if (options.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.setContentView(rootView);
                dialog.setCancelable(rootView.isFocusable());
                dialog.setCanceledOnTouchOutside(options.cancelable);
            }
            dialog.show();
            return;
        }
        ViewGroup decor = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) options.context).findViewById(android.R.id.content);
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        if (withAnim) {
            // A fade-in, where the library slides the picker up from the bottom.
            rootView.setAlpha(0f);
            rootView.animate().alpha(1f);
        }
    }

    /**
     * The picker goes at once, with none of the library's slide-out animation.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the wheels' time to OnTimeSelectListener. */
    public void returnData() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = MIN[i] + wheels.get(i).getCurrentItem();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1] - 1, 1, v[3], v[4], v[5]);
        // Day 31 of a shorter month becomes that month's last day.
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.timeSelectListener != null) {
            // The listener's View is always null here; the library passes the view last clicked.
            options.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }
}
