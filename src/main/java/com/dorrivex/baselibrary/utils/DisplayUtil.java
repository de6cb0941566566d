/*
 * Converts density-independent units to pixels.
 */
package com.dorrivex.baselibrary.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
