package com.soltevik.tmc.entity.res;

/**
 * An approver of a travel application: level ("1", "2"…), entry number {@code no}, decision
 * {@code resoult} ("0" pending, "y", "n"), opinion {@code info} and when it was given.
 */
public class TravelApplyApproverDto {
    private Long userId;
    private String name;
    private String headImg;
    private String resoult;
    private String info;
    private String approverLevel;
    private String no;
    private String time;

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getResoult() {
        return resoult;
    }

    public String getInfo() {
        return info;
    }

    public String getApproverLevel() {
        return approverLevel;
    }

    public String getNo() {
        return no;
    }

    public String getTime() {
        return time;
    }
}
