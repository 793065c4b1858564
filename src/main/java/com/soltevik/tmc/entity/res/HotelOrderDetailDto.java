package com.soltevik.tmc.entity.res;

import java.util.List;

/** A hotel order: what is booked, for whom, its amount and the seconds left to pay it. */
public class HotelOrderDetailDto {
    private ResultDTO resultData;

    public static class ResultDTO {
        private String saleOrderNo;
        private String hotelId;
        private String hotelName;
        private String roomName;
        private String arrivalDate;
        private String departureDate;
        private int numberOfRooms;
        private String guestName;
        private String linkTel;
        private String amount;
        private int lastTime;
        private boolean paid;
        private String statusName;
        private HotelRoomVoDTO hotelRoomVo;

        public static class HotelRoomVoDTO {
            private List<RatePlansDTO> ratePlans;

            public static class RatePlansDTO {
                private String ratePlanName;
                private int breakfastSum;
                private List<NightlyRatesDTO> nightlyRates;

                public static class NightlyRatesDTO {
                    private String date;
                    private int member;

                    public String getDate() {
                        return date;
                    }

                    public int getMember() {
                        return member;
                    }
                }

                public String getRatePlanName() {
                    return ratePlanName;
                }

                public int getBreakfastSum() {
                    return breakfastSum;
                }

                public List<NightlyRatesDTO> getNightlyRates() {
                    return nightlyRates;
                }
            }

            public List<RatePlansDTO> getRatePlans() {
                return ratePlans;
            }
        }

        public String getSaleOrderNo() {
            return saleOrderNo;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public int getNumberOfRooms() {
            return numberOfRooms;
        }

        public String getGuestName() {
            return guestName;
        }

        public String getLinkTel() {
            return linkTel;
        }

        public String getAmount() {
            return amount;
        }

        public int getLastTime() {
            return lastTime;
        }

        public boolean getPaid() {
            return paid;
        }

        public String getStatusName() {
            return statusName;
        }

        public HotelRoomVoDTO getHotelRoomVo() {
            return hotelRoomVo;
        }
    }

    public ResultDTO getResultData() {
        return resultData;
    }
}
