/*
 * Carries one page of trip records under result, each with time, type, mileage and the two city
 * names, all as text.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** A page of the user's trips, newest first: when, flight ("0") or train, and the distance. */
public class MileageRecordListDto {
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String time;
        /**
         * A String, so test it with "0".equals(type); a null type then falls to the train case
         * instead of throwing.
         */
        private String type;
        private String mileage;
        private String depCity;
        private String arrCity;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getMileage() {
            return mileage;
        }

        public String getDepCity() {
            return depCity;
        }

        public String getArrCity() {
            return arrCity;
        }
    }
}
