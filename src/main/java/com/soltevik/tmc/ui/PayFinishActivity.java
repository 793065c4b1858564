/*
 * Shows the result of a payment. It reads a price and a prepared WeChat order from the launching
 * intent. For payType 4 it shows a paid state at once; otherwise it sends a PayReq to WeChat and
 * waits for a local broadcast carrying the result. initParam has to fill payDto before initData
 * copies it into the view model and passes it to doWx. The receiver is registered only on the
 * WeChat path, and onDestroy uses payType to decide whether to unregister it.
 */
package com.soltevik.tmc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.base.BaseActivity;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.PayPretreatmentOrderDto;
import com.soltevik.tmc.ui.base.bean.WxBaseBackBean;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.PayBroadCastReceiver;
import com.soltevik.tmc.wxapi.WXEntryActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ActivityPayFinishBinding;
import unnamed.DateUtils;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

public class PayFinishActivity extends BaseActivity<ActivityPayFinishBinding, PayFinishViewModel> {

    /**
     * Intent extra key for the PayPretreatmentOrderDto whose payResponse fields are copied into
     * the PayReq.
     */
    public static final String SENDWX = "sendWxBean";
    public static final String PRICE = "price";
    //主线程中，需要实现一个BroadcastReceiver，用于接收支付结果。
    public static final String BROATAG = "com.soltevik.tmc.ui.payfinishactivity";
    /**
     * Extra key on the result broadcast; its value must be a String holding JSON that maps onto
     * WxBaseBackBean.
     */
    public static final String BASERESP = "BaseResp";
    /**
     * Last parsed payment result; it stays null until a broadcast with a non-empty payload is
     * handled.
     */
    WxBaseBackBean wxBaseBackBean;

    private String priceStr = "";

    PayPretreatmentOrderDto payDto = null;

    private PayBroadCastReceiver mReceiver = new PayBroadCastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with another action, or with a null or "" payload, changes nothing, so
            // the screen keeps showing "等待支付".
            if(BROATAG.equals(intent.getAction())){//判断Action是否为支付结果返回,不解包
                //支付回调，获取返回结果。
                final String payResult = (String)intent.getSerializableExtra(BASERESP);
                if (payResult != null && !payResult.equals("")){
                    //解包操作以及业务流程书写在主线程中
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //业务流程
                            try {
                                wxBaseBackBean = GsonUtils.gsonToBean(payResult,WxBaseBackBean.class);
                                    // Only errCode 0 counts as success. Any other code, for
                                    // example -2, shows failure and hides both the amount and its
                                    // label.
                                    if(wxBaseBackBean.getErrCode()==0){
                                        binding.tvPayStatus.setText("支付成功");
                                    }else{
                                        binding.tvPayStatus.setText("支付失败");
                                        binding.tvPriceLabel.setVisibility(View.GONE);
                                        binding.tvPrice.setVisibility(View.GONE);
                                    }
                                // The time shown is the moment the broadcast was handled, not a
                                // time carried in the result.
                                binding.tvPayTime.setText("支付时间:"+ DateUtils.getTodayStrhMs());
                            } catch (Exception e) {
                                // A payload that fails to parse, or that parses to null, ends up
                                // here and is shown exactly like a non-zero errCode.
                                binding.tvPayStatus.setText("支付失败");
                                binding.tvPriceLabel.setVisibility(View.GONE);
                                binding.tvPayTime.setText("支付时间:"+ DateUtils.getTodayStrhMs());
                                binding.tvPrice.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pay_finish;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        super.initParam();
        try {
            // Any exception here, such as missing extras, leaves priceStr as "" and payDto null. A
            // null payDto later produces the toast instead of a WeChat request.
            priceStr =     getIntent().getExtras().getString(PRICE);
            payDto = (PayPretreatmentOrderDto) getIntent().getSerializableExtra(SENDWX);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.initToolbar();
        viewModel.type =  getIntent().getStringExtra("type");
        binding.tvPrice.setText(priceStr);
        viewModel.payType = getIntent().getIntExtra("payType",0);
        // payType 4 counts as already paid. The transaction id comes from the "trans" extra, no
        // request is sent and no receiver is registered.
        if(viewModel.payType==4){
            viewModel.transactionId = getIntent().getLongExtra("trans",0);
            binding.tvPriceLabel.setText("已付金额");
            binding.tvPayStatus.setText("支付成功");
            binding.tvPayTime.setText("支付时间:"+ DateUtils.getTodayStrhMs());
            return;
        }
        binding.tvPayTime.setText("支付时间:等待支付");
        /**
         * 注册broadcast
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROATAG);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        // Registration happens before doWx, so the receiver is already listening when WeChat is
        // opened.
        registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        viewModel.payDto = payDto;
        if(viewModel.payDto!=null)
            doWx();
        else
            ToastUtils.showShort("获取微信支付信息失败，请检查是否安装微信。");
    }

    /**
     * Copies the seven signed fields from payDto's payResponse into a PayReq and hands it to
     * WeChat. The outcome arrives later through the BROATAG broadcast, not as a return value of
     * sendReq.
     */
    private void doWx(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this,WXEntryActivity.APP_ID,true);
        // When WeChat is missing, the method returns after a toast, leaving the status at "等待支付"
        // with the receiver still registered.
        if(!msgApi.isWXAppInstalled()){
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // 将该app注册到微信
        msgApi.registerApp(WXEntryActivity.APP_ID);
        final PayReq req = new PayReq();
        req.appId = payDto.getPayResponse().getAppId();
        req.partnerId =payDto.getPayResponse().getPartnerId();
        req.prepayId = payDto.getPayResponse().getPrepayId();
        req.packageValue = payDto.getPayResponse().getPackageData();
        req.nonceStr = payDto.getPayResponse().getNonceStr();
        req.timeStamp =payDto.getPayResponse().getTimeStamp();
        req.sign = payDto.getPayResponse().getPaySign();
        msgApi.sendReq(req);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Mirrors initData: for payType 4 the receiver was never registered, and unregistering it
        // would throw IllegalArgumentException.
        if(viewModel.payType!=4)
            unregisterReceiver(mReceiver);
    }


    @Override
    public PayFinishViewModel initViewModel() {
        // PayFinishViewModel has no no-argument constructor, so it is obtained through
        // ViewModelFactory.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(PayFinishViewModel.class);
    }
}
