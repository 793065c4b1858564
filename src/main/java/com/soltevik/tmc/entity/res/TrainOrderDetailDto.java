/*
 * Wraps a train order in resultData: train, stations, date and times, seat, price as text, an
 * onLine flag and three lists. Each booked passenger may carry one ChangeDetailVosDTO. The two
 * refund lists hold RefundDetailVosDTO and RefusePassengersDTO, which refer to each other, so a
 * refunded passenger can carry its own refund detail.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * A train order: the train, the seat, the passengers (each with the change they made), the
 * refunds and the passengers refunded; onLine 1 when changes were made online (with a service fee).
 */
public class TrainOrderDetailDto {
    /**
     * Stays null if nothing set it; the whole order is read through it.
     */
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private String saleOrderNo;
        private String statusName;
        private String trainNo;
        private String fromStation;
        private String toStation;
        private String fromDate;
        private String fromTime;
        private String toTime;
        private String seatName;
        /**
         * The fare is text and must be parsed before sums.
         */
        private String price;
        /**
         * A primitive int that reads 0 when unset; only 1 marks online changes.
         */
        private int onLine;
        private List<BookPassengersDTO> bookPassengers;
        /**
         * refusePassengers appears both here and inside each RefundDetailVosDTO; the two are
         * separate fields.
         */
        private List<RefundDetailVosDTO> refundDetailVos;
        private List<RefusePassengersDTO> refusePassengers;

        public String getSaleOrderNo() {
            return saleOrderNo;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getTrainNo() {
            return trainNo;
        }

        public String getFromStation() {
            return fromStation;
        }

        public String getToStation() {
            return toStation;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public String getSeatName() {
            return seatName;
        }

        public String getPrice() {
            return price;
        }

        public int getOnLine() {
            return onLine;
        }

        public List<BookPassengersDTO> getBookPassengers() {
            return bookPassengers;
        }

        public List<RefundDetailVosDTO> getRefundDetailVos() {
            return refundDetailVos;
        }

        public List<RefusePassengersDTO> getRefusePassengers() {
            return refusePassengers;
        }

        /**
         * Not Serializable itself, though the ChangeDetailVosDTO it holds is.
         */
        public static class BookPassengersDTO {
            private String name;
            private String cardNo;
            private String seatNo;
            /**
             * A single object, not a list, and null if nothing set it.
             */
            private ChangeDetailVosDTO changeDetailVos;

            public String getName() {
                return name;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getSeatNo() {
                return seatNo;
            }

            public ChangeDetailVosDTO getChangeDetailVos() {
                return changeDetailVos;
            }

            /** A ticket change: the passengers changed, the old ticket's change fee and the new one. */
            public static class ChangeDetailVosDTO implements Serializable {
                /**
                 * Reuses the refund passenger type, so each changed passenger exposes a name, a
                 * service charge and a refund detail.
                 */
                private List<RefusePassengersDTO> changePassengers;
                /**
                 * Both fees are text and need parsing before they can be compared or added.
                 */
                private String oldChangeFee;
                private String changeFee;

                public List<RefusePassengersDTO> getChangePassengers() {
                    return changePassengers;
                }

                public String getOldChangeFee() {
                    return oldChangeFee;
                }

                public String getChangeFee() {
                    return changeFee;
                }
            }
        }
    }
}
