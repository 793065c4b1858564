package com.soltevik.tmc.entity.req;

import java.util.List;

/**
 * A travel standard's rules, and the reasons given for breaking them (kept as JSON in
 * {@code criteriaReasons} / the standard's {@code content}): the allowed cabins/rooms, the
 * day's lowest price and booking a number of days ahead; each {@code exceed} lists the reasons.
 */
public class RankManagerVo {
    private AllowSitDTO allowSit;
    private LowPriceDTO lowPrice;
    private AdvanceBookDTO advanceBook;

    public RankManagerVo(AllowSitDTO allowSit, LowPriceDTO lowPrice, AdvanceBookDTO advanceBook) {
        this.allowSit = allowSit;
        this.lowPrice = lowPrice;
        this.advanceBook = advanceBook;
    }

    public AllowSitDTO getAllowSit() {
        return allowSit;
    }

    public LowPriceDTO getLowPrice() {
        return lowPrice;
    }

    public AdvanceBookDTO getAdvanceBook() {
        return advanceBook;
    }

    /** Allowed cabins/rooms: whether the rule is on, the allowed ids, the reasons for breaking it. */
    public static class AllowSitDTO {
        private boolean isOpen;
        private List<String> sits;
        private List<String> exceed;

        /** The rule broken for these reasons. */
        public AllowSitDTO(List<String> exceed) {
            this.isOpen = true;
            this.exceed = exceed;
        }

        public AllowSitDTO(boolean isOpen, List<String> sits, List<String> exceed) {
            this.isOpen = isOpen;
            this.sits = sits;
            this.exceed = exceed;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public List<String> getSits() {
            return sits;
        }

        public List<String> getExceed() {
            return exceed;
        }
    }

    /** Not the day's lowest price: the reasons. */
    public static class LowPriceDTO {
        private List<String> exceed;

        public LowPriceDTO(List<String> exceed) {
            this.exceed = exceed;
        }

        public List<String> getExceed() {
            return exceed;
        }
    }

    /** Booking {@code sum} days ahead: the reasons for booking later. */
    public static class AdvanceBookDTO {
        private int sum;
        private List<String> exceed;

        public AdvanceBookDTO(int sum, List<String> exceed) {
            this.sum = sum;
            this.exceed = exceed;
        }

        public int getSum() {
            return sum;
        }

        public List<String> getExceed() {
            return exceed;
        }
    }
}
