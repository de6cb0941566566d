/*
 * Shows a full-width dialog pinned to the bottom of the screen, with two text buttons, and reports
 * a confirm tap through an OnCallbackclickView. The constructor inflates the layout, binds both
 * buttons and places the window. It also turns off back-press and outside-touch dismissal, so
 * onClick is the only way out. textview_chongzhi just closes the dialog, while textview_queren
 * first calls the callback with true and then closes it.
 */
package com.rj.lianyou.network;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rj.lianyou.R;
import com.rj.lianyou.network.api.OnCallbackclickView;

public class ShowDialogOk2 extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView textview_chongzhi;
    private TextView textview_queren;

    /**
     * Called only on a textview_queren tap, always with true; a textview_chongzhi tap closes the
     * dialog without calling it.
     */
    private OnCallbackclickView onCallbackclickView;

    public ShowDialogOk2(Context context, OnCallbackclickView onCallbackclickView) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.onCallbackclickView = onCallbackclickView;
        init(context);
    }

    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.show_dialog_location1, null);
        textview_chongzhi = (TextView) layout.findViewById(R.id.textview_chongzhi);
        textview_queren = (TextView) layout.findViewById(R.id.textview_queren);
        setContentView(layout);
        windowDeploy(0, 0);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        textview_chongzhi.setOnClickListener(this);
        textview_queren.setOnClickListener(this);
    }

    /**
     * 设置窗口显示
     */
    private void windowDeploy(int x, int y) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
    }

    @Override
    public void onClick(View v) {
        if (v == textview_chongzhi) {
            dismiss();
        } else if (v == textview_queren) {
            onCallbackclickView.CallbackClickView(true);
            dismiss();
        }
    }
}
