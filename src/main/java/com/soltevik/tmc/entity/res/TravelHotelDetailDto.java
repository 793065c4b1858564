package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * A hotel travel application's details (getTravelHotelDetail). Only the nesting down to a
 * flight leg's stop is declared so far: {@link TripDto.FlightInfo} keeps its stops in this type;
 * the hotel screens add the fields they read.
 */
public class TravelHotelDetailDto {

    /** The application. */
    public static class ResultDTO {

        /** One booked item of the application. */
        public static class TravelFlightsDTO {

            /** One leg of the item. */
            public static class FlightInfosDTO {

                /** A stop-over of a leg: the city and the times there. */
                public static class StopInfosDTO implements Serializable {
                    private String cityName;
                    private String arriveTime;
                    private String departTime;
                }
            }
        }
    }
}
