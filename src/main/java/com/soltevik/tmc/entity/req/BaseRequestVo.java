package com.soltevik.tmc.entity.req;

/** A gateway request that carries only the company, the token and the source app. */
public class BaseRequestVo {
    private int owner;
    private String token;
    private String sourceAppId;

    public BaseRequestVo(int owner, String token, String sourceAppId) {
        this.owner = owner;
        this.token = token;
        this.sourceAppId = sourceAppId;
    }
}
