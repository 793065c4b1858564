package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/** The signed-in user, as the server returns it at sign-in. */
public class UserDto implements Serializable {
    private Long id;
    private String token;
    private String name;
    private String phone;
    private String classification;
    private String customerName;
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

    public int getIsWhiteUser() {
        return isWhiteUser;
    }

    public String getIdNo() {
        return idNo;
    }
}
