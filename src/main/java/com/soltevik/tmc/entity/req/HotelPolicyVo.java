/*
 * Carries one hotel id with the company and token through plain getters and setters; nothing is
 * validated.
 */
package com.soltevik.tmc.entity.req;

/** The policy request of one hotel. */
public class HotelPolicyVo {
    /**
     * Kept as a string, as in the other hotel requests.
     */
    private String hotelId;
    private int owner;
    private String token;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
