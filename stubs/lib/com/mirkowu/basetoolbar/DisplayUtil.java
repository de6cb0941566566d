// Stand-in for BaseToolbar's DisplayUtil: dp to pixels.
package com.mirkowu.basetoolbar;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
