/*
 * Two-button tip dialog with a title and body text, centred at three quarters of the screen width,
 * and no close icon. Callers chain setTitle, setContent and setOnButtonClickListener before show,
 * since initView copies the stored text into the views only in onCreate. Only the left and right
 * buttons are wired: left reports true, right reports false, and the dialog is dismissed after
 * either.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.ScreenUtil;

public class TipOneDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;

    /**
     * Unchecked generic lookup; the assigned field's type drives the cast, and a mismatch throws
     * ClassCastException.
     */
    public <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    private String title;
    private String content;
    LinearLayout llContentLayout;

    public TipOneDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public TipOneDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_tip_one);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        initView();
    }

    private void initView() {
        tvTitle = this.$(R.id.tvTitle);
        tvContent = this.$(R.id.tvContent);
        tvLeft = this.$(R.id.tvLeft);
        tvRight = this.$(R.id.tvRight);
        llContentLayout = this.$(R.id.llContentLayout);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Values are read from the fields once at creation; later setter calls do not refresh the
        // views.
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    private OnButtonClickListener listener;

    @Override
    public void onClick(View v) {
        // With no listener set, a click still dismisses the dialog.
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


    public TipOneDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipOneDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Looks up the resource text through ContextUtil and delegates to the String overload.
     */
    public TipOneDialog setContent(int content) {
        return setContent(ContextUtil.getString(content));
    }

    public TipOneDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(TipOneDialog dialog, boolean left);
    }

}
