/*
 * Gathers the stay, the rate plan and the request context for one check, as a mutable bean with a
 * getter and a setter for every field. The dates and ids are all strings kept exactly as the
 * caller passes them. owner and numberOfRooms are ints that default to 0. The nested MemberInfoDTO
 * holds the ip, utmmedium and coordinates and is attached through setMemberInfo.
 */
package com.soltevik.tmc.entity.req;

/** The availability (booking key) and price check of one rate plan. */
public class ValidateSearchVo {
    /**
     * arrivalDate and departureDate are free strings. Nothing here checks their format or that
     * departureDate comes after arrivalDate.
     */
    private String arrivalDate;
    private String departureDate;
    private String hotelId;
    private String hotelCode;
    private int owner;
    private String paymentType;
    /**
     * numberOfRooms reads 0 when never set, and nothing here rejects 0 or negative counts.
     */
    private int numberOfRooms;
    private String ratePlanId;
    private String roomId;
    private String roomTypeId;
    /**
     * memberInfo is null until setMemberInfo is called, so code reading its fields has to handle
     * the case where it was never attached.
     */
    private MemberInfoDTO memberInfo;
    private String dataKey;
    private String dataFrom;
    private String token;
    private String sourceAppId;
    private String bookingKey;
    /**
     * Holds the request context as an ip, a utmmedium and a latitude/longitude pair. The
     * coordinates are primitive doubles, so an unset position reads as 0.0, 0.0 rather than null.
     * That value cannot be told apart from a real point at those coordinates.
     */
    public static class MemberInfoDTO {
        private String ip;
        private String utmmedium;
        private double latitude;
        private double longitude;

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

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setNumberOfRooms(int numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public MemberInfoDTO getMemberInfo() {
        return memberInfo;
    }

    /**
     * Stores the given object itself, so later changes made through the caller's reference also
     * show up here.
     */
    public void setMemberInfo(MemberInfoDTO memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSourceAppId() {
        return sourceAppId;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public String getBookingKey() {
        return bookingKey;
    }

    public void setBookingKey(String bookingKey) {
        this.bookingKey = bookingKey;
    }
}
