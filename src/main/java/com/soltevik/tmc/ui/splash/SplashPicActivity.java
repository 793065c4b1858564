/*
 * Shows a static picture layout for one second, then opens the login screen and finishes, so back
 * does not return here.
 */
package com.soltevik.tmc.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.login.LoginActivity;

public class SplashPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_pic);

        // The delay is in milliseconds and runs on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent starter = new Intent(SplashPicActivity.this, LoginActivity.class);
                startActivity(starter);
                finish();
            }
        }, 1000);

    }
}
