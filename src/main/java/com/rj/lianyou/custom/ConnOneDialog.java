/*
 * Shows a centered confirmation dialog from the dia_conn_one layout with a title, a message and
 * two buttons. Callers chain setTitle, setContent and setOnButtonClickListener before show,
 * because onCreate, which runs when the dialog is first shown, copies the stored strings into the
 * views only once. A click on either button tells the listener which side was tapped, then always
 * dismisses the dialog.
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

public class ConnOneDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private String title, content;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onButtonClick(ConnOneDialog dialog, boolean left);
    }


    /**
     * Finds a view and casts it to whatever type the assignment expects; a mismatched type throws
     * ClassCastException at that assignment.
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }


    public ConnOneDialog(Context context) {
        // Defaults to the CustomDialog style.
        this(context, R.style.CustomDialog);
    }

    public ConnOneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_conn_one);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes three quarters of the screen width, e.g. 810 pixels on a 1080-pixel
        // screen, and wraps its content height.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        initView();
    }

    private void initView() {
        tvTitle = $(R.id.tvTitle);
        tvContent = $(R.id.tvContent);
        tvLeft = $(R.id.tvLeft);
        tvRight = $(R.id.tvRight);
        llContentLayout = $(R.id.llContentLayout);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // A null title or content leaves the text view empty.
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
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
        // Dismissal happens even when no listener is set or the view id matches neither button.
        dismiss();
    }

    /**
     * This only stores the text; a change made after the dialog is created does not reach the
     * views.
     */
    public ConnOneDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConnOneDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConnOneDialog setContent(int stringRes) {
        // Resolves the string resource and stores it just like the string overload.
        return setContent(ContextUtil.getString(stringRes));
    }

    public ConnOneDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
