/*
 * Wraps a train travel application in result: status, urgency flag, failure reason, service fee,
 * contact, project, cost centre, criteria reasons, trains, travellers, approvers and applicant. It
 * borrows three outside types: the applicant from TravelApplyDetailDto.Creater, approvers from
 * TravelApplyApproverDto, and booked orders from TrainChangeAuditDetailDto. Changing any of those
 * types changes this one as well.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A train travel application (getTrainAuditorDetail), as the repository answers it: the
 * application in {@code result}.
 */
public class TrainTravelAuditorDetailDto {
    /**
     * Stays null if nothing set it; every field is read through it.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    /** The application; {@code status} below 3 while under approval. */
    public static class ResultDTO {
        /**
         * A primitive boolean that reads false when unset; its getter is isIsurgeAudit.
         */
        private boolean isurgeAudit;
        /**
         * A primitive int, so an unset status reads 0, below 3, and counts as under approval.
         */
        private int status;
        private String failureReason;
        /**
         * The service fee is text and needs parsing before arithmetic.
         */
        private String serverFee;
        private String linkName;
        private String linkPhone;
        private String proName;
        private String costCenterName;
        /**
         * A single String, not a list of reasons.
         */
        private String criteriaReasons;
        private List<TravelFlightsDTO> travelFlights;
        private List<TravelPersonsDTO> travelPersons;
        private List<TravelApplyApproverDto> approvers;
        private TravelApplyDetailDto.Creater creater;

        public boolean isIsurgeAudit() {
            return isurgeAudit;
        }

        public int getStatus() {
            return status;
        }

        public String getFailureReason() {
            return failureReason;
        }

        public String getServerFee() {
            return serverFee;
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

        public List<TravelFlightsDTO> getTravelFlights() {
            return travelFlights;
        }

        public List<TravelPersonsDTO> getTravelPersons() {
            return travelPersons;
        }

        public List<TravelApplyApproverDto> getApprovers() {
            return approvers;
        }

        public TravelApplyDetailDto.Creater getCreater() {
            return creater;
        }

        /** The train of the application ({@code flightNo} is the train number), its insurance and booked orders. */
        public static class TravelFlightsDTO {
            /**
             * The train fare is text, unlike the int insurance price below.
             */
            private String price;
            private String flightNo;
            private String goDate;
            private String depName;
            private String arrName;
            /**
             * One InsDTO per train entry, and it stays null if nothing set it.
             */
            private InsDTO ins;
            /**
             * Reuses the booked-order type of the change application, so booked trains read the
             * same in both screens.
             */
            private List<TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO> trainBookOrderVos;

            public String getPrice() {
                return price;
            }

            public String getFlightNo() {
                return flightNo;
            }

            public String getGoDate() {
                return goDate;
            }

            public String getDepName() {
                return depName;
            }

            public String getArrName() {
                return arrName;
            }

            public InsDTO getIns() {
                return ins;
            }

            public List<TrainChangeAuditDetailDto.ResultDataDTO.TravelFlightsDTO.TrainBookOrderVosDTO> getTrainBookOrderVos() {
                return trainBookOrderVos;
            }

            /** The insurance bought for each traveller. */
            public static class InsDTO {
                /**
                 * An int, unlike the String prices, so it has no fraction and reads 0 when unset.
                 */
                private int salePrice;

                public int getSalePrice() {
                    return salePrice;
                }
            }
        }

        /** A traveller ({@code gender} "M" for a man). */
        public static class TravelPersonsDTO {
            private String userName;
            /**
             * A String compared against "M", not a boolean.
             */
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
}
