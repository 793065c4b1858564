package com.soltevik.tmc.ui.base.pop.city.model;

/** A city picked in a city pop-up; hotel cities carry their name, latitude and longitude in the airport fields, flight and train cities their code in extra. */
public class CityModel {
    private String cityName;
    private String cityCode;
    private String airportCode;
    private String airportCName;
    private String airportEName;
    private Object extra;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportCName() {
        return airportCName;
    }

    public void setAirportCName(String airportCName) {
        this.airportCName = airportCName;
    }

    public String getAirportEName() {
        return airportEName;
    }

    public void setAirportEName(String airportEName) {
        this.airportEName = airportEName;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
