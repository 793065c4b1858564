package com.soltevik.tmc.entity.req;

/** Asks for one record by id (the ticket-change application details of the gateway). */
public class BankCardDetailVo {
    private String sourceAppId;
    private int owner;
    private Long id;
    private String token;

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
