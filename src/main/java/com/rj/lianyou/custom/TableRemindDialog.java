/*
 * Confirmation dialog with a title, a body text, left and right buttons and a close icon, sized to
 * three quarters of the screen width. Callers chain setTitle, setContent and
 * setOnButtonClickListener before show, because initView copies the stored text into the views
 * only during onCreate. A left click reports true to the listener and a right click reports false.
 * Every click, including the close icon, then dismisses the dialog.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.ScreenUtil;

public class TableRemindDialog extends Dialog implements View.OnClickListener {

    ImageView ivClose;
    LinearLayout llContentLayout;
    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;

    /**
     * Generic findViewById with an unchecked cast; the assigned field's type decides the cast, and
     * a mismatch throws ClassCastException.
     */
    public <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    private String title;
    private String content;


    public TableRemindDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public TableRemindDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_table_remind);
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
        ivClose = this.$(R.id.ivClose);
        llContentLayout = this.$(R.id.llContentLayout);
        ivClose.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Text is copied once here, so changing title or content after creation leaves the views
        // as they were.
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    private OnButtonClickListener listener;

    @Override
    public void onClick(View v) {
        // The close icon matches neither case, so it only dismisses. A null listener still lets
        // every click dismiss.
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


    public TableRemindDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TableRemindDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Resolves the string resource through ContextUtil and stores the text, exactly like the
     * String overload.
     */
    public TableRemindDialog setContent(int content) {
        return setContent(ContextUtil.getString(content));
    }

    public TableRemindDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(TableRemindDialog dialog, boolean left);
    }

}
