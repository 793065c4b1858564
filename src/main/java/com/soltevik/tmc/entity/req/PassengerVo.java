package com.soltevik.tmc.entity.req;

/**
 * A frequent passenger to save ({@code editPersonPassengerInfo}): id "0" adds one, else edits that
 * one; cardType "NI" identity card or "PP" passport (name "Surname,Given", with birth date,
 * expiry, nationality code and gender).
 */
public class PassengerVo {
    private String id;
    private int owner;
    private String cardType;
    private String cardNo;
    private String name;
    private String phone;
    private String birthdate;
    private String expiredDate;
    private String nationality;
    private String gender;

    public void setId(String id) {
        this.id = id;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
