package com.soltevik.tmc.entity.req;

/** Request body of the expense report detail: which report (travelId) of which company. */
public class ExpenseAccountApplyDetailVo {
    private String sourceAppId;
    private Integer owner;
    private Long travelId;
    private String token;

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public Long getTravelId() {
        return travelId;
    }

    public void setTravelId(Long travelId) {
        this.travelId = travelId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
