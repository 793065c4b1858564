/*
 * Wraps the detail of one team fare application in result. The fields are a superset of a
 * TemaListDto row, less its id, adding createTime, remark and linkPhone. Here createTime is a
 * java.util.Date, while the trip dates stay strings.
 */
package com.soltevik.tmc.entity.res;

import java.util.Date;

/** A team fare application with its route, dates, headcounts, budget, contact and state. */
public class TeamApplyDetailDto {
    /**
     * Stays null if nothing set it, and every read of the application goes through it.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        /**
         * A Date, unlike the string fromDate and toDate, so it needs formatting before it is
         * shown.
         */
        private Date createTime;
        /**
         * Held as text, so compare it with quoted codes such as "3", not as a number.
         */
        private String status;
        private String fromCity;
        private String toCity;
        private String fromDate;
        private String toDate;
        /**
         * The three headcounts are primitive ints, so an absent count reads 0, not null.
         */
        private int adtSum;
        private int chdSum;
        private int infSum;
        /**
         * budget is a whole-number int and also reads 0 when absent.
         */
        private int budget;
        private String remark;
        private String linkName;
        private String linkPhone;

        public Date getCreateTime() {
            return createTime;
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

        public String getRemark() {
            return remark;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getLinkPhone() {
            return linkPhone;
        }
    }
}
