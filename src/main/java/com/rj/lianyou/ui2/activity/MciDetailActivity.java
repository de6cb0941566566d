/*
 * Defines a screen whose only bound view is a toolbar that it sets up by hand. It gives the base
 * class no toolbar builder and does all of the toolbar's setup in initToolbar: a white title that
 * may wrap, a background color from resources, and an image button on the right that opens the
 * product selection screen. initialize does nothing, and initToolbar needs mToolbar to be bound
 * before it runs.
 */
package com.rj.lianyou.ui2.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.mirkowu.basetoolbar.DisplayUtil;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.utils.ColorUtils;
import com.dorrivex.baselibrary.GActHelper;

public class MciDetailActivity extends ToolbarActivity {

    @BindView(R.id.mToolbar)
    BaseToolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mci_detail;
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        // Returns no builder, because the toolbar's look is set directly in initToolbar.
        return null;
    }


    @Override
    protected void initToolbar() {
        mToolbar.setTitleMode(0);
        mToolbar.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.text));
        // Lets a long title wrap onto more lines instead of being cut to one.
        mToolbar.getTitleTextView().setSingleLine(false);
        mToolbar.setTitle(getString(R.string.app_name));
        mToolbar.setTitleTextColor(Color.WHITE);
        ImageView rightView = new ImageView(getContext());
        // The 5 dp gap is converted to pixels, so it scales with screen density.
        int padding = DisplayUtil.dip2px(getContext(), 5);
        rightView.setPadding(padding, 0, padding, 0);
        // Wraps the icon's width, fills the toolbar's height and centers it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        rightView.setImageResource(R.drawable.selector_new_home_right);
        rightView.setLayoutParams(lp);
        rightView.setOnClickListener(v -> rightClick());
        mToolbar.addRightView(rightView);
    }

    private void rightClick() {
        // Opens the product selection screen from this screen's context.
        GActHelper.startAct(getContext(), ProductSelectActivity.class);
    }

}
