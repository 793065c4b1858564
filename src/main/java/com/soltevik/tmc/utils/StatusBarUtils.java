package com.soltevik.tmc.utils;

import android.content.Context;

/** The status bar's height, for screens drawn under a transparent status bar. */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
