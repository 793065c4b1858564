/*
 * Carries the answer for one rate plan: a key string plus one RatesDTO per stored night, each
 * pairing a date text with a room count.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** The booking key of a rate plan and the rooms left each night. */
public class GetHotelKeyDto {
    public static class ResultDTO {
        private String bookingKey;
        private List<RatesDTO> rates;
        public static class RatesDTO {
            private String date;
            /**
             * A primitive int, so if it is never set it reads 0, which cannot be told apart from
             * zero rooms.
             */
            private int amount;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }

        public String getBookingKey() {
            return bookingKey;
        }

        public void setBookingKey(String bookingKey) {
            this.bookingKey = bookingKey;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<RatesDTO> getRates() {
            return rates;
        }

        public void setRates(List<RatesDTO> rates) {
            this.rates = rates;
        }
    }
}
