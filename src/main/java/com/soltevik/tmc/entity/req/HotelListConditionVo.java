/*
 * Names one hotel and a stay, the data source and key, and where the request comes from, through
 * plain getters and setters. Its MemberInfoDTO is its own class, not the one in
 * NewTripApplySubmitVo, so the two cannot be swapped.
 */
package com.soltevik.tmc.entity.req;

/** The hotel detail and room (product) request. */
public class HotelListConditionVo {
    /**
     * Dates as strings; their order is unchecked.
     */
    private String arrivalDate;
    private String departureDate;
    private String hotelId;
    /**
     * Source and key are plain strings passed through unchecked.
     */
    private String dataFrom;
    private String dataKey;
    private int owner;
    /**
     * Null until setMemberInfo is called.
     */
    private MemberInfoDTO memberInfo;
    /**
     * Requester's position and network details; coordinates are doubles, so an unset one reads
     * 0.0, which is a real point on the map and not a missing value.
     */
    public static class MemberInfoDTO {
        private double latitude;
        private double longitude;
        /**
         * ip and utmmedium are strings with no format check.
         */
        private String ip;
        private String utmmedium;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getUtmmedium() {
            return utmmedium;
        }

        public void setUtmmedium(String utmmedium) {
            this.utmmedium = utmmedium;
        }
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

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public MemberInfoDTO getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfoDTO memberInfo) {
        this.memberInfo = memberInfo;
    }
}
