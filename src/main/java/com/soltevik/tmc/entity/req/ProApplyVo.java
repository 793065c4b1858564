/*
 * Collects a project submission or change through setters alone, with no getter declared. The
 * class keeps no rule linking its fields, and the start and end dates stay strings in whatever
 * format the caller passes.
 */
package com.soltevik.tmc.entity.req;

import java.util.List;

/** A project to submit, or (with {@code id}) the change of an approved project: its new end date and members. */
public class ProApplyVo {
    /**
     * Boxed so that an unset id stays null. The int fields owner, type, buyOthers and deptId fall
     * back to 0 instead.
     */
    private Long id;
    private int owner;
    private String proName;
    private String proCode;
    private String description;
    private String remark;
    private int type;
    private int buyOthers;
    private int deptId;
    /**
     * charge is a boxed Long, so it is likewise null when never set.
     */
    private Long charge;
    private String proStartDate;
    private String proEndDate;
    /**
     * setUserIds stores the caller's list reference itself, so later changes the caller makes to
     * that list show up in this object.
     */
    private List<Long> userIds;

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBuyOthers(int buyOthers) {
        this.buyOthers = buyOthers;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setCharge(Long charge) {
        this.charge = charge;
    }

    public void setProStartDate(String proStartDate) {
        this.proStartDate = proStartDate;
    }

    public void setProEndDate(String proEndDate) {
        this.proEndDate = proEndDate;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
