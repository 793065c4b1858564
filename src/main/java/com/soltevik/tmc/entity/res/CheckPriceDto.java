package com.soltevik.tmc.entity.res;

import java.io.Serializable;

/**
 * The live fare of the chosen cabins: the adult, child and infant fares, the time the ticket is
 * issued by, and for a special fare the passenger ages it is sold to ({@code ageScope} "min-max").
 */
public class CheckPriceDto implements Serializable {
    private String ticketTime;
    private PriceDTO atdPrice;
    private PriceDTO chdPrice;
    private PriceDTO ticketPriceInf;
    private SpecialProductResultDTO specialProductResult;

    public String getTicketTime() {
        return ticketTime;
    }

    public PriceDTO getAtdPrice() {
        return atdPrice;
    }

    public PriceDTO getChdPrice() {
        return chdPrice;
    }

    public PriceDTO getTicketPriceInf() {
        return ticketPriceInf;
    }

    public SpecialProductResultDTO getSpecialProductResult() {
        return specialProductResult;
    }

    public static class PriceDTO implements Serializable {
        private String price;

        public String getPrice() {
            return price;
        }
    }

    public static class SpecialProductResultDTO implements Serializable {
        private String ageScope;

        public String getAgeScope() {
            return ageScope;
        }
    }
}
