/*
 * Carries one approval decision as a setter-only object: every field has a setter and none has a
 * getter, so nothing in the class reads the values back. Fields left unset keep the Java defaults,
 * which are null for the strings and 0 for owner and travelWay.
 */
package com.soltevik.tmc.entity.req;

/**
 * An approval decision on a ticket-change application (gateway channel tmcnew_audit_svr):
 * the approver's entry {@code id}, {@code resoult} "y"/"n", {@code travelWay} 3 flight / 4 train.
 */
public class PlaneChangeAuditVo {
    private String token;
    private int owner;
    private String sourceAppId;
    private String signUrl;
    private String resoult;
    /**
     * Boxed, so id stays null until setId is called, unlike the int fields, which read 0 when
     * unset.
     */
    private Long id;
    private String type;
    private int travelWay;
    private String remark;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setResoult(String resoult) {
        this.resoult = resoult;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTravelWay(int travelWay) {
        this.travelWay = travelWay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
