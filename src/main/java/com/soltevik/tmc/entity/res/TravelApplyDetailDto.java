/*
 * Holds a flight travel application's detail as read-only data: the type has only getters and no
 * constructor that sets fields, so its values come in from outside and are read as delivered.
 * Creater is also reused by the hotel application's detail, so a change to it reaches both detail
 * views.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A flight travel application (applyDetail): its state ({@code status} 1/2 under approval,
 * 3, 4, 6, 7, 9 as stamped; {@code levelStatus} the state of the current level), the applicant,
 * the approvers, the travellers, the flights ({@link TripDto}) and the booking details.
 */
public class TravelApplyDetailDto {
    /**
     * An int, so a status that was never set reads as 0, which is none of the states the type
     * comment lists.
     */
    private int status;
    private String levelStatus;
    /**
     * Read through isIsurgeAudit, a getter name built from the field name as it stands.
     */
    private boolean isurgeAudit;
    private String failureReason;
    private String linkName;
    private String linkPhone;
    private String proName;
    private String costCenterName;
    private String criteriaReasons;
    /**
     * A primitive boolean, so it is false when no value was set; its getter is getShared, not
     * isShared.
     */
    private boolean shared;
    private String factFlightNo;
    private Creater creater;
    /**
     * None of the three lists is initialised here, so each stays null unless the data supplies it;
     * check before iterating.
     */
    private List<TravelApplyApproverDto> approvers;
    private List<TravelPersons> travelPersons;
    private List<TripDto> travelFlights;

    public int getStatus() {
        return status;
    }

    public String getLevelStatus() {
        return levelStatus;
    }

    public boolean isIsurgeAudit() {
        return isurgeAudit;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getProName() {
        return proName;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public String getCriteriaReasons() {
        return criteriaReasons;
    }

    public boolean getShared() {
        return shared;
    }

    public String getFactFlightNo() {
        return factFlightNo;
    }

    public Creater getCreater() {
        return creater;
    }

    public List<TravelApplyApproverDto> getApprovers() {
        return approvers;
    }

    public List<TravelPersons> getTravelPersons() {
        return travelPersons;
    }

    public List<TripDto> getTravelFlights() {
        return travelFlights;
    }

    /** The applicant and when the application was made. */
    public static class Creater {
        /**
         * A boxed Long, so an absent id stays null rather than reading as 0.
         */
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

    /** A traveller; {@code gender} "M" or "F". */
    public static class TravelPersons {
        private String userName;
        private String gender;
        private String cardNo;

        public String getUserName() {
            return userName;
        }

        public String getGender() {
            return gender;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
