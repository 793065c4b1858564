/*
 * Carries one person's identity and contact values. Getters exist only for id, name, card type,
 * card number, birth date and phone; gender, headImg, deptName and passengerType can be set but
 * not read back here. It is Serializable, so it can be put into an Intent or Bundle whole.
 */
package com.soltevik.tmc.ui.base.bean;

import java.io.Serializable;

/** A traveller or project member as a booking or a project sends it. */
public class PersonBean implements Serializable {
    /**
     * A boxed Long, so a person without an id holds null.
     */
    private Long userId;
    private String userName;
    private String gender;
    private String cardType;
    private String cardNo;
    /**
     * Spelled birthDate here but birthdate in the sign-in UserDto, so copying between the two
     * types has to pair their getters and setters by hand.
     */
    private String birthDate;
    private String phone;
    private String headImg;
    private String deptName;
    private String passengerType;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }
}
