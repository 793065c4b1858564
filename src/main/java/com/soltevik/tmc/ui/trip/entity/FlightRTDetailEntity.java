package com.soltevik.tmc.ui.trip.entity;

import java.io.Serializable;

/** What the round-trip flight detail gets beside the chosen flights: the project of the search. */
public class FlightRTDetailEntity implements Serializable {
    private Long proId;

    public FlightRTDetailEntity(Long proId) {
        this.proId = proId;
    }

    public Long getProId() {
        return proId;
    }
}
