/*
 * Describes one staff member: ids, name, gender, card, birthdate, avatar, phone and department.
 * All of these are read-only; checked is the only field with a setter, so it is the one piece of
 * state the app changes.
 */
package com.soltevik.tmc.entity.res;

/** A member of the company's staff; {@code checked} marks it chosen in the staff picker. */
public class StaffDto {
    /**
     * id and userId are separate Long values, and either may be null.
     */
    private Long id;
    private Long userId;
    private String userName;
    private String gender;
    private String cardNo;
    private String cardType;
    private String birthdate;
    private String headImg;
    private String phone;
    /**
     * deptId is a primitive int, so a missing department reads as 0.
     */
    private int deptId;
    private String deptName;
    /**
     * Starts false for every new instance until setChecked changes it.
     */
    private boolean checked;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGender() {
        return gender;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPhone() {
        return phone;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
