package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/** A passenger of a train refund or change: the service charge, and the passenger's own refund. */
public class RefusePassengersDTO implements Serializable {
    private String name;
    private TraServiceChargeDTO traServiceCharge;
    private RefundDetailVosDTO refundDetailVos;

    public String getName() {
        return name;
    }

    public TraServiceChargeDTO getTraServiceCharge() {
        return traServiceCharge;
    }

    public RefundDetailVosDTO getRefundDetailVos() {
        return refundDetailVos;
    }

    public static class TraServiceChargeDTO implements Serializable {
        private String salePrice;

        public String getSalePrice() {
            return salePrice;
        }
    }
}
