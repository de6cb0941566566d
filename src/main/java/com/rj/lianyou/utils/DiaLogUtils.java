/*
 * Builds the app's dialogs through static helpers, in two styles. The DialogPlus helpers inflate a
 * layout into a centred, full-width, non-cancelable DialogPlus and fill its views. They send
 * button clicks to a listener interface supplied by the caller, which receives the dialog, so
 * closing it is left to the listener. All of them except showEditDia return the dialog unshown.
 * The helpers for the custom dialog classes create one, set its text or data, turn off cancelling
 * by outside touches, attach the listener and show it at once. showTimeSetDia shares the static
 * timeList with the seek bar's label callback, and dismissShowing closes whatever dialogs a screen
 * still has open.
 */
package com.rj.lianyou.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.rj.lianyou.R;
import com.rj.lianyou.bean3.DuoStandOfficeSocreTimeBean;
import com.rj.lianyou.custom.ConnOneDialog;
import com.rj.lianyou.custom.ConnTwoDialog;
import com.rj.lianyou.custom.DateDialog;
import com.rj.lianyou.custom.DownErrorDialog;
import com.rj.lianyou.custom.DuostandAppraiseDialog;
import com.rj.lianyou.custom.RemindDialog;
import com.rj.lianyou.custom.RemindDialog1;
import com.rj.lianyou.custom.RemindDialog2;
import com.rj.lianyou.custom.RemindDialog3;
import com.rj.lianyou.custom.TableAppraiseDialog;
import com.rj.lianyou.custom.TableRemindDialog;
import com.rj.lianyou.custom.TipOneDialog;
import com.rj.lianyou.custom.TipOneDialog2;
import com.rj.lianyou.custom.TipScanDialog;
import com.dorrivex.baselibrary.utils.L;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 对话框辅助类
 */
public class DiaLogUtils {
    /**
     * description: 提示对话框
     */
    public static DialogPlus showTipDia(final Activity ctx, String title, String content,
                                        String leftClick, String rightClick, final OnMyTipDiaListener tipDiaListener) {
        //设置对话框
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_tip))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    // Back press closes the dialog directly and calls neither listener method, so
                    // a caller that must react to every close cannot rely on the listener alone.
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();

        //获取项目布局视图
        View view = dialog.getHolderView();
        // These ids must exist in dia_tip; otherwise findViewById returns null and the setText
        // calls below throw NullPointerException.
        TextView tv_title = (TextView) view.findViewById(R.id.tip_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tip_content);
        TextView tv_left_click = (TextView) view.findViewById(R.id.tip_left_click);
        TextView tv_right_click = (TextView) view.findViewById(R.id.tip_right_click);

        //设置属性值
        tv_title.setText(title);
        tv_content.setText(content);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the button with
        // the text defined in the layout; for example, a null leftClick keeps the layout's own
        // label.
        if (!TextUtils.isEmpty(leftClick)) {
            tv_left_click.setText(leftClick);
        }
        if (!TextUtils.isEmpty(rightClick)) {
            tv_right_click.setText(rightClick);
        }
        //注册左边按钮监听
        tv_left_click.setOnClickListener(new View.OnClickListener() {
            // Clicks do not dismiss the dialog; the listener gets the dialog so it can call
            // dismiss itself. tipDiaListener is only read when a button is tapped, so a null
            // listener throws on the first tap, not while building.
            @Override
            public void onClick(View view) {
                tipDiaListener.onLeftClick(dialog, view);
            }
        });
        //注册右边按钮监听
        tv_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDiaListener.onRightClick(dialog, view);
            }
        });
        // The dialog is returned without show(); the caller must call show() on it before anything
        // appears.
        return dialog;
    }

    /**
     * description: 提示对话框的单击事件借口.
     */
    public interface OnMyTipDiaListener {
        /**
         * Callback pair for showTipDia and showTest1; each method receives the DialogPlus and the
         * tapped TextView.
         */
        void onLeftClick(DialogPlus dialog, View view);

        void onRightClick(DialogPlus dialog, View view);
    }

    /**
     * description: 编辑对话框.
     */
    public static DialogPlus showEditDia(final Activity ctx, String title, String content,
                                         String leftClick, String rightClick, final OnMyEditDiaListener editDiaListener) {

        //设置对话框
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_edit))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    // As in showTipDia, back press dismisses without calling the listener, so any
                    // typed text is dropped.
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();

        //获取项目布局视图
        View view = dialog.getHolderView();
        TextView tv_title = (TextView) view.findViewById(R.id.edit_title);
        // Declared final because the right-button click reads its text later, at tap time, not at
        // build time.
        final EditText tv_content = (EditText) view.findViewById(R.id.edit_content);
        TextView tv_left_click = (TextView) view.findViewById(R.id.edit_left_click);
        TextView tv_right_click = (TextView) view.findViewById(R.id.edit_right_click);

        //设置属性值
        tv_title.setText(title);
        tv_content.setText(content);
        //将光标放置在内容最后
        tv_content.setSelection(tv_content.getText().toString().length());
        if (!TextUtils.isEmpty(leftClick)) {
            tv_left_click.setText(leftClick);
        }
        if (!TextUtils.isEmpty(rightClick)) {
            tv_right_click.setText(rightClick);
        }
        //注册左边按钮监听
        tv_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDiaListener.onLeftClick(dialog, view);
            }
        });
        //注册右边按钮监听
        tv_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before delivery, so "  42 " arrives as "42", and input made
                // only of spaces arrives as the empty string, which the listener must check for
                // itself.
                editDiaListener.onRightClick(dialog, view, tv_content.getText().toString().trim());
            }
        });
        // Unlike the other DialogPlus helpers here, this one shows the dialog before returning, so
        // callers receive a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    /**
     * description: 编辑对话框的点击事件.
     */
    public interface OnMyEditDiaListener {
        void onLeftClick(DialogPlus dialog, View view);

        void onRightClick(DialogPlus dialog, View view, String content);
    }

    /**
     * description: 卡片对话框.
     */
    public static DialogPlus showCardDia(final Activity ctx, String title, String content) {
        // Card dialog with a title, a body and a close icon. It takes no listener, and both the
        // close icon and back press dismiss it.
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_card))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();
        View view = dialog.getHolderView();
        ImageView iv_close = (ImageView) view.findViewById(R.id.card_close);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.card_tab);
        TextView tv_title = (TextView) view.findViewById(R.id.card_title);
        TextView tv_content = (TextView) view.findViewById(R.id.card_content);

        tv_title.setText(title);
        tv_content.setText(content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Returned unshown, like showTipDia; the caller calls show().
        return dialog;
    }


    /**
     * description: 时间设置框
     */
    public static DialogPlus showTimeSetDia(final Activity ctx, final int diaType,
                                            final OnMyTimeSetListener onMyTimeSetListener) {
        // diaType (1, 2 or 3) picks the title, the number of seek bar sections and their labels.
        // It is also passed back in every callback, so one listener can serve several kinds.
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_caution_time))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        // Back press does not dismiss here. It is reported as a left click with a
                        // null view, so onLeftClick must accept view == null and dismiss the
                        // dialog itself.
                        onMyTimeSetListener.onLeftClick(dialogPlus, diaType, null);
                    }
                })
                .create();

        View view = dialog.getHolderView();
        TextView tv_title = (TextView) view.findViewById(R.id.time_set_title);
        final BubbleSeekBar seekBar = (BubbleSeekBar) view.findViewById(R.id.time_set_seekbar);
        TextView tv_hours = (TextView) view.findViewById(R.id.time_set_hours);
        TextView tv_left_click = (TextView) view.findViewById(R.id.time_set_left_click);
        TextView tv_right_click = (TextView) view.findViewById(R.id.time_set_right_click);

        tv_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyTimeSetListener.onLeftClick(dialog, diaType, view);
            }
        });

        tv_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the seek bar's raw current progress as position; turning it into
                // one of the timeList labels is left to the listener.
                onMyTimeSetListener.onRightClick(dialog, diaType, seekBar.getProgress());
            }
        });

        // timeList is static and shared by every call. It is emptied and refilled here, and the
        // label callback below reads it whenever the seek bar asks for section texts instead of
        // copying it now.
        timeList.clear();
        // A diaType other than 1, 2 or 3 matches no case: the title keeps the layout text, the
        // section count stays as configured, and timeList stays empty, so no custom labels are
        // put.
        switch (diaType) {
            case 1:
                tv_title.setText(ctx.getString(R.string.caution_time));
                tv_hours.setVisibility(View.GONE);
                // Two sections pair with the three labels added below, one for each index from 0
                // to 2.
                seekBar.getConfigBuilder()
                        .sectionCount(2)
                        .build();
                timeList.add(ctx.getString(R.string.three_min));
                timeList.add(ctx.getString(R.string.five_min));
                timeList.add(ctx.getString(R.string.ten_min));
                break;
            case 2:
                tv_title.setText(ctx.getString(R.string.remind_time));
                tv_hours.setVisibility(View.GONE);
                seekBar.getConfigBuilder()
                        .sectionCount(2)
                        .build();
                timeList.add(ctx.getString(R.string.two_hour));
                timeList.add(ctx.getString(R.string.three_hour));
                timeList.add(ctx.getString(R.string.four_hour));
                break;
            case 3:
                tv_title.setText(ctx.getString(R.string.appraise_time));
                tv_hours.setVisibility(View.VISIBLE);
                // Five sections pair with six labels, the hour counts "3" through "8": index 0
                // shows "3" and index 5 shows "8". tv_hours is made visible only in this case.
                seekBar.getConfigBuilder()
                        .sectionCount(5)
                        .build();
                timeList.add("3");
                timeList.add("4");
                timeList.add("5");
                timeList.add("6");
                timeList.add("7");
                timeList.add("8");
                break;
        }
        // The seek bar passes in its own SparseArray. The callback discards its entries and puts
        // timeList item i at key i, so for diaType 2 the keys 0 to 2 map to the two, three and
        // four hour strings.
        seekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array) {
                array.clear();
                for (int i = 0; i < timeList.size(); i++) {
                    array.put(i, timeList.get(i));
                }
                return array;
            }
        });
        // Only getProgressOnFinally reaches the listener, as getProgress; the other two callbacks
        // only log each change.
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                          float progressFloat, boolean fromUser) {
                L.i("onProgressChanged", "\n" + "progress = " + progress);

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress,
                                              float progressFloat) {
                L.i("getProgressOnActionUp", "\n" + "progress = " + progress);

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, final int progress,
                                             float progressFloat, boolean fromUser) {
                L.i("getProgressOnFinally", "\n" + "progress = " + progress);
                // Passes the settled progress together with the dialog and diaType, so the
                // listener can react before the confirm button is tapped.
                onMyTimeSetListener.getProgress(dialog, diaType, progress);
            }
        });
        return dialog;
    }

    /**
     * Static, so one list serves all time-set dialogs; it holds the labels from the most recent
     * showTimeSetDia call.
     */
    static List<String> timeList = new ArrayList<>();

    /**
     * description: 设置时间的监听.
     */
    public interface OnMyTimeSetListener {
        /**
         * getProgress fires when the seek bar settles, onRightClick fires on confirm with the
         * progress at that moment, and onLeftClick fires on cancel or on back press, with a null
         * view on back press.
         */
        void getProgress(DialogPlus dialog, int diaType, int position);

        void onLeftClick(DialogPlus dialog, int diaType, View view);

        void onRightClick(DialogPlus dialog, int diaType, int position);
    }

    /**
     * description: 设备提示框
     */
    public static DialogPlus showDeviceTipDia(final Activity ctx, final int diaType, final int typeMsg,
                                              final OnMyDeviceTipListener tipListener) {
        //设置标题
        int title = 0;
        //设置内容
        int content = 0;
        //设置图标
        int iconRes = 0;
        //设置背景
        int resId = 0;

        // No back-press listener is set here. The right icon dismisses the dialog, and the footer
        // buttons only report to the listener.
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_device_tip))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();

        //获取项目布局视图
        View view = dialog.getHolderView();

        LinearLayout headll = (LinearLayout) view.findViewById(R.id.head_ll);
        ImageView iv_left_icon = (ImageView) view.findViewById(R.id.left_icon);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        ImageView iv_right_icon = (ImageView) view.findViewById(R.id.right_icon);
        TextView tv_appraise_result = (TextView) view.findViewById(R.id.appraise_result);
        TextView tv_content = (TextView) view.findViewById(R.id.content);
        LinearLayout footerll = (LinearLayout) view.findViewById(R.id.footer_ll);
        TextView tv_left_click = (TextView) view.findViewById(R.id.left_click);
        TextView tv_right_click = (TextView) view.findViewById(R.id.right_click);

        iv_right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tipListener is allowed; the buttons then do nothing and closing is left
                // to the right icon.
                if (tipListener != null) {
                    tipListener.onLeftClick(dialog, diaType, typeMsg);
                }
            }
        });

        tv_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipListener != null) {
                    tipListener.onRightClick(dialog, diaType, typeMsg);
                }
            }
        });

        // Each case chooses the header background, the icon and the string ids. These stay 0 until
        // a case sets them and are applied together after the switch.
        switch (diaType) {
            case 4:
                title = R.string.gears_change;
                content = R.string.gears_change_content;
                resId = R.drawable.shape_device_tip_blue;
                iconRes = R.drawable.warn_white;
                break;
            case 5:
                title = R.string.caution_title;
                resId = R.drawable.shape_device_tip_red;
                iconRes = R.drawable.warn_white;
                // Only typeMsg 8, 9, 10 and 101 set a body text. For example, diaType 5 with
                // typeMsg 9 gives a red header, the warning icon, caution_title and
                // caution_content_2.
                switch (typeMsg) {
                    case 8:
                        content = R.string.caution_content_1;
                        break;
                    case 9:
                        content = R.string.caution_content_2;
                        break;
                    case 10:
                        content = R.string.caution_content_3;
                        break;
                    case 101:
                        content = R.string.caution_content_4;
                        break;
                }
                break;
            case 6:
                title = R.string.remind_title;
                content = R.string.remind_content;
                resId = R.drawable.shape_device_tip_yellow;
                iconRes = R.drawable.warn_white;
                // Type 6 hides the footer, so it shows no buttons and closes only through the
                // right icon.
                footerll.setVisibility(View.GONE);
                break;
            case 7:
                title = R.string.appraise_title;
                resId = R.drawable.shape_device_tip_blue;
                tv_appraise_result.setVisibility(View.VISIBLE);
                // typeMsg 11, 12 and 13 grade the result, each with its own icon, body and result
                // line. 13 also hides the footer, so only the 11 and 12 results offer buttons.
                if (typeMsg == 11) {
                    iconRes = R.drawable.sit_bad;
                    content = R.string.appraise_content_1;
                    tv_appraise_result.setText(ctx.getString(R.string.appraise_result_1));
                } else if (typeMsg == 12) {
                    iconRes = R.drawable.sit_improve;
                    content = R.string.appraise_content_2;
                    tv_appraise_result.setText(ctx.getString(R.string.appraise_result_2));
                } else if (typeMsg == 13) {
                    iconRes = R.drawable.sit_ok;
                    content = R.string.appraise_content_3;
                    tv_appraise_result.setText(ctx.getString(R.string.appraise_result_3));
                    footerll.setVisibility(View.GONE);
                }

                break;
        }

        headll.setBackgroundResource(resId);
        // Glide loads the drawable resource id into the left icon with a fade-in.
        Glide.with(ctx)
                .load(iconRes)
                .crossFade()
                .into(iv_left_icon);
        // Precondition: diaType must be 4 to 7, and for types 5 and 7 typeMsg must match a case.
        // Otherwise title or content is still 0, and getString(0) throws
        // Resources.NotFoundException.
        tv_title.setText(ctx.getString(title));
        tv_content.setText(ctx.getString(content));
        return dialog;
    }

    public interface OnMyDeviceTipListener {
        /**
         * Both methods receive the dialog along with the diaType and typeMsg it was built with, so
         * one listener can tell which alert was answered; neither method is followed by a dismiss
         * here.
         */
        void onLeftClick(DialogPlus dialog, int diaType, int typeMsg);

        void onRightClick(DialogPlus dialog, int diaType, int typeMsg);
    }

    /**
     * description: 测试用的提示对话框.
     */
    public static DialogPlus showTest1(final Activity ctx, String title, String content,
                                       String leftClick, String rightClick, final OnMyTipDiaListener tipDiaListener) {
        //设置对话框
        final DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentBackgroundResource(R.drawable.tip_dialog_shape)
                .setContentHolder(new ViewHolder(R.layout.dia_tip))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();

        //获取项目布局视图
        View view = dialog.getHolderView();
        // Builds the same dia_tip dialog as showTipDia, with the same listener and back-press
        // behaviour, and likewise returns it unshown.
        TextView tv_title = (TextView) view.findViewById(R.id.tip_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tip_content);
        TextView tv_left_click = (TextView) view.findViewById(R.id.tip_left_click);
        TextView tv_right_click = (TextView) view.findViewById(R.id.tip_right_click);

        //设置属性值
        tv_title.setText(title);
        tv_content.setText(content);
        if (!TextUtils.isEmpty(leftClick)) {
            tv_left_click.setText(leftClick);
        }
        if (!TextUtils.isEmpty(rightClick)) {
            tv_right_click.setText(rightClick);
        }
        //注册左边按钮监听
        tv_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDiaListener.onLeftClick(dialog, view);
            }
        });
        //注册右边按钮监听
        tv_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDiaListener.onRightClick(dialog, view);
            }
        });
        return dialog;
    }

    public interface OnMyPhotoDiaListener {
        /**
         * Callback pair for choosing between picking from the album and taking a photo; each
         * method receives the dialog and the tapped view.
         */
        void onSelectAlbumClick(DialogPlus dialog, View view);

        void onTakePhotoClick(DialogPlus dialog, View view);
    }

    /**
     * From here on, each helper creates one of the custom dialog classes, sets its data, turns off
     * closing by outside touches, attaches the listener and shows it before returning. The caller
     * gets back a visible dialog that it can keep for later dismissal.
     */
    public static TipOneDialog showTipDialog(Context context, String title, String content, TipOneDialog.OnButtonClickListener onButtonClickListener) {
        TipOneDialog dialog = new TipOneDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static TipOneDialog2 showTipDialog2(Context context, String title, String content, TipOneDialog2.OnButtonClickListener onButtonClickListener) {
        TipOneDialog2 dialog = new TipOneDialog2(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static RemindDialog showRemindDialog(Context context, String title, String content, RemindDialog.OnButtonClickListener onButtonClickListener) {
        RemindDialog dialog = new RemindDialog(context);
        // Same steps as showTipDialog, except that content goes to setProgressStr instead of
        // setContent.
        dialog.setTitle(title);
        // The content is the current level, which places the seek bar.
        dialog.setProgressStr(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static ConnOneDialog showTableConnOneDialog(Context context, String title, String content, ConnOneDialog.OnButtonClickListener onButtonClickListener) {
        ConnOneDialog dialog = new ConnOneDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static ConnTwoDialog showTableConnTwoDialog(Context context, String title, String content, ConnTwoDialog.OnButtonClickListener onButtonClickListener) {
        ConnTwoDialog dialog = new ConnTwoDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * Takes no listener; only the title and content are set before the dialog is shown.
     */
    public static DownErrorDialog showDownErrorDialog(Context context, String title, String content) {
        DownErrorDialog dialog = new DownErrorDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static TableRemindDialog showTableRemindDialog(Context context, String title, String content, TableRemindDialog.OnButtonClickListener onButtonClickListener) {
        TableRemindDialog dialog = new TableRemindDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * level is passed as a double to setLevel, and TableAppraiseDialog decides what to draw from
     * it.
     */
    public static TableAppraiseDialog showTableAppraiseDialog(Context context, String title, double level, TableAppraiseDialog.OnButtonClickListener onButtonClickListener) {
        TableAppraiseDialog dialog = new TableAppraiseDialog(context);
        dialog.setTitle(title);
        dialog.setLevel(level);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * RemindDialog1, RemindDialog2, RemindDialog3 and TipScanDialog get no title or content here;
     * only the listener is set before showing.
     */
    public static RemindDialog1 showRemindDialog1(Context context, RemindDialog1.OnButtonClickListener onButtonClickListener) {
        RemindDialog1 dialog = new RemindDialog1(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static RemindDialog2 showRemindDialog2(Context context, RemindDialog2.OnButtonClickListener onButtonClickListener) {
        RemindDialog2 dialog = new RemindDialog2(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static RemindDialog3 showRemindDialog3(Context context, RemindDialog3.OnButtonClickListener onButtonClickListener) {
        RemindDialog3 dialog = new RemindDialog3(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static TipScanDialog showTipScanDialog(Context context, TipScanDialog.OnButtonClickListener onButtonClickListener) {
        TipScanDialog dialog = new TipScanDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static DuostandAppraiseDialog showDuostandAppraiseDialog(Context context, String title, double level, DuostandAppraiseDialog.OnButtonClickListener onButtonClickListener) {
        DuostandAppraiseDialog dialog = new DuostandAppraiseDialog(context);
        dialog.setTitle(title);
        dialog.setLevel(level);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    public static DateDialog showDateDialog(Context context, List<DuoStandOfficeSocreTimeBean.TimeListBean> list, DateDialog.OnButtonClickListener onButtonClickListener) {
        DateDialog dialog = new DateDialog(context);
        // The list of time entries is handed to setDate before the dialog is shown.
        dialog.setDate(list);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(onButtonClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * Closes each of a closing screen's dialogs (a Dialog or a DialogPlus) that still shows, so no
     * window outlives the screen. Null entries are skipped.
     */
    public static void dismissShowing(Object... dialogs) {
        // Varargs lets a screen pass all its dialog fields in one call; a call with no arguments
        // does nothing.
        for (Object dialog : dialogs) {
            // The Dialog test runs first, so any object that is a Dialog is handled by that
            // branch. Objects of any other type fail both tests and are left alone.
            if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) {
                ((Dialog) dialog).dismiss();
            } else if (dialog instanceof DialogPlus && ((DialogPlus) dialog).isShowing()) {
                ((DialogPlus) dialog).dismiss();
            }
        }
    }
}
