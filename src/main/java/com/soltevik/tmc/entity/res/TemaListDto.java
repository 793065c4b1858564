package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** A page of the user's team fare applications (the team tab of my orders). */
public class TemaListDto {
    private List<Rows> rows;
    private int total;

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /** One team application: status "1"/"2" pending, "3" accepted, "4" refused, "6" cancelled, "9" done. */
    public static class Rows implements Serializable {
        private String id;
        private String status;
        private String fromCity;
        private String toCity;
        private String fromDate;
        private String toDate;
        private String createTime;
        private int adtSum;
        private int budget;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getFromCity() {
            return fromCity;
        }

        public String getToCity() {
            return toCity;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getAdtSum() {
            return adtSum;
        }

        public int getBudget() {
            return budget;
        }
    }
}
