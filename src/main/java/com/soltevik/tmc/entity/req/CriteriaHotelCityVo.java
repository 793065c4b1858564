package com.soltevik.tmc.entity.req;

import java.util.List;

/** Asks for the city tiers of the hotel travel standard's levels. */
public class CriteriaHotelCityVo {
    private int owner;
    private List<Long> ids;
    private String token;
    private String sourceAppId;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }
}
