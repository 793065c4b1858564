package com.soltevik.tmc.entity.res;

/** Hotel cities, cached for the hotel city picker. */
public class HotelCityDto {

    public static class ResultDTO {
        private String cityCode;
        private String cityName;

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
