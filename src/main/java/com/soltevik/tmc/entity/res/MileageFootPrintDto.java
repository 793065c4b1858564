/*
 * Holds the footprint answer as one ResultDTO under result: totals as text, the cities reached,
 * and per-month flight and train distance lists. ResultDTO and its three nested element types are
 * Serializable, but the outer wrapper is not, so it is the ResultDTO that can travel through
 * serialization. Values are read through getters only.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** The user's travel footprint: the cities reached, the distances and the monthly statistics. */
public class MileageFootPrintDto {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    /**
     * Its lists serialize only when the list objects themselves are serializable, as
     * java.util.ArrayList is.
     */
    public static class ResultDTO implements Serializable {
        private String starLevel;
        private List<CitysDTO> citys;
        /**
         * Distances, the emission number, the percentage and the flight and train sums are all
         * Strings, so any sum, comparison or chart value must parse them first and cope with null
         * or non-numeric text.
         */
        private String mileage;
        private String emissionNum;
        private String percentage;
        private String flightSum;
        private String flightMileage;
        private String trainSum;
        private String trainMileage;
        /**
         * Flight and train months come as separate lists that nothing here aligns. To chart both
         * together, match entries by their time text; a month may appear in only one of the lists.
         */
        private List<FlightStatisticsDTO> flightStatistics;
        private List<TrainStatisticsDTO> trainStatistics;

        public String getStarLevel() {
            return starLevel;
        }

        public List<CitysDTO> getCitys() {
            return citys;
        }

        public String getMileage() {
            return mileage;
        }

        public String getEmissionNum() {
            return emissionNum;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getFlightSum() {
            return flightSum;
        }

        public String getFlightMileage() {
            return flightMileage;
        }

        public String getTrainSum() {
            return trainSum;
        }

        public String getTrainMileage() {
            return trainMileage;
        }

        public List<FlightStatisticsDTO> getFlightStatistics() {
            return flightStatistics;
        }

        public List<TrainStatisticsDTO> getTrainStatistics() {
            return trainStatistics;
        }

        /** A city reached, with its province. */
        public static class CitysDTO implements Serializable {
            private String cityName;
            private String provinceName;

            public String getCityName() {
                return cityName;
            }

            public String getProvinceName() {
                return provinceName;
            }
        }

        /** The flight distance of a month ("yyyy.MM"). */
        public static class FlightStatisticsDTO implements Serializable {
            private String time;
            private String mileage;

            public String getTime() {
                return time;
            }

            public String getMileage() {
                return mileage;
            }
        }

        /** The train distance of a month ("yyyy.MM"). */
        public static class TrainStatisticsDTO implements Serializable {
            private String time;
            private String mileage;

            public String getTime() {
                return time;
            }

            public String getMileage() {
                return mileage;
            }
        }
    }
}
