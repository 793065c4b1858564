/*
 * Holds one ticket-change application under resultData: its approval status, the applicant, the
 * flights concerned, the travellers and the approvers. Each TravelFlightsDTO pairs a single
 * ChangeLegDTO, the new flight, with a list of FlightInfosDTO, the booked flights. One change is
 * therefore read against one or more booked entries. Every value is text except status, and all
 * access is through getters.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A flight ticket-change application (gateway channel tmcnew_applyrccplandetail_svr): the
 * booked flight ({@code flightInfos}), the new one ({@code changeLeg}), the travellers, the
 * applicant and the approvers.
 */
public class PlaneChangeAuditDetailDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The application; {@code status} below 3 while under approval. */
    public static class ResultDataDTO {
        /**
         * Primitive int, so an absent status reads 0, which the below-3 rule counts as under
         * approval; 2 is still under approval, 3 is not.
         */
        private int status;
        /**
         * Uses TravelApplyDetailDto.Creater rather than ProApplyDetailDto.Creater; the two are
         * distinct classes.
         */
        private TravelApplyDetailDto.Creater creater;
        /**
         * Null when unset; each element is one change, holding both the new leg and the booked
         * flights.
         */
        private List<TravelFlightsDTO> travelFlights;
        private List<TravelPersonsDTO> travelPersons;
        /**
         * The approver entries use the TravelApplyApproverDto type, the same one that
         * ProApplyDetailDto and OrderDetailDto list.
         */
        private List<TravelApplyApproverDto> approvers;

        public int getStatus() {
            return status;
        }

        public TravelApplyDetailDto.Creater getCreater() {
            return creater;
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

        /** The change: the reason, the cabin class ("Y" economy), the route, the new and the booked flight. */
        public static class TravelFlightsDTO {
            private String description;
            /**
             * reason and description are separate texts; either may be null.
             */
            private String reason;
            /**
             * The cabin class as a code string; compare it with equals, e.g. "Y".equals(cabinCode)
             * for economy.
             */
            private String cabinCode;
            private String depName;
            private String arrName;
            /**
             * A single object, null when unset, while flightInfos below is a list; read both
             * before showing the change from old to new.
             */
            private ChangeLegDTO changeLeg;
            private List<FlightInfosDTO> flightInfos;

            public String getDescription() {
                return description;
            }

            public String getReason() {
                return reason;
            }

            public String getCabinCode() {
                return cabinCode;
            }

            public String getDepName() {
                return depName;
            }

            public String getArrName() {
                return arrName;
            }

            public ChangeLegDTO getChangeLeg() {
                return changeLeg;
            }

            public List<FlightInfosDTO> getFlightInfos() {
                return flightInfos;
            }

            /** The new flight: date, times, airline and number, and the change fee {@code allFee}. */
            public static class ChangeLegDTO {
                /**
                 * The fee is text, so parse it before adding or comparing; parsing a null fee
                 * throws.
                 */
                private String allFee;
                private String saleChangeNo;
                /**
                 * The new flight's date is kept apart from startTime and endTime, so a full
                 * departure moment needs both joined.
                 */
                private String changeDate;
                private String flightTime;
                private String startTime;
                private String endTime;
                private String flight;
                private String flightNo;
                private String flightType;
                private String airlinePic;

                public String getAllFee() {
                    return allFee;
                }

                public String getSaleChangeNo() {
                    return saleChangeNo;
                }

                public String getChangeDate() {
                    return changeDate;
                }

                public String getFlightTime() {
                    return flightTime;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getFlight() {
                    return flight;
                }

                public String getFlightNo() {
                    return flightNo;
                }

                public String getFlightType() {
                    return flightType;
                }

                public String getAirlinePic() {
                    return airlinePic;
                }
            }

            /** The booked flight and its order number. */
            public static class FlightInfosDTO {
                private String price;
                private String deparAirportName;
                private String arriveAirportName;
                /**
                 * Like the new leg, the booked flight keeps its date apart from departTime and
                 * arriveTime.
                 */
                private String departDate;
                private String departTime;
                private String arriveTime;
                private String airlineName;
                private String airlinePic;
                private String no;
                private String planeCName;
                /**
                 * orderNo is a String, unlike the long order numbers of MyOrderListDto's rows, so
                 * convert one side before comparing them.
                 */
                private String orderNo;

                public String getPrice() {
                    return price;
                }

                public String getDeparAirportName() {
                    return deparAirportName;
                }

                public String getArriveAirportName() {
                    return arriveAirportName;
                }

                public String getDepartDate() {
                    return departDate;
                }

                public String getDepartTime() {
                    return departTime;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public String getAirlineName() {
                    return airlineName;
                }

                public String getAirlinePic() {
                    return airlinePic;
                }

                public String getNo() {
                    return no;
                }

                public String getPlaneCName() {
                    return planeCName;
                }

                public String getOrderNo() {
                    return orderNo;
                }
            }
        }

        /** A traveller. */
        public static class TravelPersonsDTO {
            /**
             * Only a name and a card number per traveller; no id is carried that would link a
             * traveller to a booked entry.
             */
            private String userName;
            private String cardNo;

            public String getUserName() {
                return userName;
            }

            public String getCardNo() {
                return cardNo;
            }
        }
    }
}
