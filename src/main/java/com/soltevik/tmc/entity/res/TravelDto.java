package com.soltevik.tmc.entity.res;

import java.util.List;

/** One page of my travel applications (travelList) and the number of pages. */
public class TravelDto {
    private List<RowsDTO> rows;
    private int total;

    public List<RowsDTO> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * An application of the list: {@code travelWay} "0" flight, "1" train, "2" hotel, "3"/"4" a
     * flight/train change; its first item's route and date.
     */
    public static class RowsDTO {
        private String id;
        private int status;
        private String travelWay;
        private String createTime;
        private String depName;
        private String arrName;
        private String goDate;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTravelWay() {
            return travelWay;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDepName() {
            return depName;
        }

        public String getArrName() {
            return arrName;
        }

        public String getGoDate() {
            return goDate;
        }
    }
}
