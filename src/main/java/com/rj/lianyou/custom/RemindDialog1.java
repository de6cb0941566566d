/*
 * Shows a centered reminder dialog whose seek bar snaps to three stops, 0, 50 and 100, shown in
 * the indicator as 3, 5 and 10. The title, the starting stop and the button listener go in through
 * chained setters before show. onCreate lays out the window, and initView copies those values into
 * the views only once. Releasing the thumb snaps it and relabels the indicator, and either button
 * reports 3, 5 or 10 to the listener and then dismisses the dialog.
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

public class RemindDialog1 extends Dialog implements View.OnClickListener {
    TextView tvTitle;
    private IndicatorSeekBar mSeekBar;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private OnButtonClickListener listener;
    private String title;
    private String progressStr;
    /**
     * Text view inside the seek bar's indicator popup, found through the indicator's content view
     * after the layout is inflated.
     */
    TextView tvText;

    /**
     * Casts findViewById to whatever type the caller assigns to, so a wrong id type surfaces as
     * ClassCastException at the call site.
     */
    public <T extends View> T $(int viewId) {
        return (T) findViewById(viewId);
    }


    public RemindDialog1(Context context) {
        super(context, R.style.CustomDialog);
    }

    public RemindDialog1(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_remind1);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 75% of the screen width, cast down to int, and the height follows the
        // content.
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

            // Snaps on release with thresholds at 25 and 75, e.g. 60 falls in the below-75 branch
            // and lands on 50 with label 5, while 20 returns to 0 with label 3.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                L.i("SeekChangeListener", "onStopTrackingTouch");
                int myProgress = seekBar.getProgress();
                if (myProgress < 25) {
                    seekBar.setProgress(0f);
                    tvText.setText("3");
                } else if (myProgress < 50) {
                    seekBar.setProgress(50.0f);
                    tvText.setText("5");
                } else if (myProgress < 75) {
                    seekBar.setProgress(50.0f);
                    tvText.setText("5");
                } else if (myProgress < 100) {
                    seekBar.setProgress(100f);
                    tvText.setText("10");
                }
            }
        });


        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // An empty or null title keeps whatever text the layout gives tvTitle.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // 1, 2 and 3 pick stops 0, 50 and 100, and any other non-empty string picks 0. Null or
        // empty leaves the bar's position untouched while the label shows 5.
        if (!TextUtils.isEmpty(progressStr)) {
            switch (progressStr) {
                case "1":
                    mSeekBar.setProgress(0f);
                    tvText.setText("3");
                    break;
                case "2":
                    mSeekBar.setProgress(50.0f);
                    tvText.setText("5");
                    break;
                case "3":
                    mSeekBar.setProgress(100f);
                    tvText.setText("10");
                    break;
                default:
                    mSeekBar.setProgress(0f);
                    tvText.setText("3");
                    break;
            }
        } else {
            tvText.setText("5");
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tvLeft:
                    // Reports the stop as 3 at 0, 5 at 50 and 10 for any other progress value.
                    listener.onButtonClick(this, true, mSeekBar.getProgress() == 0 ? 3 : mSeekBar.getProgress() == 50 ? 5 : 10);
                    break;
                case R.id.tvRight:
                    listener.onButtonClick(this, false, mSeekBar.getProgress() == 0 ? 3 : mSeekBar.getProgress() == 50 ? 5 : 10);
                    break;
            }
        }
        // Closes after every click, with or without a listener.
        this.dismiss();
    }

    /**
     * Takes effect only if called before the first show, since initView reads the field once.
     */
    public RemindDialog1 setTitle(String title) {
        this.title = title;
        return this;
    }

    public RemindDialog1 setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        return this;
    }


    public RemindDialog1 setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * progress carries 3, 5 or 10, not the raw seek bar value.
     */
    public interface OnButtonClickListener {
        void onButtonClick(RemindDialog1 dialog, boolean isLeftClick, int progress);
    }

    public void show() {
        super.show();
    }

}
