package com.soltevik.tmc.ui.base.bean;

/** WeChat's answer to a payment request (its BaseResp as JSON); errCode 0 means paid. */
public class WxBaseBackBean {
    private int errCode;

    public int getErrCode() {
        return errCode;
    }
}
