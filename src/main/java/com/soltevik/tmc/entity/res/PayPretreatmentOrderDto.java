package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * The answer to a payment request for an order: status (1 ready to pay with WeChat, 0 no such
 * order, -1 wrong account password, -2 balance too low, -9 failed, 9 already paid), the order's
 * transaction number and the parameters of the WeChat pay request. Travels to the payment result
 * screen as an Intent extra.
 */
public class PayPretreatmentOrderDto implements Serializable {
    private int status;
    private long transationOrderNo;
    private PayResponseBean payResponse;

    public int getStatus() {
        return status;
    }

    public long getTransationOrderNo() {
        return transationOrderNo;
    }

    public PayResponseBean getPayResponse() {
        return payResponse;
    }

    /** What WeChat's PayReq is filled with. */
    public static class PayResponseBean implements Serializable {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageData;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageData() {
            return packageData;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
