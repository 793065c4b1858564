package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * A flight of a flight search: the airline and number, the two cities and airports, the times
 * and the lowest fare. In a round-trip search each outbound flight carries the return flights
 * that can be booked with it (rtflights).
 */
public class SearchAirlineRTDto implements Serializable {
    private String airlineName;
    private String airlinePic;
    private String flightNo;
    private String flightDate;
    private String departCity;
    private String arriveCity;
    private String departAirport;
    private String arriveAirport;
    private String departTime;
    private String arriveTime;
    private double price;
    private List<Rtflights> rtflights;

    public String getAirlineName() {
        return airlineName;
    }

    public String getAirlinePic() {
        return airlinePic;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getDepartCity() {
        return departCity;
    }

    public String getArriveCity() {
        return arriveCity;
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

    public double getPrice() {
        return price;
    }

    public List<Rtflights> getRtflights() {
        return rtflights;
    }

    /** A return flight that can be booked with the outbound flight. */
    public static class Rtflights extends SearchAirlineRTDto {
    }
}
