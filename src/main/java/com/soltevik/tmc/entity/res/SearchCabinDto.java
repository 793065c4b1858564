package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * A cabin of a flight as the server offers it, under the names of the application's cabin
 * (TripDto.CabinVo): name, code, class ("Y" economy, "C" business, "F" first), fare, discount,
 * seats left, refund and change rules; a non-empty {@code icon} marks a cabin that only
 * white-list users may buy.
 */
public class SearchCabinDto implements Serializable {
    private String flightNo;
    private String cabin;
    private String cabinNo;
    private String cabinLevel;
    private Double sealPrice;
    private Double discount;
    private int seatNum;
    private String icon;
    private String returnText;
    private String changeText;

    public String getFlightNo() {
        return flightNo;
    }

    public String getCabin() {
        return cabin;
    }

    public String getCabinNo() {
        return cabinNo;
    }

    public String getCabinLevel() {
        return cabinLevel;
    }

    public Double getSealPrice() {
        return sealPrice;
    }

    public Double getDiscount() {
        return discount;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getReturnText() {
        return returnText;
    }

    public String getChangeText() {
        return changeText;
    }
}
