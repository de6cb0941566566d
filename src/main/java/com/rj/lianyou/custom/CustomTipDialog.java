/*
 * Builds a tip dialog whose header colour, icons, title, body text and footer buttons are chosen
 * from two integers: a dialog type and a message code within that type. Callers configure a
 * Builder with a listener and the two codes, then call create. create inflates one shared layout,
 * fills it through a switch on the type, wires the clickable views and returns the dialog without
 * showing it. Footer clicks are forwarded to the listener, while the close icon dismisses
 * directly. Outside taps and the Back key do not close the dialog.
 */
package com.rj.lianyou.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rj.lianyou.R;

/**
 * @类说明 自定义警告，温馨提示，检查项，通知
 */
public class CustomTipDialog extends Dialog {

    public CustomTipDialog(Context context) {
        super(context);
    }

    public CustomTipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds settings that only create reads; codes that are never set stay at 0, and an unset
     * listener stays null.
     */
    public static class Builder {
        private Context context;
        private OnCustomTipListener listener;
        /**
         * Selects the colour scheme and text set: 4, 5, 6 and 7 have their own branches, and any
         * other value falls to the default branch.
         */
        private int diaType;
        /**
         * Picks the body text inside type 5 (8, 9, 10, 101) and type 7 (11, 12, 13); it is also
         * passed unchanged to onRightClick.
         */
        private int typeMsg;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomTipListener(OnCustomTipListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDiaType(int type) {
            this.diaType = type;
            return this;
        }

        public Builder setTypeMsg(int type) {
            this.typeMsg = type;
            return this;
        }

        /**
         * Each call inflates a fresh layout and creates a new dialog, so one Builder can produce
         * several independent dialogs from its current settings.
         */
        public CustomTipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the custom-dialog with @style
            final CustomTipDialog dialog = new CustomTipDialog(context, R.style.Dialog);

            // set the custom dialog layout
            View layout = inflater.inflate(R.layout.dia_device_tip, null);
            LinearLayout headLlayout = (LinearLayout) layout.findViewById(R.id.head_ll);
            ImageView ivLeft = (ImageView) layout.findViewById(R.id.left_icon);
            TextView title = (TextView) layout.findViewById(R.id.title);
            ImageView ivRight = (ImageView) layout.findViewById(R.id.right_icon);
            ImageView face = (ImageView) layout.findViewById(R.id.dia_face);
            TextView appraiseResult = (TextView) layout.findViewById(R.id.appraise_result);
            TextView content = (TextView) layout.findViewById(R.id.content);
            LinearLayout footLayout = (LinearLayout) layout.findViewById(R.id.footer_ll);
            TextView tvLeft = (TextView) layout.findViewById(R.id.left_click);
            TextView tvRight = (TextView) layout.findViewById(R.id.right_click);


            int backRes;
            int iconRes;
            int faceRes;
            // titleRes and contentRes start at 0 because some branches set contentRes only for
            // matching typeMsg values; every other id is assigned in every branch, as Java
            // requires before the reads after the switch.
            int titleRes = 0;
            int contentRes = 0;
            int rightBgRes;
            int footerType;   // 0: none / yes   1: cancel / ok
            switch (diaType) {
                case 4:
                    backRes = R.drawable.shape_device_tip_blue;
                    iconRes = R.drawable.warn_white;
                    faceRes = R.drawable.gear_dia;

                    titleRes = R.string.gears_change;
                    contentRes = R.string.gears_change_content;
                    rightBgRes = R.drawable.shape_right_icon;
                    footerType = 0;

                    // Type 7 is the only branch that shows the evaluation line, so the other typed
                    // branches hide it.
                    appraiseResult.setVisibility(View.GONE);
                    break;
                case 6:
                    backRes = R.drawable.shape_device_tip_yellow;
                    iconRes = R.drawable.warn_white;
                    faceRes = R.drawable.remind_dia;

                    titleRes = R.string.remind_title;
                    rightBgRes = 0;
                    footerType = 0;
                    contentRes = R.string.remind_content;

                    // Type 6 hides the whole footer, leaving only the close icon, so its
                    // rightBgRes of 0 is never seen.
                    footLayout.setVisibility(View.GONE);
                    appraiseResult.setVisibility(View.GONE);
                    break;
                case 5:
                    backRes = R.drawable.shape_device_tip_red;
                    iconRes = R.drawable.warn_white;
                    faceRes = R.drawable.gear_dia;

                    titleRes = R.string.caution_title;
                    rightBgRes = R.drawable.shape_right_icon_red;
                    footerType = 1;

                    // For example, typeMsg 9 gives caution_content_2; any code other than 8, 9, 10
                    // or 101 leaves contentRes at 0, and the layout's own content text stays.
                    if (typeMsg == 8) {
                        contentRes = R.string.caution_content_1;
                    } else if (typeMsg == 9) {
                        contentRes = R.string.caution_content_2;
                    } else if (typeMsg == 10) {
                        contentRes = R.string.caution_content_3;
                    } else if (typeMsg == 101) {
                        contentRes = R.string.caution_content_4;
                    }
                    appraiseResult.setVisibility(View.GONE);
                    break;
                case 7:
                    backRes = R.drawable.shape_device_tip_blue;
                    // Icon and face stay 0 unless typeMsg is 11, 12 or 13, which pick the image
                    // set.
                    iconRes = 0;
                    faceRes = 0;

                    titleRes = R.string.appraise_title;
                    rightBgRes = R.drawable.shape_right_icon;
                    footerType = 0;
                    appraiseResult.setVisibility(View.VISIBLE);
                    if (typeMsg == 11) {
                        iconRes = R.drawable.sit_bad;
                        faceRes = R.drawable.appraise1_dia;
                        contentRes = R.string.appraise_content_1;
                        appraiseResult.setText(context.getString(R.string.appraise_result_1));
                    } else if (typeMsg == 12) {
                        iconRes = R.drawable.sit_improve;
                        faceRes = R.drawable.appraise2_dia;
                        contentRes = R.string.appraise_content_2;
                        appraiseResult.setText(context.getString(R.string.appraise_result_2));
                    } else if (typeMsg == 13) {
                        iconRes = R.drawable.sit_ok;
                        faceRes = R.drawable.appraise3_dia;
                        contentRes = R.string.appraise_content_3;
                        appraiseResult.setText(context.getString(R.string.appraise_result_3));
                        // typeMsg 13 hides the footer and leaves only the close icon, while 11 and
                        // 12 keep the none/yes buttons.
                        footLayout.setVisibility(View.GONE);
                    }
                    break;
                // An unknown type leaves every id at 0 and changes no view visibility.
                default:
                    backRes = 0;
                    iconRes = 0;
                    faceRes = 0;

                    titleRes = 0;
                    rightBgRes = 0;
                    footerType = 0;
                    contentRes = 0;
                    break;
            }
            headLlayout.setBackgroundResource(backRes);
            // Glide loads the chosen drawable ids into both images with a cross-fade instead of
            // setting them directly.
            Glide.with(context).load(iconRes).crossFade().into(ivLeft);
            Glide.with(context).load(faceRes).crossFade().into(face);
            title.setText(context.getString(titleRes));
            // Content is overwritten only when a branch chose a string; otherwise the layout's
            // default text remains.
            if (contentRes != 0) {
                content.setText(context.getString(contentRes));
            }

            // The close icon dismisses without notifying the listener.
            ivRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Footer clicks do not dismiss here; the listener receives the dialog and decides
            // whether to close it. The listener field is read at click time.
            tvLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onLeftClick(dialog);
                }
            });
            tvRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passing the type and message codes lets one listener tell which tip was
                    // confirmed.
                    listener.onRightClick(dialog, diaType, typeMsg);
                }
            });

            dialog.setContentView(layout);
            // Together with the Back handler below, this means the dialog closes only through its
            // own views or the listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true marks Back as handled, so it is swallowed; other keys return
                    // false and get default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK ? true : false;//禁止返回键退出
                }
            });
            tvRight.setBackgroundResource(rightBgRes);
            // footerType 0 labels the buttons none/yes; 1, set only by type 5, labels them
            // cancel/ok.
            tvLeft.setText(context.getString(footerType == 0 ? R.string.none : R.string.cancel));
            tvRight.setText(context.getString(footerType == 0 ? R.string.yes : R.string.ok1));
            return dialog;
        }
    }


    /**
     * Callback for the two footer buttons; implementations own dismissing the dialog.
     */
    public interface OnCustomTipListener {
        public abstract void onLeftClick(Dialog dialog);

        public abstract void onRightClick(Dialog dialog, int type, int typeMsg);

    }
}
