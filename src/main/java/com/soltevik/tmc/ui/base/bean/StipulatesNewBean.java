/*
 * Groups a fare's rule texts. Each rule is its own small type holding a comment string, so a
 * missing rule shows up as a null object, not as empty text. The nested types are Serializable
 * too, which serialising the whole bean requires.
 */
package com.soltevik.tmc.ui.base.bean;

import java.io.Serializable;

/** A fare's change and refund rules and its luggage allowance, as texts. */
public class StipulatesNewBean implements Serializable {
    /**
     * Has a setter only; nothing in this type reads it back.
     */
    private String productType;
    private RefundStipulate refundStipulate;
    private ChangeStipulate changeStipulate;
    /**
     * A plain text of the allowance, stored as given.
     */
    private String cabinluggage;

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public RefundStipulate getRefundStipulate() {
        return refundStipulate;
    }

    public void setRefundStipulate(RefundStipulate refundStipulate) {
        this.refundStipulate = refundStipulate;
    }

    public ChangeStipulate getChangeStipulate() {
        return changeStipulate;
    }

    public String getCabinluggage() {
        return cabinluggage;
    }

    public void setChangeStipulate(ChangeStipulate changeStipulate) {
        this.changeStipulate = changeStipulate;
    }

    public void setCabinluggage(String cabinluggage) {
        this.cabinluggage = cabinluggage;
    }

    /** The refund rule. */
    public static class RefundStipulate implements Serializable {
        private String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /** The change rule. */
    public static class ChangeStipulate implements Serializable {
        private String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
