/*
 * Holds the user's team applications as a list of Serializable rows. Each row has the id, status,
 * route, dates, headcounts, budget and contact name. It carries fewer fields than
 * TeamApplyDetailDto.ResultDTO, lacking createTime, remark and linkPhone.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * The user's team fare applications (the team tab of my orders): status "1"/"2" waiting, "3"
 * accepted, "4" refused, "6" cancelled, "9" done.
 */
public class TemaListDto {
    /**
     * Stays null if nothing set it; check it before iterating.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    /** One application, handed whole to its detail screen. */
    public static class Rows implements Serializable {
        /**
         * The id is a String, not a number.
         */
        private String id;
        /**
         * Status is text, so match it with string equality against the quoted codes, e.g.
         * "3".equals(status), not numerically.
         */
        private String status;
        private String fromCity;
        private String toCity;
        private String fromDate;
        private String toDate;
        /**
         * The headcounts and budget are primitive ints, so missing values read 0.
         */
        private int adtSum;
        private int chdSum;
        private int infSum;
        private int budget;
        private String linkName;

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

        public int getAdtSum() {
            return adtSum;
        }

        public int getChdSum() {
            return chdSum;
        }

        public int getInfSum() {
            return infSum;
        }

        public int getBudget() {
            return budget;
        }

        public String getLinkName() {
            return linkName;
        }
    }
}
