package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * How the company's orders of a period kept the travel standard, by goods type (机票, 火车票,
 * 酒店, 其他): the orders, those over the standard and the amount over it (yuan, as text).
 */
public class FinanceStandardDto {
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String goodsType;
        private int orderCount;
        private int exceedCount;
        private String exceedMoney;

        public String getGoodsType() {
            return goodsType;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public int getExceedCount() {
            return exceedCount;
        }

        public String getExceedMoney() {
            return exceedMoney;
        }
    }
}
