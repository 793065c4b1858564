/*
 * Gathers the hotel, the chosen room and rate plan, the stay dates, the guests and the contact
 * into one object with setters only. NewTripApplySubmitVo holds it as hotelBookVo, so one filled
 * instance serves a business application and a private order alike.
 */
package com.soltevik.tmc.entity.req;

import java.util.List;

/** The hotel order a booking sends: the rate plan, the stay, the guests and the contact. */
public class CreateOrderSearchVo {
    private String hotelId;
    private String hotelName;
    private String cityId;
    private String cityName;
    private String roomName;
    private String roomTypeId;
    private String ratePlanId;
    /**
     * Opaque keys passed through as strings; nothing here checks or builds them.
     */
    private String detailKey;
    private String bookingKey;
    /**
     * Dates and the arrival time are plain strings, so no format is enforced and nothing checks
     * that departureDate falls after arrivalDate.
     */
    private String arrivalDate;
    private String departureDate;
    private String arrivalTime;
    /**
     * An int, so it is 0 until setNumberOfRooms is called.
     */
    private int numberOfRooms;
    /**
     * One string per guest; no check ties its size to numberOfRooms.
     */
    private List<String> customers;
    private String contactName;
    /**
     * contactPhone and phone are set separately, and neither is copied into the other.
     */
    private String contactPhone;
    private String phone;
    private int owner;

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public void setBookingKey(String bookingKey) {
        this.bookingKey = bookingKey;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setNumberOfRooms(int numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public void setCustomers(List<String> customers) {
        this.customers = customers;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
