package com.soltevik.tmc.entity.req;

/** Asks for the stops of a train on a day (gateway channel trainnew_querystation_svr). */
public class AfterTheStopSearchVo {
    private String startTime;
    private String startStation;
    private int owner;
    private String toStation;
    private String trainNo;

    public AfterTheStopSearchVo(String startTime, String startStation, int owner, String toStation, String trainNo) {
        this.startTime = startTime;
        this.startStation = startStation;
        this.owner = owner;
        this.toStation = toStation;
        this.trainNo = trainNo;
    }
}
