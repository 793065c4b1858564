/*
 * Describes whom the user may book for. The nested ResultDTO carries two flags and a list of
 * groups, and each group lists UserVosDTO staff records with card, phone and birthdate as text.
 * The outer class declares no fields, so callers work with ResultDTO directly.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** Whether the user may book for others (and pay online), with the staff the user books for. */
public class IsResponsibleDto {

    public static class ResultDTO {
        /**
         * Primitive, so an absent value reads as false, never null; canPay behaves the same way.
         */
        private boolean whether;
        private boolean canPay;
        /**
         * Null when unset; the staff sit one level down, in each group's userVos list.
         */
        private List<ResponsibleListVosDTO> responsibleListVos;

        public static class ResponsibleListVosDTO {
            private List<UserVosDTO> userVos;

            public static class UserVosDTO {
                private String userId;
                private String userName;
                private String cardType;
                private String cardNo;
                private String phone;
                private String birthdate;

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getCardType() {
                    return cardType;
                }

                public String getCardNo() {
                    return cardNo;
                }

                public String getPhone() {
                    return phone;
                }

                public String getBirthdate() {
                    return birthdate;
                }
            }

            public List<UserVosDTO> getUserVos() {
                return userVos;
            }
        }

        public boolean isWhether() {
            return whether;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public List<ResponsibleListVosDTO> getResponsibleListVos() {
            return responsibleListVos;
        }
    }
}
