/*
 * Shows a confirmation screen with a customised toolbar and one tappable text; tapping it shows a
 * success toast. CancellationActivity_ViewBinding fills in its views, and createPresenter gives it
 * a new UserInfoPresenter.
 */
package com.rj.lianyou.ui4.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirkowu.basetoolbar.BaseToolbar;
import com.rj.lianyou.R;
import com.rj.lianyou.base.ToolbarActivity;
import com.rj.lianyou.ui.UserInfo.UserInfoPresenter;
import com.dorrivex.baselibrary.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CancellationActivity extends ToolbarActivity<UserInfoPresenter> {


    @BindView(R.id.toolbar)
    BaseToolbar mToolbar;

    @BindView(R.id.okcancellation)
    TextView okcancellation;
    /**
     * Starts true and is set to false in onDestroy, so it reports whether the activity has been
     * destroyed.
     */
    boolean   isActivity = true;

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }
    @Override
    protected void initialize() {
    }
    @Override
    protected void initToolbar() {
           mToolbar.setTitleMode(0);
           mToolbar.setBackgroundColor(getResources().getColor(R.color.text));
           mToolbar.setBackButton(R.drawable.back);
           // Lets a long title wrap onto several lines instead of being cut to one.
           mToolbar.getTitleTextView().setSingleLine(false);
        // Shows the title string as left-side text in white at size 16.
        mToolbar.addLeftText(                  getString(R.string.cancellationusername), Color.WHITE, 16, null);

    }
    @OnClick({  R.id.okcancellation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okcancellation:
                ToastUtil.sw(getString(R.string.Cancellation_success),0);
                break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
    }

    @Override
    protected BaseToolbar.Builder setToolbar(BaseToolbar.Builder builder) {
        return null;
    }

  }
