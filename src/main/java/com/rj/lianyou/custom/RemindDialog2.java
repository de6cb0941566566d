/*
 * Shows a centered reminder dialog with a three-stop seek bar at 0, 50 and 100, labelled 2, 3 and
 * 4 in its floating indicator. Chained setters store the title, the starting stop and the
 * listener, and onCreate then sizes the window and runs initView, which applies them once. Release
 * events snap the thumb to a stop and relabel it. A tap on either button passes the stop's value
 * to the listener and dismisses the dialog.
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

public class RemindDialog2 extends Dialog implements View.OnClickListener {
    TextView tvTitle;
    private IndicatorSeekBar mSeekBar;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private OnButtonClickListener listener;
    private String title;
    private String progressStr;
    /**
     * Indicator label, reached through the seek bar's indicator content view rather than the
     * dialog's own layout.
     */
    TextView tvText;

    /**
     * Generic findViewById wrapper: the result is cast to the assigned type, so a wrong view type
     * throws ClassCastException where it is assigned.
     */
    public <T extends View> T $(int viewId) {
        return (T) findViewById(viewId);
    }


    public RemindDialog2(Context context) {
        super(context, R.style.CustomDialog);
    }

    public RemindDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_remind2);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        // Three quarters of the screen width, truncated to an int pixel count.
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
        // The title is applied before the indicator lookup and only when non-empty, so an empty
        // title keeps the layout's text.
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

            // Thresholds at 25 and 75: a release at 30 lands on 50 with label 3, and one at 80
            // lands on 100 with label 4.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                L.i("SeekChangeListener", "onStopTrackingTouch");
                int myProgress = seekBar.getProgress();
                if (myProgress < 25) {
                    seekBar.setProgress(0f);
                    tvText.setText("2");
                } else if (myProgress < 50) {
                    seekBar.setProgress(50.0f);
                    tvText.setText("3");
                } else if (myProgress < 75) {
                    seekBar.setProgress(50.0f);
                    tvText.setText("3");
                } else if (myProgress < 100) {
                    seekBar.setProgress(100f);
                    tvText.setText("4");
                }
            }
        });


        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // 1, 2 and 3 select stops 0, 50 and 100 with labels 2, 3 and 4. Any other non-empty string
        // moves to 0 but shows label 3, and null or empty keeps the current position with label 3.
        if (!TextUtils.isEmpty(progressStr)) {
            switch (progressStr) {
                case "1":
                    mSeekBar.setProgress(0f);
                    tvText.setText("2");
                    break;
                case "2":
                    mSeekBar.setProgress(50.0f);
                    tvText.setText("3");
                    break;
                case "3":
                    mSeekBar.setProgress(100f);
                    tvText.setText("4");
                    break;
                default:
                    mSeekBar.setProgress(0f);
                    tvText.setText("3");
                    break;
            }
        } else {
            tvText.setText("3");
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tvLeft:
                    // 0 reports 2, 50 reports 3, and every other progress reports 4, so the value
                    // follows the thumb position, not the label text.
                    listener.onButtonClick(this, true, mSeekBar.getProgress() == 0 ? 2 : mSeekBar.getProgress() == 50 ? 3 : 4);
                    break;
                case R.id.tvRight:
                    listener.onButtonClick(this, false, mSeekBar.getProgress() == 0 ? 2 : mSeekBar.getProgress() == 50 ? 3 : 4);
                    break;
            }
        }
        // Dismissed after every click, even with no listener.
        this.dismiss();
    }

    public RemindDialog2 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Must be called before the first show, because initView reads the value only during onCreate.
     */
    public RemindDialog2 setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        return this;
    }


    public RemindDialog2 setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * isLeftClick tells which button was tapped, and progress is 2, 3 or 4.
     */
    public interface OnButtonClickListener {
        void onButtonClick(RemindDialog2 dialog, boolean isLeftClick, int progress);
    }

    public void show() {
        super.show();
    }

}
