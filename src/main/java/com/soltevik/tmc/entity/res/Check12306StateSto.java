package com.soltevik.tmc.entity.res;

/** The answer to lifting a 12306 account's risk control (gateway channel trainnew_smsverification_svr). */
public class Check12306StateSto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private boolean state;
        private String failMsg;

        public boolean isState() {
            return state;
        }

        public String getFailMsg() {
            return failMsg;
        }
    }
}
