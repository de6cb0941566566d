/*
 * Shows a sitting-appraisal result in a centred dialog that is three quarters of the screen wide.
 * Callers chain setTitle and setLevel before show. onCreate then inflates the layout and initView
 * maps the level into one of four bands, each with its own message, percentage text and image.
 * Because the views are filled only during creation, setters called afterwards do not change what
 * is shown. Any registered click dismisses the dialog.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.L;
import com.dorrivex.baselibrary.utils.ScreenUtil;

public class TableAppraiseDialog extends Dialog implements View.OnClickListener {

    ImageView ivClose;
    ImageView ivImage;
    TextView tvTitle;
    TextView tvText1,tvText2;

    /**
     * Generic findViewById with an unchecked cast; a mismatched view type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    private String title;
    private double level;


    public TableAppraiseDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public TableAppraiseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_table_appraise);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        initView();
    }

    private void initView() {
        ivImage = this.$(R.id.ivImage);
        tvTitle = this.$(R.id.tvTitle);
        ivClose = this.$(R.id.ivClose);
        tvText1 = this.$(R.id.tvText1);
        tvText2 = this.$(R.id.tvText2);
        // Only the close icon is registered. Its click matches neither case in onClick, so it
        // dismisses without calling the listener.
        ivClose.setOnClickListener(this);
        tvTitle.setText(title);
        L.i("level","level = "+level);
        String sContent1, sContent2;int drawable=R.drawable.sit_ok;
        // Bands are 0.24 and up, 0.15 to below 0.24, 0.05 to below 0.15, and everything else. NaN
        // fails every comparison and lands in the last band. The first two bands keep the default
        // sit_ok image.
        if(level>=0.24) {
            sContent1 = getContext().getString(R.string.table_appraise_result_1);
            sContent2 = getContext().getString(R.string.table_appraise_result_text) + ">24%";
        }else if(level>=0.15&&level<0.24){
            sContent1 = getContext().getString(R.string.table_appraise_result_2);
            sContent2 = getContext().getString(R.string.table_appraise_result_text) +handleLevel(level);
        }else if(level>=0.05&&level<0.15){
            sContent1 = getContext().getString(R.string.table_appraise_result_3);
            sContent2 = getContext().getString(R.string.table_appraise_result_text) +handleLevel(level);
            drawable = R.drawable.sit_improve;
        }else {
            sContent1 = getContext().getString(R.string.table_appraise_result_4);
            sContent2 = getContext().getString(R.string.table_appraise_result_text) + "<5%";
            drawable = R.drawable.sit_bad;
        }
        tvText1.setText(sContent1);
        tvText2.setText(sContent2);
        ivImage.setImageResource(drawable);
    }
    /**
     * Truncates rather than rounds: 0.199 becomes 19.9, then 19, then "19%".
     */
    public String handleLevel(double level){
        String str = (int) (level*100) + "";
        return str+ "%";
    }

    private OnButtonClickListener listener;

    @Override
    public void onClick(View v) {
        // tvLeft reports true and tvRight false; any other view skips the listener. The dialog is
        // dismissed in every case.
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


    /**
     * Fluent setters store values that initView reads in onCreate, so they must be called before
     * the first show.
     */
    public TableAppraiseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TableAppraiseDialog setLevel(double level){
        this.level = level;
        return this;
    }

    public TableAppraiseDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(TableAppraiseDialog dialog, boolean left);
    }

}
