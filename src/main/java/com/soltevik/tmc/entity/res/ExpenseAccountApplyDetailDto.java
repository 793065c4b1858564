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
        private CreaterDTO creater;
        private boolean isurgeAudit;
        private int status;
        private String deptName;
        private String startDate;
        private String endDate;
        private String subjectName;
        private String insiders;
        private String outsiders;
        private String travelNo;
        private String cityName;
        private String totalAmount;
        private String reimburseReason;
        private String bank;
        private String bankName;
        private String bankCard;
        private String file;
        private List<ApproversDTO> approvers;

        public CreaterDTO getCreater() {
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

        public List<ApproversDTO> getApprovers() {
            return approvers;
        }

        /** The applicant and when the report was filed. */
        public static class CreaterDTO {
            private Long userId;
            private String name;
            private String time;
            private String headImg;

            public Long getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getHeadImg() {
                return headImg;
            }
        }

        /**
         * One approver: level, entry number, result ("0" pending, "y" agreed, "n" rejected),
         * opinion and when it was given.
         */
        public static class ApproversDTO {
            private Long userId;
            private String name;
            private String headImg;
            private String resoult;
            private String info;
            private String approverLevel;
            private String no;
            private String time;

            public Long getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getResoult() {
                return resoult;
            }

            public String getInfo() {
                return info;
            }

            public String getApproverLevel() {
                return approverLevel;
            }

            public String getNo() {
                return no;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
