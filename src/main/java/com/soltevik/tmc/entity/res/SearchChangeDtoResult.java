/*
 * Carries the result of a change-flight search as an int code plus a list of candidate flights,
 * each with airline, airports, times, date and price. Neither level has setters, so only the
 * class's own code or reflection can fill the fields.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** The flights offered for changing one voyage (code) of a flight order. */
public class SearchChangeDtoResult {
    /**
     * A primitive int, so an absent code reads as 0 rather than null.
     */
    private int code;
    /**
     * Stays null if nothing set it, so check it before walking the list.
     */
    private List<ChangeFlightSegmentList> changeFlightSegmentList;

    public int getCode() {
        return code;
    }

    public List<ChangeFlightSegmentList> getChangeFlightSegmentList() {
        return changeFlightSegmentList;
    }

    /** A flight to change to, on flightDate. */
    public static class ChangeFlightSegmentList implements Serializable {
        private String flightNo;
        private String airlineName;
        private String departAirport;
        private String arriveAirport;
        private String departTime;
        private String arriveTime;
        private String flightDate;
        /**
         * The fare is an int, so it has no fraction, unlike the double fares of SearchAirlineRTDto
         * and SearchTrainDto; it reads 0 when unset.
         */
        private int price;

        public String getFlightNo() {
            return flightNo;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public String getDepartAirport() {
            return departAirport;
        }

        public String getArriveAirport() {
            return arriveAirport;
        }

        public String getDepartTime() {
            return departTime;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getFlightDate() {
            return flightDate;
        }

        public int getPrice() {
            return price;
        }
    }
}
