/*
 * Receives WeChat's payment callback intent and gives it to the WeChat SDK. The SDK calls back
 * onReq or onResp on this activity. A pay result is relayed to the app as a broadcast, and the
 * screen closes after any callback.
 */
package com.soltevik.tmc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltevik.tmc.ui.PayFinishActivity;
import com.soltevik.tmc.utils.GsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back with the result of a payment; the result goes to the payment
 * screen as the BROATAG broadcast, its BaseResp as JSON under BASERESP.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the APP_ID of WXEntryActivity; handleIntent parses the callback and invokes onReq
        // or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are relayed; any other type only closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent(PayFinishActivity.BROATAG);
            // Restricting the broadcast to this package keeps other apps from receiving the pay
            // result.
            result.setPackage(getPackageName());
            // The whole BaseResp is serialised with Gson so the receiver can rebuild every field,
            // not just the error code.
            result.putExtra(PayFinishActivity.BASERESP, GsonUtils.gsonString(resp));
            sendBroadcast(result);
        }
        // Finishing after every response keeps this screen, which has no layout, from staying on
        // top.
        finish();
    }
}
