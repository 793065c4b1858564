package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it at sign-in; also a member of a project
 * ({@code userId}, {@code userName}, {@code status} and the change {@code proChangeId} that added it).
 */
public class UserDto implements Serializable {
    /** As a traveller of a booking: the id and name it goes under, the ID card, the department. */
    private Long userId;
    private String userName;
    private String cardType;
    private String cardNo;
    private String birthdate;
    private String headImg;
    private Long deptId;
    private String deptName;
    private Long id;
    private String token;
    private String name;
    private String phone;
    private String classification;
    private String customerName;
    private String customerNo;
    private int status;
    private long proChangeId;
    private int isWhiteUser;
    private String idNo;
    private String rankId;

    public Long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getClassification() {
        return classification;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getStatus() {
        return status;
    }

    public long getProChangeId() {
        return proChangeId;
    }

    /** The company's customer number (a team fare application carries it). */
    public String getCustomerNo() {
        return customerNo;
    }

    public int getIsWhiteUser() {
        return isWhiteUser;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getRankId() {
        return rankId;
    }
}
