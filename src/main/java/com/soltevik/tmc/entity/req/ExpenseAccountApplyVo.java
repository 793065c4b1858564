/*
 * Holds an expense report as the form fills it in, with every value but owner a string, dates and
 * the total included. All members are setters, so the object is only written here, and any field
 * never set stays null.
 */
package com.soltevik.tmc.entity.req;

/** An expense report to submit (channel tmcnew_reimburseapple_svr); {@code file} holds the photos' URLs, comma-joined. */
public class ExpenseAccountApplyVo {
    private int owner;
    private String sourceAppId;
    private String token;
    /**
     * Dates are strings, so their format is whatever the caller passes and their order is not
     * checked.
     */
    private String startDate;
    private String endDate;
    private String subjectName;
    private String insiders;
    private String outsiders;
    private String travelNo;
    private String cityName;
    /**
     * Amount as text, so a value such as "1200.50" is kept exactly as entered, without parsing or
     * rounding.
     */
    private String totalAmount;
    private String reimburseReason;
    private String bank;
    private String bankName;
    private String bankCard;
    /**
     * Two photos make one string with a single comma between their URLs; the string is not split
     * or checked here.
     */
    private String file;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setInsiders(String insiders) {
        this.insiders = insiders;
    }

    public void setOutsiders(String outsiders) {
        this.outsiders = outsiders;
    }

    public void setTravelNo(String travelNo) {
        this.travelNo = travelNo;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setReimburseReason(String reimburseReason) {
        this.reimburseReason = reimburseReason;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
