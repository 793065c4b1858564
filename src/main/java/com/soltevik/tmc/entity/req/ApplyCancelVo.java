/*
 * Carries who asks (company, token, source app) and which application to withdraw; every field is
 * write-only, set through setters and never read back here.
 */
package com.soltevik.tmc.entity.req;

/** Withdraws an application (gateway channel tmcnew_travecancel_svr); {@code type} 1 = travel application. */
public class ApplyCancelVo {
    private int owner;
    private String token;
    private String sourceAppId;
    /**
     * Boxed, so an unset id stays null rather than 0.
     */
    private Long id;
    private int type;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
