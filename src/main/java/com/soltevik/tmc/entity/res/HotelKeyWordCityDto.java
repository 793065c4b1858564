/*
 * Holds one city match from a name search. It has the same code, name and centre fields as the
 * hotel city list, plus county, province and two spelling fields. Every field is text with a plain
 * getter and setter, and nothing is checked or derived, so a missing value stays null.
 */
package com.soltevik.tmc.entity.res;

/** Hotel cities found by name, with their centre. */
public class HotelKeyWordCityDto {
    public static class ResultDTO {
        private String cityCode;
        private String cityName;
        /**
         * Coordinates are text, so parse them before use and allow for null or values that do not
         * parse.
         */
        private String latitude;
        private String longitude;
        private String countyCode;
        private String countyName;
        private String provinceName;
        /**
         * cityPYName and cityPYHName are two separate text values. Nothing here relates one to the
         * other, so a search or sort must choose which one it reads.
         */
        private String cityPYName;
        private String cityPYHName;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityPYName() {
            return cityPYName;
        }

        public void setCityPYName(String cityPYName) {
            this.cityPYName = cityPYName;
        }

        public String getCityPYHName() {
            return cityPYHName;
        }

        public void setCityPYHName(String cityPYHName) {
            this.cityPYHName = cityPYHName;
        }
    }
}
