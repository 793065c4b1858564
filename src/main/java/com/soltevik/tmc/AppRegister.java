/*
 * Registers the app with the WeChat SDK on each received broadcast, passing a fixed app ID.
 */
package com.soltevik.tmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String appId = "app_id";
        // The client is built without an ID and with the third argument false; registerApp
        // supplies the ID.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(appId);
    }
}
