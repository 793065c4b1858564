package com.soltevik.tmc.entity.res;

/** One page of hotels. */
public class HotelListDto {
    public static class ResultDTO {
        private String hotelId;
        private String hotelName;
        private String dataKey;
        private String dataFrom;
        private String starRate;
        private String praiseScore;
        private int lowRate;
        private String address;
        private String businessZoneName;
        private String picUrl;
        private int distance;

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getDataKey() {
            return dataKey;
        }

        public void setDataKey(String dataKey) {
            this.dataKey = dataKey;
        }

        public String getDataFrom() {
            return dataFrom;
        }

        public void setDataFrom(String dataFrom) {
            this.dataFrom = dataFrom;
        }

        public String getStarRate() {
            return starRate;
        }

        public void setStarRate(String starRate) {
            this.starRate = starRate;
        }

        public String getPraiseScore() {
            return praiseScore;
        }

        public void setPraiseScore(String praiseScore) {
            this.praiseScore = praiseScore;
        }

        public int getLowRate() {
            return lowRate;
        }

        public void setLowRate(int lowRate) {
            this.lowRate = lowRate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusinessZoneName() {
            return businessZoneName;
        }

        public void setBusinessZoneName(String businessZoneName) {
            this.businessZoneName = businessZoneName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
