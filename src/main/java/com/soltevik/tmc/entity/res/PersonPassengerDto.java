/*
 * Lists frequent passengers inside ResultDTO.rows; the outer class declares no fields. Each
 * RowsDTO holds identity and card data as text plus a checked mark. Only RowsDTO is Serializable,
 * so a single passenger can be passed on its own while the list wrapper cannot.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** The user's frequent passengers. */
public class PersonPassengerDto {

    public static class ResultDTO {
        private List<RowsDTO> rows;

        /** A passenger; checked marks it picked in the list. */
        public static class RowsDTO implements Serializable {
            private String id;
            private String name;
            private String cardType;
            private String cardNo;
            private String phone;
            private String birthdate;
            /**
             * Dates are Strings with no format fixed here, so any expiry or age check must parse
             * them first.
             */
            private String expiredDate;
            private String nationality;
            private String gender;
            private String ageType;
            /**
             * The only field with a setter, so it is the one piece of state callers change. It
             * starts false, and since RowsDTO is Serializable the mark travels with a passed row.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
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

            public String getExpiredDate() {
                return expiredDate;
            }

            public String getNationality() {
                return nationality;
            }

            public String getGender() {
                return gender;
            }

            public String getAgeType() {
                return ageType;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        public List<RowsDTO> getRows() {
            return rows;
        }
    }
}
