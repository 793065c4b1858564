package com.soltevik.tmc.entity.res;

import java.util.List;

/** A train's stops on a day (gateway channel trainnew_querystation_svr). */
public class TrainTimeTableDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The stops in order. */
    public static class ResultDataDTO {
        private List<TrainStopDetailsDTO> trainStopDetails;

        public List<TrainStopDetailsDTO> getTrainStopDetails() {
            return trainStopDetails;
        }

        /** A stop: its number on the line, the station, arrival, departure and minutes stopped. */
        public static class TrainStopDetailsDTO {
            private String stationNo;
            private String stationName;
            private String arriveTime;
            private String startTime;
            private String stopoverTime;

            public String getStationNo() {
                return stationNo;
            }

            public String getStationName() {
                return stationName;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStopoverTime() {
                return stopoverTime;
            }
        }
    }
}
