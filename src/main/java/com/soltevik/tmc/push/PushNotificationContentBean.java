package com.soltevik.tmc.push;

/** The JSON a push notification carries: what happened and to which item. */
public class PushNotificationContentBean {
    private String type;
    private String shortType;
    private String dataId;
    private String auditId;
    private int travelWay;

    public String getType() {
        return type;
    }

    public String getShortType() {
        return shortType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getAuditId() {
        return auditId;
    }

    public int getTravelWay() {
        return travelWay;
    }
}
