/*
 * Models a hotel application's detail as nested read-only types: ResultDTO holds the application,
 * its items hold the booked stays, each stay holds its room, and the room holds its rate plans. A
 * reader walks getTravelFlights, then getHotelBookOrderVos, then getRoomVo and getRatePlans, and
 * any step may give null, because no field here is initialised. The applicant and approvers reuse
 * TravelApplyDetailDto.Creater and TravelApplyApproverDto, so they read the same way as for a
 * flight application.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel travel application's details (getTravelHotelDetail): the booked hotel, the travellers,
 * the applicant and the approvers. {@link TripDto.FlightInfo} keeps its stops in this type too.
 */
public class TravelHotelDetailDto {

    /** The application; {@code status} below 3 while under approval. */
    public static class ResultDTO {
        /**
         * An int, so a status never set reads as 0, which the below-3 rule counts as under
         * approval.
         */
        private int status;
        /**
         * Its getter is isIsurgeAudit, built from the field name as it stands.
         */
        private boolean isurgeAudit;
        private String linkName;
        private String linkPhone;
        private String proName;
        private String costCenterName;
        private String failureReason;
        private String criteriaReasons;
        private TravelApplyDetailDto.Creater creater;
        private List<TravelApplyApproverDto> approvers;
        private List<TravelPersonsDTO> travelPersons;
        /**
         * One element per booked item; an application with several items gives several entries,
         * each with its own stays.
         */
        private List<TravelFlightsDTO> travelFlights;

        public int getStatus() {
            return status;
        }

        public boolean isIsurgeAudit() {
            return isurgeAudit;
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

        public String getFailureReason() {
            return failureReason;
        }

        public String getCriteriaReasons() {
            return criteriaReasons;
        }

        public TravelApplyDetailDto.Creater getCreater() {
            return creater;
        }

        public List<TravelApplyApproverDto> getApprovers() {
            return approvers;
        }

        public List<TravelPersonsDTO> getTravelPersons() {
            return travelPersons;
        }

        public List<TravelFlightsDTO> getTravelFlights() {
            return travelFlights;
        }

        /** A traveller. */
        public static class TravelPersonsDTO {
            private String userName;

            public String getUserName() {
                return userName;
            }
        }

        /** One booked item of the application ({@code arrName} is the hotel's name). */
        public static class TravelFlightsDTO {
            private String arrName;
            /**
             * A list, so one item may carry more than one booked stay; it is null when the data
             * has none.
             */
            private List<HotelBookOrderVosDTO> hotelBookOrderVos;

            public String getArrName() {
                return arrName;
            }

            public List<HotelBookOrderVosDTO> getHotelBookOrderVos() {
                return hotelBookOrderVos;
            }

            /** The booked stay: dates ("yyyy-MM-dd"), latest arrival, rooms, guests and the room. */
            public static class HotelBookOrderVosDTO {
                private String hotelId;
                /**
                 * Both dates stay plain strings; nights must be counted by parsing them, e.g.
                 * arrival on day 3 and departure on day 5 of one month give two nights.
                 */
                private String arrivalDate;
                private String departureDate;
                private String arrivalTime;
                /**
                 * An int, so a missing count reads as 0 rooms.
                 */
                private int numberOfRooms;
                /**
                 * Guest names as plain strings; nothing here checks their number against
                 * numberOfRooms.
                 */
                private List<String> customers;
                private String roomName;
                private RoomVoDTO roomVo;

                public String getHotelId() {
                    return hotelId;
                }

                public String getArrivalDate() {
                    return arrivalDate;
                }

                public String getDepartureDate() {
                    return departureDate;
                }

                public String getArrivalTime() {
                    return arrivalTime;
                }

                public int getNumberOfRooms() {
                    return numberOfRooms;
                }

                public List<String> getCustomers() {
                    return customers;
                }

                public String getRoomName() {
                    return roomName;
                }

                public RoomVoDTO getRoomVo() {
                    return roomVo;
                }

                /** The room: {@code windowTypeId} 0 window, 1 partly, else none; its rate plans. */
                public static class RoomVoDTO {
                    /**
                     * An int, so a missing value reads as 0, which the rule above treats as a room
                     * with a window.
                     */
                    private int windowTypeId;
                    /**
                     * May be null or empty, so a reader must check before taking an element.
                     */
                    private List<RatePlansDTO> ratePlans;

                    public int getWindowTypeId() {
                        return windowTypeId;
                    }

                    public List<RatePlansDTO> getRatePlans() {
                        return ratePlans;
                    }

                    /** A rate plan: invoice mode ("Hotel"), breakfasts, free cancellation until {@code cancelTime}. */
                    public static class RatePlansDTO {
                        private String invoiceMode;
                        /**
                         * An int, so a missing count reads as 0, the same as no breakfast.
                         */
                        private int breakfastSum;
                        /**
                         * False when unset; cancelTime is a separate string that this type does
                         * not tie to this flag.
                         */
                        private boolean canCancel;
                        private String cancelTime;

                        public String getInvoiceMode() {
                            return invoiceMode;
                        }

                        public int getBreakfastSum() {
                            return breakfastSum;
                        }

                        public boolean isCanCancel() {
                            return canCancel;
                        }

                        public String getCancelTime() {
                            return cancelTime;
                        }
                    }
                }
            }

            /** One leg of the item. */
            public static class FlightInfosDTO {

                /** A stop-over of a leg: the city and the times there. */
                public static class StopInfosDTO implements Serializable {
                    private String cityName;
                    private String arriveTime;
                    private String departTime;
                }
            }
        }
    }
}
