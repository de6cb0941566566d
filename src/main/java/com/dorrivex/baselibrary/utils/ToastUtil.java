package com.dorrivex.baselibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivex.baselibrary.BaseApplication;

/**
 * Toasts on the application context. Callable from any thread: off the main thread the toast is
 * posted to it.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void s(String msg) {
        show(msg, 0, Toast.LENGTH_SHORT);
    }

    public static void l(String msg) {
        show(msg, 0, Toast.LENGTH_LONG);
    }

    /**
     * Short toast with a drawable above the text; icon 0 means text only.
     */
    public static void sw(String msg, int icon) {
        show(msg, icon, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int icon, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(msg, icon, duration));
            return;
        }
        Context context = BaseApplication.getInstance();
        // A new toast replaces the one still showing instead of queueing behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, duration);
        if (icon != 0) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int pad = DisplayUtil.dip2px(context, 16);
            layout.setPadding(pad, pad, pad, pad);
            layout.setBackgroundColor(0xCC000000);
            ImageView iv = new ImageView(context);
            iv.setImageResource(icon);
            layout.addView(iv);
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(0xFFFFFFFF);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad / 2, 0, 0);
            layout.addView(tv);
            sToast.setView(layout);
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
