package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.ScreenUtil;

/**
 * Like TipOneDialog, but with a single confirm button (tvRight), which reports left = false. Both
 * callers (the Wi-Fi set-up success notes) go on only on false, whatever they name the flag.
 */
public class TipOneDialog2 extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvRight;

    private String title;
    private String content;
    private OnButtonClickListener listener;

    public TipOneDialog2(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_tip_one2);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Read here only, so setTitle and setContent must come before the first show().
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setOnClickListener(this);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(this, false);
        }
        dismiss();
    }

    public TipOneDialog2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipOneDialog2 setContent(String content) {
        this.content = content;
        return this;
    }

    public TipOneDialog2 setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnButtonClickListener {
        void onButtonClick(TipOneDialog2 dialog, boolean left);
    }
}
