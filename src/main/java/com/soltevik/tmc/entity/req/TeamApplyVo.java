/*
 * Collects a team-fare application through setters. The adtSum headcount, the budget, the cities,
 * the dates and the contact can also be read back through getters. owner, customerNo, type,
 * chdSum, infSum and remark are set only.
 */
package com.soltevik.tmc.entity.req;

/** An application for a team fare ({@code saveTeamTravel}): headcounts, budget, route, dates and contact. */
public class TeamApplyVo {
    private int owner;
    private String customerNo;
    private int type;
    /**
     * The three headcounts adtSum, chdSum and infSum are kept apart. Nothing here totals them or
     * rejects negative or zero values.
     */
    private int adtSum;
    private int chdSum;
    private int infSum;
    /**
     * budget is a whole int, so any fraction is lost before it reaches this object, and an unset
     * budget reads 0.
     */
    private int budget;
    private String fromCity;
    private String toCity;
    /**
     * fromDate and toDate are plain strings. Nothing checks their format or that toDate falls on
     * or after fromDate, so any pair passes through unchanged.
     */
    private String fromDate;
    private String toDate;
    private String linkName;
    private String linkPhone;
    private String remark;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdtSum() {
        return adtSum;
    }

    public void setAdtSum(int adtSum) {
        this.adtSum = adtSum;
    }

    public void setChdSum(int chdSum) {
        this.chdSum = chdSum;
    }

    public void setInfSum(int infSum) {
        this.infSum = infSum;
    }

    public int getBudget() {
        return budget;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
