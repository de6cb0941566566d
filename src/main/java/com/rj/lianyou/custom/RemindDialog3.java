/*
 * Shows a centered reminder dialog whose seek bar snaps to six stops, 0, 20, 40, 60, 80 and 100,
 * labelled 3 through 8 in the bar's indicator. The title, starting stop and button listener are
 * stored by chained setters and copied into the views once by initView, which onCreate runs after
 * sizing the window. Each release snaps the thumb to the stop nearest by ten-point thresholds and
 * updates the label. Either button sends the stop's value, 3 to 8, to the listener and then closes
 * the dialog.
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

public class RemindDialog3 extends Dialog implements View.OnClickListener {
    TextView tvTitle;
    private IndicatorSeekBar mSeekBar;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private OnButtonClickListener listener;
    private String title;
    private String progressStr;
    /**
     * Label view owned by the seek bar's indicator, found through the indicator's content view
     * rather than the dialog layout.
     */
    TextView tvText;

    /**
     * The cast target comes from the caller's assignment, so a mismatched view type throws
     * ClassCastException there, and an unknown id gives null.
     */
    public <T extends View> T $(int viewId) {
        return (T) findViewById(viewId);
    }


    public RemindDialog3(Context context) {
        super(context, R.style.CustomDialog);
    }

    public RemindDialog3(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_remind3);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        // 75% of the screen width as an int, e.g. a 720 px screen gives 540 px.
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
        // A null or empty title leaves tvTitle with the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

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

            // The thresholds sit halfway between the 20-point stops: a release at 35 is below 40
            // and lands on 40 with label 5, while 25 is below 30 and lands on 20 with label 4.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                L.i("SeekChangeListener", "onStopTrackingTouch");
                int myProgress = seekBar.getProgress();
                if (myProgress < 10) {
                    seekBar.setProgress(0f);
                    tvText.setText("3");
                } else if (myProgress < 20) {
                    seekBar.setProgress(20.0f);
                    tvText.setText("4");
                } else if (myProgress < 30) {
                    seekBar.setProgress(20.0f);
                    tvText.setText("4");
                } else if (myProgress < 40) {
                    seekBar.setProgress(40.0f);
                    tvText.setText("5");
                } else if (myProgress < 50) {
                    seekBar.setProgress(40.0f);
                    tvText.setText("5");
                } else if (myProgress < 60) {
                    seekBar.setProgress(60.0f);
                    tvText.setText("6");
                } else if (myProgress < 70) {
                    seekBar.setProgress(60.0f);
                    tvText.setText("6");
                } else if (myProgress < 80) {
                    seekBar.setProgress(80.0f);
                    tvText.setText("7");
                } else if (myProgress < 90) {
                    seekBar.setProgress(80.0f);
                    tvText.setText("7");
                } else if (myProgress < 100) {
                    seekBar.setProgress(100.0f);
                    tvText.setText("8");
                }
            }
        });


        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // "1", "2" and "3" set the snap stops 0, 40 and 100. Other non-empty strings fall back to
        // 0, and null or empty keeps the initial
        // position with label "5".
        if (!TextUtils.isEmpty(progressStr)) {
            // Labels follow the same stop-to-label pairing as the release handler: 0 shows 3, 40
            // shows 5 and 100 shows 8.
            switch (progressStr) {
                case "1":
                    mSeekBar.setProgress(0f);
                    tvText.setText("3");
                    break;
                case "2":
                    mSeekBar.setProgress(40.0f);
                    tvText.setText("5");
                    break;
                case "3":
                    mSeekBar.setProgress(100f);
                    tvText.setText("8");
                    break;
                default:
                    mSeekBar.setProgress(0f);
                    tvText.setText("3");
                    break;
            }
        } else {
            // Label 5 is set without moving the thumb, so onClick reports whichever stop the bar
            // actually sits at.
            tvText.setText("5");
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tvLeft:
                    // Walks the stops in order: 0 gives 3, 20 gives 4, 40 gives 5, 60 gives 6, 80
                    // gives 7, and any other progress gives 8, e.g. 40 reports 5.
                    listener.onButtonClick(this, true, mSeekBar.getProgress() == 0 ? 3 : mSeekBar.getProgress() == 20 ? 4 : mSeekBar.getProgress() == 40 ? 5 : mSeekBar.getProgress() == 60 ? 6 : mSeekBar.getProgress() == 80 ? 7 : 8);
                    break;
                case R.id.tvRight:
                    listener.onButtonClick(this, false, mSeekBar.getProgress() == 0 ? 3 : mSeekBar.getProgress() == 20 ? 4 : mSeekBar.getProgress() == 40 ? 5 : mSeekBar.getProgress() == 60 ? 6 : mSeekBar.getProgress() == 80 ? 7 : 8);
                    break;
            }
        }
        // The dialog closes on every click, listener or not.
        this.dismiss();
    }

    public RemindDialog3 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Only stored, so it has an effect only when set before the first show runs onCreate.
     */
    public RemindDialog3 setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        return this;
    }


    public RemindDialog3 setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * isLeftClick is true for tvLeft, and progress is the 3 to 8 stop value rather than the raw
     * seek bar position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(RemindDialog3 dialog, boolean isLeftClick, int progress);
    }

    public void show() {
        super.show();
    }

}
