/*
 * Keeps the monthly spending answer as plain beans. The result list holds one entry per month, and
 * each month lists one amount per goods type. Nothing is computed here, and getters return the
 * stored lists themselves, so editing one changes this object.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * The company's spending month by month ("yyyy-MM"), split by goods type ("1" flight, "5" train,
 * "4" hotel, "10" other).
 */
public class FinanceConsumptionDto {
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    /**
     * Months stay in the order they were stored; nothing here sorts them or checks the date text.
     */
    public static class ResultDTO {
        private String consumptionDate;
        private List<ConsumptionVosDTO> consumptionVos;

        public String getConsumptionDate() {
            return consumptionDate;
        }

        public void setConsumptionDate(String consumptionDate) {
            this.consumptionDate = consumptionDate;
        }

        public List<ConsumptionVosDTO> getConsumptionVos() {
            return consumptionVos;
        }

        public void setConsumptionVos(List<ConsumptionVosDTO> consumptionVos) {
            this.consumptionVos = consumptionVos;
        }

        /** The amount of one goods type in the month (yuan, as text). */
        public static class ConsumptionVosDTO {
            private String goodsType;
            /**
             * averageMoney is text, so a chart that plots it must parse it and handle null or text
             * that does not parse.
             */
            private String averageMoney;

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getAverageMoney() {
                return averageMoney;
            }

            public void setAverageMoney(String averageMoney) {
                this.averageMoney = averageMoney;
            }
        }
    }
}
