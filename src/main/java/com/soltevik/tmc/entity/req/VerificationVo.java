package com.soltevik.tmc.entity.req;

/** A 12306 account's phone and the code 12306 sent it, to lift the account's risk control. */
public class VerificationVo {
    private String mobile;
    private String code;
    private String token;
    private int owner;

    public VerificationVo(String mobile, String code, int owner) {
        this.mobile = mobile;
        this.code = code;
        this.owner = owner;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
