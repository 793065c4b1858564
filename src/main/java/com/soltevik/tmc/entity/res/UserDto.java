package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it at sign-in; also a member of a project
 * ({@code userId}, {@code userName}, {@code status} and the change {@code proChangeId} that added it).
 */
public class UserDto implements Serializable {
    private Long id;
    private String token;
    private String name;
    private String phone;
    private String classification;
    private String customerName;
    private String headImg;
    private Long userId;
    private String userName;
    private int status;
    private long proChangeId;
    private int isWhiteUser;
    private String idNo;

    public Long getId() {
        return id;
    }

    public String getToken() {
        return token;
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

    public String getHeadImg() {
        return headImg;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getStatus() {
        return status;
    }

    public long getProChangeId() {
        return proChangeId;
    }

    public int getIsWhiteUser() {
        return isWhiteUser;
    }

    public String getIdNo() {
        return idNo;
    }
}
