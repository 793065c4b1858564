package com.soltevik.tmc.entity.newres;

import java.util.List;

/** One page of projects and how many there are in all. */
public class SearchProListDto {
    private List<ProListRow> rows;
    private int total;

    public List<ProListRow> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /** A project of the list: name, period, person in charge and status. */
    public static class ProListRow {
        private long id;
        private int status;
        private String proName;
        private String proStartDate;
        private String proEndDate;
        private String chargeName;
        private String createTime;

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getProName() {
            return proName;
        }

        public String getProStartDate() {
            return proStartDate;
        }

        public String getProEndDate() {
            return proEndDate;
        }

        public String getChargeName() {
            return chargeName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
