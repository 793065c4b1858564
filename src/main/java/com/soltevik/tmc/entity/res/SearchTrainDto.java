package com.soltevik.tmc.entity.res;

import java.util.List;

/** A train of a train search: number, stations, times, travel time and the seats left with their fares. */
public class SearchTrainDto {
    private String trainNo;
    private String fromStation;
    private String toStation;
    private String departTime;
    private String arriveTime;
    private String runTime;
    private List<SeatDTO> seats;

    public String getTrainNo() {
        return trainNo;
    }

    public String getFromStation() {
        return fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public List<SeatDTO> getSeats() {
        return seats;
    }

    /** A seat class: its name, fare and the seats left. */
    public static class SeatDTO {
        private String name;
        private double price;
        private int num;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
