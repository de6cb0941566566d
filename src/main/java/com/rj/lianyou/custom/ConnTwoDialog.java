/*
 * Shows a centered two-button dialog from the dia_conn_two layout with a title and a message. The
 * setters only store values, and onCreate, which runs on the first show, pushes them into the
 * views once, so every setter belongs before show. Tapping either button passes the dialog and a
 * flag that is true for the left button to the listener, and the dialog then closes in all cases.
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

public class ConnTwoDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;
    LinearLayout llContentLayout;

    private String title, content;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onButtonClick(ConnTwoDialog dialog, boolean left);
    }


    /**
     * Looks up a view and casts it to the type of the receiving variable; if the types disagree, a
     * ClassCastException is thrown there.
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }


    public ConnTwoDialog(Context context) {
        // Uses the CustomDialog style when no theme is given.
        this(context, R.style.CustomDialog);
    }

    public ConnTwoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_conn_two);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 75 percent of the screen, e.g. 810 pixels on a 1080-pixel screen, and the
        // height follows the content.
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
        // When title or content is null, the text view shows nothing.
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
        // The dialog closes whether or not a listener exists and whichever view was clicked.
        dismiss();
    }

    /**
     * The title is only kept here; calling this after the dialog is created leaves the shown text
     * unchanged.
     */
    public ConnTwoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConnTwoDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConnTwoDialog setContent(int stringRes) {
        // Looks up the string resource and hands it to the string overload.
        return setContent(ContextUtil.getString(stringRes));
    }

    public ConnTwoDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
