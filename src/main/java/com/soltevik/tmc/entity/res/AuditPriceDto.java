package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * The live fare of an application's flight, as the approver sees it before deciding: the cabin,
 * the fare per booked passenger and the total; {@code showMX} says the fare detail can be shown.
 */
public class AuditPriceDto {
    private boolean showMX;
    private String allPrice;
    private String searchNo;
    private String flightNo;
    private CabinDto cabin;
    private List<BookPassengerDto> bookPassengers;

    public boolean isShowMX() {
        return showMX;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public String getSearchNo() {
        return searchNo;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public CabinDto getCabin() {
        return cabin;
    }

    public List<BookPassengerDto> getBookPassengers() {
        return bookPassengers;
    }

    /** The cabin: its code, discount and full fare. */
    public static class CabinDto {
        private String cabinNo;
        private Double discount;
        private String fdPrice;

        public String getCabinNo() {
            return cabinNo;
        }

        public Double getDiscount() {
            return discount;
        }

        public String getFdPrice() {
            return fdPrice;
        }
    }

    /** A passenger's fare: ticket, fuel and tax, insurance ({@code pretium}) and the product key. */
    public static class BookPassengerDto {
        private String productKey;
        private String name;
        private String cardNo;
        private String phone;
        private String gender;
        private String ageType;
        private String salePrice;
        private String fuelFee;
        private String taxFee;
        private String insName;
        private String pretium;

        public String getProductKey() {
            return productKey;
        }

        public String getName() {
            return name;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getGender() {
            return gender;
        }

        public String getAgeType() {
            return ageType;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getFuelFee() {
            return fuelFee;
        }

        public String getTaxFee() {
            return taxFee;
        }

        public String getInsName() {
            return insName;
        }

        public String getPretium() {
            return pretium;
        }
    }
}
