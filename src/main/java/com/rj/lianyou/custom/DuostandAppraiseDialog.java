/*
 * Shows a centred evaluation dialog that maps a ratio level to a result text, a threshold label
 * and an icon. The setters store title and level, and onCreate applies them, so both must be set
 * before the first show. Clicks on the close icon dismiss the dialog after forwarding any left or
 * right button id to an optional listener.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ScreenUtil;

public class DuostandAppraiseDialog extends Dialog implements View.OnClickListener {

    ImageView ivImage;
    TextView tvTitle;
    TextView tvText1;
    TextView tvText2;
    ImageView ivClose;

    private String title;
    /**
     * Ratio compared against 0.8 and 0.6; if never set it stays 0 and lands in the lowest band.
     */
    private double level;

    private OnButtonClickListener listener;


    public DuostandAppraiseDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public DuostandAppraiseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_duostand_appraise);

        //居中显示
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 75% of screen width, e.g. 810 px on a 1080 px screen, with height following the content.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        initView();
    }


    private void initView() {
        ivImage = $(R.id.ivImage);
        tvTitle = $(R.id.tvTitle);
        ivClose = $(R.id.ivClose);
        tvText1 = $(R.id.tvText1);
        tvText2 = $(R.id.tvText2);

        ivClose.setOnClickListener(this);
        tvTitle.setText(title);
        L.i("level", "level = " + level);
        String result = "";
        String level_str = "";
        // The sit_ok icon is the default and is kept for both upper bands; only the lowest band
        // switches to sit_improve.
        int resId = R.drawable.sit_ok;
        // For example, 0.85 gives result 1 with "≥80%", 0.7 gives result 2 with "≥60%", and 0.5
        // gives result 3 with "<60%" and the improve icon.
        if(level>=0.8){
            result = getContext().getString(R.string.duostand_appraise_result_1);
            // The label joins a resource prefix with the band's fixed threshold text, not the
            // exact level.
            level_str = getContext().getString(R.string.duostand_appraise_result_text)+"≥80%";
        }else if(level>=0.6&&level<0.8){
            result = getContext().getString(R.string.duostand_appraise_result_2);
            level_str = getContext().getString(R.string.duostand_appraise_result_text)+"≥60%";
        }else{
            result = getContext().getString(R.string.duostand_appraise_result_3);
            level_str = getContext().getString(R.string.duostand_appraise_result_text)+"<60%";
            resId = R.drawable.sit_improve;
        }
        tvText1.setText(result);
        tvText2.setText(level_str);
        ivImage.setImageResource(resId);
    }


    @Override
    public void onClick(View v) {
        // The listener receives true for the left id and false for the right; dismiss runs after
        // it in every case.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tvLeft:
                    listener.onButtonClick(this, true);
                    break;
                case R.id.tvRight:
                    listener.onButtonClick(this, false);
                    break;
            }
        }
        dismiss();
    }

    public DuostandAppraiseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Must be called before the first show, since initView reads level only once during onCreate.
     */
    public DuostandAppraiseDialog setLevel(double level) {
        this.level = level;
        return this;
    }

    public DuostandAppraiseDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(DuostandAppraiseDialog dialog, boolean isLeft);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
