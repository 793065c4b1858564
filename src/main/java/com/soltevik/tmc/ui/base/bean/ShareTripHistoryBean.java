/*
 * Stores one history entry; each city is kept both as a display name and a code. The empty
 * constructor lets a reader build an entry field by field, and the full one builds it in one step.
 */
package com.soltevik.tmc.ui.base.bean;

/**
 * One searched route of the flight or train search history (kept as a JSON list in the
 * preferences "trip_history_data"): the two cities and the departure date.
 */
public class ShareTripHistoryBean {
    private String depName;
    private String depCode;
    private String arrName;
    private String arrCode;
    /**
     * Kept as the string it was given; this type does no parsing or checking.
     */
    private String depTime;

    /**
     * Declared explicitly because Java adds no default constructor once another constructor
     * exists.
     */
    public ShareTripHistoryBean() {
    }

    public ShareTripHistoryBean(String depName, String depCode, String arrName, String arrCode, String depTime) {
        this.depName = depName;
        this.depCode = depCode;
        this.arrName = arrName;
        this.arrCode = arrCode;
        this.depTime = depTime;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getArrName() {
        return arrName;
    }

    public void setArrName(String arrName) {
        this.arrName = arrName;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }
}
