/*
 * Shows a centred dialog from dia_tip_scan, sized to three quarters of the screen width, and
 * routes both of its buttons to one click handler. The handler tells the buttons apart only by
 * view id and always dismisses afterwards, whether or not a listener is set.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.rj.lianyou.R;
import com.dorrivex.baselibrary.utils.ScreenUtil;

/**
 * Asks whether to scan a QR code: left (cancel) reports true, right (confirm) false, as in
 * TipOneDialog. Either button dismisses.
 */
public class TipScanDialog extends Dialog implements View.OnClickListener {

    private OnButtonClickListener listener;

    public TipScanDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_tip_scan);
        getWindow().setGravity(Gravity.CENTER);
        // The width is taken from the screen at onCreate time, so a 1080 px wide screen gives 810
        // px; the height follows the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        findViewById(R.id.tvLeft).setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any clicked view other than tvLeft counts as the right button.
            listener.onButtonClick(this, v.getId() == R.id.tvLeft);
        }
        dismiss();
    }

    public TipScanDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnButtonClickListener {
        void onButtonClick(TipScanDialog dialog, boolean left);
    }
}
