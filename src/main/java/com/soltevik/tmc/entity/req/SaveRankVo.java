/*
 * Describes a rank change filled through setters, and only the name can be read back through
 * getName.
 */
package com.soltevik.tmc.entity.req;

import java.util.List;

/** A rank to change; with rankUserType 1 its staff are set to userIds. */
public class SaveRankVo {
    private String id;
    private String name;
    private String remark;
    private int owner;
    /**
     * Boxed, so rankUserType stays null until setRankUserType is called, even though that setter
     * takes a plain int that is boxed on assignment.
     */
    private Integer rankUserType;
    private List<String> userIds;

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setRankUserType(int rankUserType) {
        this.rankUserType = rankUserType;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
