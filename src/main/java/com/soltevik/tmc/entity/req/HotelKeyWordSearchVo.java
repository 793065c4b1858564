/*
 * Holds the city, stay dates, position and typed text of a hotel keyword search, plus two switches
 * for extra result groups. Every field has a plain getter and setter with no checks.
 */
package com.soltevik.tmc.entity.req;

/** A keyword search for hotels, districts and brands of a city. */
public class HotelKeyWordSearchVo {
    private String cityId;
    private String cityName;
    private String queryText;
    /**
     * Position is kept as strings here, unlike the doubles of HotelListConditionVo.MemberInfoDTO,
     * so a caller moving values between them must convert.
     */
    private String longitude;
    private String latitude;
    /**
     * Free-form text; no set of values is enforced.
     */
    private String osType;
    /**
     * Booleans default to false, so more types and brand groups stay off unless their setters are
     * called.
     */
    private boolean isNeedMoreType;
    private boolean isNeedBrandGroup;
    /**
     * Stay dates as strings; their format and order are not checked.
     */
    private String arrivalDate;
    private String departureDate;
    private int owner;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * The accessors keep the field's is prefix, giving isIsNeedMoreType and setIsNeedMoreType;
     * renaming them changes every caller.
     */
    public boolean isIsNeedMoreType() {
        return isNeedMoreType;
    }

    public void setIsNeedMoreType(boolean isNeedMoreType) {
        this.isNeedMoreType = isNeedMoreType;
    }

    public boolean isIsNeedBrandGroup() {
        return isNeedBrandGroup;
    }

    public void setIsNeedBrandGroup(boolean isNeedBrandGroup) {
        this.isNeedBrandGroup = isNeedBrandGroup;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
