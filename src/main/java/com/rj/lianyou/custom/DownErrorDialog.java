/*
 * Shows a centred dialog, three quarters of the screen wide, with a title, a message and a close
 * icon. The setters store title and content, and onCreate copies them into the views, so they must
 * be set before the first show. Each handled click first forwards the left or right button id to
 * an optional listener, then dismisses the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.ContextUtil;
import com.dorrivex.baselibrary.utils.ScreenUtil;

public class DownErrorDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    ImageView ivClose;
    LinearLayout llContentLayout;

    private String title;
    private String content;

    private OnButtonClickListener listener;


    public DownErrorDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public DownErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_down_error);

        //居中显示
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Width is 75% of the screen, e.g. 810 px on a 1080 px wide screen; height follows the
        // content.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        initView();
    }


    private void initView() {
        tvTitle = $(R.id.tvTitle);
        tvContent = $(R.id.tvContent);
        ivClose = $(R.id.ivClose);
        llContentLayout = $(R.id.llContentLayout);
        // Only the close icon is registered with this click handler.
        ivClose.setOnClickListener(this);
        // Values are copied once here, so setter calls after creation do not update the views.
        tvTitle.setText(title);
        tvContent.setText(content);
    }


    @Override
    public void onClick(View v) {
        // The listener receives true for the left id and false for the right; the dialog dismisses
        // afterwards either way.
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

    public DownErrorDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownErrorDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Resolves a string resource id through ContextUtil and stores the resulting text like the
     * String overload.
     */
    public DownErrorDialog setContent(int content) {
        return setContent(ContextUtil.getString(content));
    }

    public DownErrorDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnButtonClickListener {
        void onButtonClick(DownErrorDialog dialog, boolean isLeft);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
