/*
 * Holds one refund order as flat fields for the refunded flight, plus nested beans for the
 * project, the passengers and the return flight. The outbound flight lives in top-level fields.
 * The return leg, when present, is a separate RtFlightBean with a similar but smaller set of
 * fields. Two status values sit side by side: rstatus text for the refund and the int status for
 * approval, and they must not be mixed up. Everything is exposed through getters only; primitive
 * flags read false and numbers read 0 when unset.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A flight refund order (退票单, number rno): the refunded flight (and, for a round trip, its
 * return flight rtFlight), the passengers booked and refunded, the contact, the project and the
 * refund state rstatus ("2" cancelled, "4" refused, "5"/"6" in progress, "7" refunded).
 * Times are "yyyy-MM-dd HH:mm"; an arrival on a later day ends in "+1".
 */
public class OrderDetailDto {
    private long rno;
    /**
     * Kept as text, so compare codes with equals, e.g. "7".equals(rstatus); comparing this String
     * with an int 7 would not compile.
     */
    private String rstatus;
    private String statusName;
    /**
     * description and reason are separate free-text fields; either may be null.
     */
    private String description;
    private String reason;
    private String contacts;
    private String linkTel;
    /**
     * An int code with no constants defined here; an unset value reads 0.
     */
    private int voyageType;
    /**
     * Primitive, so an absent refund flag reads as false; its accessor is getRefund, not isRefund,
     * so look for that name.
     */
    private boolean refund;
    private ProApplyVoBean proApplyVo;
    /**
     * The book and refund lists are separate: bookPassengers carries only insurance data, while
     * names, cards and ticket numbers come from refusePassengers.
     */
    private List<BookPassengersBean> bookPassengers;
    private List<RefusePassengersBean> refusePassengers;
    /**
     * Null when unset, so check it before drawing a return leg; its own refund flag tells whether
     * that leg is refunded.
     */
    private RtFlightBean rtFlight;
    private String departCityName;
    private String arriveCityName;
    private String departTime;
    /**
     * May end in "+1". A "yyyy-MM-dd HH:mm" value is 16 characters, so with the suffix it is 18,
     * and only the first 16 fit that pattern when parsing.
     */
    private String arriveTime;
    private String flightTime;
    private String airlineName;
    private String flightNo;
    private String planeCName;
    private String meals;
    /**
     * shared, like nonstop, is a primitive flag that reads false when unset. The fact* fields sit
     * beside airlineName and flightNo as a second airline name, number and picture.
     */
    private boolean shared;
    private String factAirlineName;
    private String factFlightNo;
    private String factAirlinePic;
    private boolean nonstop;
    private String departAirport;
    private String arriveAirport;
    private String departTerminal;
    private String arriveTerminal;
    /** A request that waits for approval: its approval state (as an application's), applicant and approvers. */
    private int status;
    /**
     * Uses TravelApplyDetailDto.Creater, a different class from ProApplyDetailDto.Creater, so the
     * two cannot be assigned to each other.
     */
    private TravelApplyDetailDto.Creater creater;
    private List<TravelApplyApproverDto> approvers;

    public long getRno() {
        return rno;
    }

    public String getRstatus() {
        return rstatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }

    public String getContacts() {
        return contacts;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public int getVoyageType() {
        return voyageType;
    }

    public boolean getRefund() {
        return refund;
    }

    public ProApplyVoBean getProApplyVo() {
        return proApplyVo;
    }

    public List<BookPassengersBean> getBookPassengers() {
        return bookPassengers;
    }

    public List<RefusePassengersBean> getRefusePassengers() {
        return refusePassengers;
    }

    public RtFlightBean getRtFlight() {
        return rtFlight;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getPlaneCName() {
        return planeCName;
    }

    public String getMeals() {
        return meals;
    }

    public boolean getShared() {
        return shared;
    }

    public String getFactAirlineName() {
        return factAirlineName;
    }

    public String getFactFlightNo() {
        return factFlightNo;
    }

    public String getFactAirlinePic() {
        return factAirlinePic;
    }

    public boolean getNonstop() {
        return nonstop;
    }

    public String getDepartAirport() {
        return departAirport;
    }

    public String getArriveAirport() {
        return arriveAirport;
    }

    public String getDepartTerminal() {
        return departTerminal;
    }

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public int getStatus() {
        return status;
    }

    public TravelApplyDetailDto.Creater getCreater() {
        return creater;
    }

    public List<TravelApplyApproverDto> getApprovers() {
        return approvers;
    }

    /** The project the trip is booked under. */
    public static class ProApplyVoBean {
        private String proName;

        public String getProName() {
            return proName;
        }
    }

    /** A booked passenger with the insurance bought (premium pretium per leg, yuan). */
    public static class BookPassengersBean {
        private String insName;
        /**
         * Text, charged per leg. With a premium of "30" on a round trip whose return leg is also
         * booked, the passenger's insurance comes to 30 × 2 = 60 yuan, once parsed.
         */
        private String pretium;

        public String getInsName() {
            return insName;
        }

        public String getPretium() {
            return pretium;
        }
    }

    /** A passenger whose ticket is refunded. */
    public static class RefusePassengersBean {
        private String name;
        private String cardNo;
        private String ticketNo;

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getTicketNo() {
            return ticketNo;
        }
    }

    /** The return flight of a round trip; refund tells whether it is refunded too. */
    public static class RtFlightBean {
        /**
         * Unlike the outbound fields, this leg has no terminals or meals, so those cannot be shown
         * for the return flight.
         */
        private boolean refund;
        private String departCityName;
        private String arriveCityName;
        private String departTime;
        private String arriveTime;
        private String flightTime;
        private String airlineName;
        private String flightNo;
        private String planeCName;
        private boolean shared;
        private String factAirlineName;
        private String factFlightNo;
        private String factAirlinePic;
        private boolean nonstop;
        private String departAirport;
        private String arriveAirport;

        public boolean getRefund() {
            return refund;
        }

        public String getDepartCityName() {
            return departCityName;
        }

        public String getArriveCityName() {
            return arriveCityName;
        }

        public String getDepartTime() {
            return departTime;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getFlightTime() {
            return flightTime;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public String getPlaneCName() {
            return planeCName;
        }

        public boolean getShared() {
            return shared;
        }

        public String getFactAirlineName() {
            return factAirlineName;
        }

        public String getFactFlightNo() {
            return factFlightNo;
        }

        public String getFactAirlinePic() {
            return factAirlinePic;
        }

        public boolean getNonstop() {
            return nonstop;
        }

        public String getDepartAirport() {
            return departAirport;
        }

        public String getArriveAirport() {
            return arriveAirport;
        }
    }
}
