/*
 * Shows a centered reminder dialog whose seek bar snaps to four stops, 0, 33, 66 and 100, labelled
 * 1 to 4 in the bar's floating indicator. Callers pass the title, the starting stop and the button
 * listener through chained setters and then call show. onCreate sizes the window, and initView
 * copies those values into the views once, so later setter calls change nothing on screen.
 * Releasing the thumb snaps it and relabels the indicator, and either button reports the current
 * stop as 1 to 4 before the dialog closes.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.rj.lianyou.custom.IndicatorSeekBar.IndicatorSeekBar;
import com.rj.lianyou.custom.IndicatorSeekBar.OnSeekChangeListener;
import com.rj.lianyou.custom.IndicatorSeekBar.SeekParams;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ScreenUtil;

/**
 * 带进度条选择的提示弹窗
 */

public class RemindDialog extends Dialog implements View.OnClickListener {
    TextView tvTitle;
    private IndicatorSeekBar mSeekBar;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private OnButtonClickListener listener;
    private String title;
    private String progressStr;
    /**
     * Label inside the seek bar's indicator rather than the dialog layout, so it is looked up
     * through the indicator's content view.
     */
    TextView tvText;

    /**
     * Unchecked generic cast of findViewById: the caller's variable type decides the cast, so a
     * mismatched id throws ClassCastException at the assignment, and an unknown id yields null.
     */
    public <T extends View> T $(int viewId) {
        return (T) findViewById(viewId);
    }


    public RemindDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public RemindDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_remind);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 75% of the screen width truncated to int, e.g. 1080 px gives 810 px.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);    //宽度为屏幕75%
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应
        getWindow().setAttributes(params);    //设置生效
        initView();
    }

    private void initView() {
        tvTitle = $(R.id.tvTitle);
        mSeekBar = $(R.id.mSeekBar);
        tvLeft = $(R.id.tvLeft);
        tvRight = $(R.id.tvRight);
        llContentLayout = $(R.id.llContentLayout);

        //获取指示器中的文本控件
        View indicatorView = mSeekBar.getIndicator().getContentView();
        tvText = (TextView) indicatorView.findViewById(R.id.tvText);
        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            // Snaps the released thumb using thresholds halfway between stops, e.g. a release at
            // 40 falls in the below-50 branch and lands on 33 with label 2, while 16 returns to 0
            // with label 1.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                L.i("SeekChangeListener", "onStopTrackingTouch");
                int myProgress = seekBar.getProgress();
                if (myProgress < 17) {
                    seekBar.setProgress(0f);
                    tvText.setText("1");
                } else if (myProgress < 33) {
                    seekBar.setProgress(33.0f);
                    tvText.setText("2");
                } else if (myProgress < 50) {
                    seekBar.setProgress(33.0f);
                    tvText.setText("2");
                } else if (myProgress < 66) {
                    seekBar.setProgress(66.0f);
                    tvText.setText("3");
                } else if (myProgress < 83) {
                    seekBar.setProgress(66.0f);
                    tvText.setText("3");
                } else if (myProgress < 100) {
                    seekBar.setProgress(100f);
                    tvText.setText("4");
                }
            }
        });


        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // Applied even when the title is null, in which case the TextView shows no text.
        tvTitle.setText(title);
        // 1 picks stop 0, 2 picks 33, 3 picks 100 with label 4, and any other non-empty string
        // picks 0. Null or empty leaves the bar where the layout put it, with label 1.
        if (!TextUtils.isEmpty(progressStr)) {
            switch (progressStr) {
                case "1":
                    mSeekBar.setProgress(0f);
                    tvText.setText("1");
                    break;
                case "2":
                    mSeekBar.setProgress(33.0f);
                    tvText.setText("2");
                    break;
                case "3":
                    mSeekBar.setProgress(100f);
                    tvText.setText("4");
                    break;
                default:
                    mSeekBar.setProgress(0f);
                    tvText.setText("1");
                    break;
            }
        } else {
            tvText.setText("1");
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tvLeft:
                    // Converts the exact stop to a value: 0 gives 1, 33 gives 2, 66 gives 3, and
                    // any other progress gives 4, e.g. an unsnapped position of 50 reports 4.
                    listener.onButtonClick(this, true, mSeekBar.getProgress() == 0 ? 1 : mSeekBar.getProgress() == 33 ? 2 : mSeekBar.getProgress() == 66 ? 3 : 4);
                    break;
                case R.id.tvRight:
                    listener.onButtonClick(this, false, mSeekBar.getProgress() == 0 ? 1 : mSeekBar.getProgress() == 33 ? 2 : mSeekBar.getProgress() == 66 ? 3 : 4);
                    break;
            }
        }
        // Dismisses on every click, whether or not a listener is set.
        this.dismiss();
    }

    /**
     * Only stored here, because initView reads it once during onCreate, so it must be set before
     * the first show.
     */
    public RemindDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RemindDialog setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        return this;
    }


    public RemindDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * isLeftClick is true for tvLeft and false for tvRight, and progress is the 1 to 4 stop value,
     * not the raw bar position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(RemindDialog dialog, boolean isLeftClick, int progress);
    }

    public void show() {
        super.show();
    }

}
