/*
 * Exposes an expense report through getters only. The outer class wraps one ResultDataDTO, which
 * reuses TravelApplyDetailDto.Creater for the filer and a list of TravelApplyApproverDto for the
 * approvers. Amounts, dates, photos and order numbers arrive as strings, so parsing them or
 * splitting the comma-joined values is left to whoever reads this.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** Answer of the expense report detail (signed gateway): the report in {@code resultData}. */
public class ExpenseAccountApplyDetailDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /**
     * An expense report: who filed it, department, dates, subject, people, city, amount, reason,
     * bank account, photos (comma-joined URLs), linked order numbers (comma-joined), status and
     * the approvers.
     */
    public static class ResultDataDTO {
        private TravelApplyDetailDto.Creater creater;
        /**
         * A primitive boolean, so it reads false when the answer leaves it out. Its getter is
         * named isIsurgeAudit.
         */
        private boolean isurgeAudit;
        /**
         * status is an int, so it reads 0 when the answer omits it, and nothing here limits its
         * range.
         */
        private int status;
        private String deptName;
        private String startDate;
        private String endDate;
        private String subjectName;
        private String insiders;
        private String outsiders;
        private String travelNo;
        private String cityName;
        /**
         * totalAmount is a string, not a number, so sums or comparisons need it parsed first, and
         * an empty or malformed value is not caught here.
         */
        private String totalAmount;
        private String reimburseReason;
        private String bank;
        private String bankName;
        private String bankCard;
        private String file;
        /**
         * approvers is null when never filled, so callers have to check it before iterating.
         */
        private List<TravelApplyApproverDto> approvers;

        public TravelApplyDetailDto.Creater getCreater() {
            return creater;
        }

        public boolean isIsurgeAudit() {
            return isurgeAudit;
        }

        public int getStatus() {
            return status;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getInsiders() {
            return insiders;
        }

        public String getOutsiders() {
            return outsiders;
        }

        public String getTravelNo() {
            return travelNo;
        }

        public String getCityName() {
            return cityName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getReimburseReason() {
            return reimburseReason;
        }

        public String getBank() {
            return bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getFile() {
            return file;
        }

        public List<TravelApplyApproverDto> getApprovers() {
            return approvers;
        }
    }
}
