package com.soltevik.tmc.entity.req;

/**
 * The order-list query: whose orders (owner, token), which ones (type of order, status) and which
 * page of them (page, limit).
 */
public class MyOrderListVo {
    private Integer owner;
    private String token;
    private Integer limit;
    private Integer page;
    private String sourceAppId;
    private Integer status;
    private Integer type;

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
