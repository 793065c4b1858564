package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** A train ticket refund: the passengers refunded, the amount, the fee and its rate (in %). */
public class RefundDetailVosDTO implements Serializable {
    private List<RefusePassengersDTO> refusePassengers;
    private String refundAmount;
    private String refundFee;
    private String refundRates;

    public List<RefusePassengersDTO> getRefusePassengers() {
        return refusePassengers;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public String getRefundRates() {
        return refundRates;
    }
}
