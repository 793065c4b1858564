package com.soltevik.tmc.entity.res;

/** The user's WeChat binding: the WeChat nickname (null when not bound) and head image. */
public class BindWxInfoDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private String nickName;
        private String headImg;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
