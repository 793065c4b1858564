package com.soltevik.tmc.entity.res;

/** The answer to binding or unbinding WeChat: status 1 = done, the message, and the bound account. */
public class WXBindStateDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private int status;
        private String msg;
        private String nickName;
        private String headImg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
