package com.soltevik.tmc.utils;

import android.content.Context;

/** Sizes on the screen. */
public class DisplayUtils {

    /** Density-independent pixels in pixels of this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
