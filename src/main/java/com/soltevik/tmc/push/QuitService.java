package com.soltevik.tmc.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltevik.tmc.ui.NewTmcMainActivity;

/**
 * The quit service (action "com.homer.service.quit"): the server has signed the user out, so the
 * main screen shows its forced sign-out dialog, whose one button leads to sign-in.
 */
public class QuitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (NewTmcMainActivity.instance != null) {
            NewTmcMainActivity.instance.initQuitDialog();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
