// Stand-in for BaseToolbar: a support Toolbar with a back button, left, centre and right slots and its own title view.
package com.mirkowu.basetoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row: [back, left items] [centre: title and centre views] [right items]. The centre takes
 * the room left between the sides.
 */
public class BaseToolbar extends Toolbar {

    /** Title centred in the middle slot. */
    public static final int TITLE_MODE_CENTER = 0;
    /** Title right after the left items. */
    public static final int TITLE_MODE_LEFT = 1;

    private LinearLayout mLeftLayout;
    private LinearLayout mCenterLayout;
    private LinearLayout mRightLayout;
    private TextView mTitleView;
    private ImageView mBackView;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mLeftLayout = slot(context);
        mCenterLayout = slot(context);
        mRightLayout = slot(context);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mCenterLayout.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(mLeftLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(mCenterLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        row.addView(mRightLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(row, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitleMode(TITLE_MODE_CENTER);
    }

    private static LinearLayout slot(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public void setTitleMode(int mode) {
        mCenterLayout.setGravity(mode == TITLE_MODE_LEFT
                ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The Toolbar constructor may set a title before the own view exists.
        if (mTitleView == null) {
            super.setTitle(title);
            return;
        }
        mTitleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return mTitleView == null ? super.getTitle() : mTitleView.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        if (mTitleView == null) {
            super.setTitleTextColor(color);
            return;
        }
        mTitleView.setTextColor(color);
    }

    /** An icon at the far left that goes back like the system back key. */
    public void setBackButton(int resId) {
        if (mBackView == null) {
            mBackView = image(resId, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
            mLeftLayout.addView(mBackView, 0);
        } else {
            mBackView.setImageResource(resId);
        }
    }

    public void addLeftText(CharSequence text, int color, float sizeSp, OnClickListener listener) {
        mLeftLayout.addView(text(text, color, sizeSp, listener));
    }

    public void addRightText(CharSequence text, int color, float sizeSp, OnClickListener listener) {
        mRightLayout.addView(text(text, color, sizeSp, listener));
    }

    public void addRightImage(int resId, OnClickListener listener) {
        mRightLayout.addView(image(resId, listener));
    }

    public void addRightView(View view) {
        mRightLayout.addView(view);
    }

    /** The index-th item of the right slot, in the order added; null when there is none. */
    public View getRightView(int index) {
        return mRightLayout.getChildAt(index);
    }

    public void addCenterView(View view) {
        mCenterLayout.addView(view);
    }

    /** Drops any room kept above the bar for a see-through status bar. */
    public void hideStatusBar() {
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    private TextView text(CharSequence text, int color, float sizeSp, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dip2px(getContext(), 10);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private ImageView image(int resId, OnClickListener listener) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        view.setScaleType(ImageView.ScaleType.CENTER);
        int padding = DisplayUtil.dip2px(getContext(), 10);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(listener);
        return view;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Builds a toolbar in code, for screens that do not lay one out themselves. */
    public static class Builder {
        private final Context mContext;
        private Integer mBackgroundColor;
        private Integer mTitleTextColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        public BaseToolbar build() {
            BaseToolbar toolbar = new BaseToolbar(mContext);
            if (mBackgroundColor != null) {
                toolbar.setBackgroundColor(mBackgroundColor);
            }
            if (mTitleTextColor != null) {
                toolbar.setTitleTextColor(mTitleTextColor);
            }
            return toolbar;
        }
    }
}
