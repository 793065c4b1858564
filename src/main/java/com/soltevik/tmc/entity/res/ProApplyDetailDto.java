/*
 * Holds one project as flat fields plus three lists: members, approvers and change requests, and
 * each change request carries its own status and approvers. Ids mix boxed Long, which can be null,
 * with primitive int, which reads 0 when unset. Values are read through getters only.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A project with its members ({@code userVos}), approvers and change requests (newest first).
 * Status 1/2 pending, 3 approved, 4 rejected, 6 approved after a change, 7 withdrawn, 9 finished.
 */
public class ProApplyDetailDto {
    /**
     * Boxed Long, so a missing id is null and unboxing it into a long throws NullPointerException;
     * charge behaves the same way, while deptId is an int and reads 0.
     */
    private Long id;
    private String proName;
    private int status;
    /**
     * The accessor is isIsurgeAudit; primitive, so false when unset.
     */
    private boolean isurgeAudit;
    private int deptId;
    private String deptName;
    private Long charge;
    private String chargeName;
    private String name;
    private String proAddressName;
    /**
     * Two date pairs are kept, proStartDate/proEndDate and dateStart/dateEnd, each as text;
     * nothing here ties one pair to the other.
     */
    private String proStartDate;
    private String proEndDate;
    private String dateStart;
    private String dateEnd;
    private String proBudget;
    /**
     * payOnline and buyOthers are ints, not booleans, so test them against a value rather than
     * using them as conditions; both read 0 when unset.
     */
    private int payOnline;
    private int buyOthers;
    private String remark;
    private String failureReason;
    private Creater creater;
    private List<UserDto> userVos;
    /**
     * Named spprovalpersons, both here and in ChangeDetalVos; null when unset.
     */
    private List<TravelApplyApproverDto> spprovalpersons;
    /**
     * With three entries, get(0) is the most recent change request and get(2) the oldest.
     */
    private List<ChangeDetalVos> changeDetalVos;

    public Long getId() {
        return id;
    }

    public String getProName() {
        return proName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIsurgeAudit() {
        return isurgeAudit;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public Long getCharge() {
        return charge;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getName() {
        return name;
    }

    public String getProAddressName() {
        return proAddressName;
    }

    public String getProStartDate() {
        return proStartDate;
    }

    public String getProEndDate() {
        return proEndDate;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getProBudget() {
        return proBudget;
    }

    public int getPayOnline() {
        return payOnline;
    }

    public int getBuyOthers() {
        return buyOthers;
    }

    public String getRemark() {
        return remark;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public Creater getCreater() {
        return creater;
    }

    public List<UserDto> getUserVos() {
        return userVos;
    }

    public List<TravelApplyApproverDto> getSpprovalpersons() {
        return spprovalpersons;
    }

    public List<ChangeDetalVos> getChangeDetalVos() {
        return changeDetalVos;
    }

    /** The applicant; {@code userId} comes as text. */
    public static class Creater {
        /**
         * Text, unlike charge, which is a Long, so compare a creator with the person in charge
         * only after converting one side.
         */
        private String userId;
        private String name;
        private String time;
        private String headImg;

        public String getUserId() {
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

    /** A change request: the new end date, its status and its approvers. */
    public static class ChangeDetalVos {
        private Long id;
        private int status;
        private String proEndDate;
        private List<TravelApplyApproverDto> spprovalpersons;

        public Long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getProEndDate() {
            return proEndDate;
        }

        public List<TravelApplyApproverDto> getSpprovalpersons() {
            return spprovalpersons;
        }
    }
}
