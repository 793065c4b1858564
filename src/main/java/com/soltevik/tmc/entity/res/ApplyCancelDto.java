package com.soltevik.tmc.entity.res;

/** The answer to withdrawing an application: {@code status} 1 = withdrawn, and a message. */
public class ApplyCancelDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The outcome. */
    public static class ResultDataDTO {
        private String msg;
        private int status;

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }
    }
}
