/*
 * Builds a modal prompt from the dia_gear_tip layout with a close icon and two text buttons.
 * Builder.create inflates the layout, wires the close icon to dismiss and the two buttons to the
 * OnCustomGearListener, and blocks both the back key and outside touches, so the icon or the
 * listener is the only way to close it.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rj.lianyou.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private OnCustomGearListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomGearListener(OnCustomGearListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Each call returns a new dialog; the click handlers read the builder's listener only when
         * clicked, so setting it later on the same builder still takes effect.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // The layout is inflated without a parent, and setContentView below attaches it to the
            // dialog.
            View layout = inflater.inflate(R.layout.dia_gear_tip, null);
            ImageView rightIcon = (ImageView) layout
                    .findViewById(R.id.right_icon);
            rightIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView leftClick = (TextView) layout
                    .findViewById(R.id.left_click);
            TextView rightClick = (TextView) layout
                    .findViewById(R.id.right_click);
            leftClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // There is no null check, so a listener must be set before a button is
                    // pressed; the buttons do not dismiss, so the listener receives the dialog to
                    // close it.
                    listener.onLeftClick(dialog);
                }
            });

            rightClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onRightClick(dialog);
                }
            });

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // 屏蔽返回键
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key for both press and release keeps the dialog open.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else {
                        return false;
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * Both callbacks receive the dialog so the handler decides whether to dismiss it.
     */
    public interface OnCustomGearListener {
        public void onLeftClick(Dialog dialog);

        public void onRightClick(Dialog dialog);
    }

}
