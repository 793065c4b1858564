/*
 * Models the organisation as a tree: each department holds sub-departments of its own type and its
 * staff as the nested UserDto. A reader walks it recursively, descending through getDepts and
 * collecting getUsers at each level; a null depts list ends a branch. The nested UserDto is not
 * the sign-in UserDto of the entity package: it has a setter for every field, so screens can fill
 * it when editing or saving a staff member.
 */
package com.soltevik.tmc.ui.base.bean;

import java.util.List;

/** A department of the organisation: its sub-departments and its staff. */
public class OrganizationalBean {
    private int id;
    private String name;
    /**
     * Recursive: each element is itself a department, so the depth of the tree comes from the
     * data, not from the type.
     */
    private List<OrganizationalBean> depts;
    private List<UserDto> users;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<OrganizationalBean> getDepts() {
        return depts;
    }

    public List<UserDto> getUsers() {
        return users;
    }

    /** A staff member as the organisation screens show and save it. */
    public static class UserDto {
        private Long id;
        /**
         * userName, phone, cardNo and email start as empty strings, so an unset one reads ""
         * rather than null; nickName and the other fields start as null.
         */
        private String userName = "";
        private String nickName;
        private String phone = "";
        private String cardNo = "";
        private String email = "";
        private String rankId;
        private String rankName;
        private String userType;
        /**
         * A boxed Integer, so a member with no department holds null, and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer deptId;
        private String deptName;
        private String travelCharge;
        /**
         * owner, token and sourceAppId have setters but no getters, so this class never hands them
         * back to its callers.
         */
        private Integer owner;
        private String token;
        private String sourceAppId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRankId() {
            return rankId;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Integer getDeptId() {
            return deptId;
        }

        public void setDeptId(Integer deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getTravelCharge() {
            return travelCharge;
        }

        public void setTravelCharge(String travelCharge) {
            this.travelCharge = travelCharge;
        }

        public void setOwner(Integer owner) {
            this.owner = owner;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setSourceAppId(String sourceAppId) {
            this.sourceAppId = sourceAppId;
        }
    }
}
