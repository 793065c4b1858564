/*
 * Pairs one month's totals with the trips behind them, so a month header and its rows can come
 * from one object. Getters and setters are plain, with no checks; nothing keeps planeTravelNumber
 * plus trainTravelNumber equal to the list's size.
 */
package com.soltevik.tmc.entity;

import com.soltevik.tmc.entity.res.MileageRecordListDto;

import java.util.List;

/** A month of trips: the month ("yyyy-MM"), its distance, its flights and trains, and the trips. */
public class MileageRecordCalDto {
    private String time;
    /**
     * Distance kept as text and shown as given; it is not summed or formatted here.
     */
    private String totalTravel;
    private int planeTravelNumber;
    private int trainTravelNumber;
    /**
     * Null until setList is called.
     */
    private List<MileageRecordListDto.ResultDTO> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalTravel() {
        return totalTravel;
    }

    public void setTotalTravel(String totalTravel) {
        this.totalTravel = totalTravel;
    }

    public int getPlaneTravelNumber() {
        return planeTravelNumber;
    }

    public void setPlaneTravelNumber(int planeTravelNumber) {
        this.planeTravelNumber = planeTravelNumber;
    }

    public int getTrainTravelNumber() {
        return trainTravelNumber;
    }

    public void setTrainTravelNumber(int trainTravelNumber) {
        this.trainTravelNumber = trainTravelNumber;
    }

    public List<MileageRecordListDto.ResultDTO> getList() {
        return list;
    }

    public void setList(List<MileageRecordListDto.ResultDTO> list) {
        this.list = list;
    }
}
