/*
 * Keeps one city of the hotel city list, with its code, name and centre point as text and plain
 * getters and setters.
 */
package com.soltevik.tmc.entity.res;

/** Hotel cities, cached for the hotel city picker. */
public class HotelCityDto {

    public static class ResultDTO {
        private String cityCode;
        private String cityName;
        /**
         * Latitude and longitude are strings, so a map caller must parse them itself and handle
         * null or non-numeric text before placing the city.
         */
        private String latitude;
        private String longitude;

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
    }
}
