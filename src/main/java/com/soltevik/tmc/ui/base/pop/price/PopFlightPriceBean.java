/*
 * Holds the strings the flight price pop-up prints: route, departure time, one passenger's
 * details, fare, fuel and tax, an insurance line and the total. Other classes can only write it
 * through the setters; the fields have package access, and PopFlightPriceFragment, in the same
 * package, reads them directly when it builds its text.
 */
package com.soltevik.tmc.ui.base.pop.price;

/** What the flight price pop-up shows: the route and time, one passenger's fare lines and the total. */
public class PopFlightPriceBean {
    /**
     * Every field is a preformatted string; a field that is never set stays null and prints as
     * "null" in the pop-up's text.
     */
    String airName;
    String starTime;
    String taxFee;
    String ageType;
    String salePrice;
    String fuelFee;
    String insName;
    String insNameprice;
    String passengerName;
    String passengerCardNo;
    String passengerPhone;
    String passengerSex;
    String allPrice;

    public void setAirName(String airName) {
        this.airName = airName;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setFuelFee(String fuelFee) {
        this.fuelFee = fuelFee;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public void setInsNameprice(String insNameprice) {
        this.insNameprice = insNameprice;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerCardNo(String passengerCardNo) {
        this.passengerCardNo = passengerCardNo;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public void setPassengerSex(String passengerSex) {
        this.passengerSex = passengerSex;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }
}
