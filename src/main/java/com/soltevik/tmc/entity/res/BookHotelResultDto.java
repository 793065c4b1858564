/*
 * The booking answer is read through resultData. Its getters give the status, the travel type, the
 * treadNo and travelId numbers, the message, and a nested hdetail holding transationOrderNo. Only
 * getters are declared, so the values come from whatever fills the fields directly.
 */
package com.soltevik.tmc.entity.res;

/** The answer to a hotel booking: status 1 booked, the application or order it made, else the message. */
public class BookHotelResultDto {
    private ResultDataDTO resultData;

    public static class ResultDataDTO {
        private int status;
        private int travelType;
        /**
         * treadNo, travelId and transationOrderNo are primitive longs, so a missing value reads as
         * 0 rather than null.
         */
        private long treadNo;
        private long travelId;
        private String message;
        private HdetailDTO hdetail;

        public static class HdetailDTO {
            private long transationOrderNo;

            public long getTransationOrderNo() {
                return transationOrderNo;
            }
        }

        public int getStatus() {
            return status;
        }

        public int getTravelType() {
            return travelType;
        }

        public long getTreadNo() {
            return treadNo;
        }

        public long getTravelId() {
            return travelId;
        }

        public String getMessage() {
            return message;
        }

        public HdetailDTO getHdetail() {
            return hdetail;
        }
    }

    public ResultDataDTO getResultData() {
        return resultData;
    }
}
