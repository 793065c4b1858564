package com.soltevik.tmc.core.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.kongzue.dialogx.DialogX;

import cn.jpush.android.api.JPushInterface;

/**
 * The application. The company the app serves is one owner id.
 */
public class AppApplication extends Application {
    public static final int owner = 8023;
    /** A picture of the chosen round trip's cabins, taken for a business trip's application. */
    public static Bitmap viewBitmap;
    /** Pictures of the hotel list and the hotel detail as the user saw them, sent with a business booking. */
    public static Bitmap hotelListSnapshot;
    public static Bitmap hotelDetailSnapshot;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        DialogX.init(this);
        // Push starts once the user has agreed to the privacy terms on the splash screen.
        if (!getSharedPreferences("myActivityName", MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            JPushInterface.init(this);
        }
    }
}
