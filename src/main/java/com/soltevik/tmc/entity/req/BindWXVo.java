package com.soltevik.tmc.entity.req;

/** Binds the user's WeChat: the authorisation code WeChat gave the app. */
public class BindWXVo {
    private int owner;
    private String sourceAppId;
    private String code;
    private String token;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
