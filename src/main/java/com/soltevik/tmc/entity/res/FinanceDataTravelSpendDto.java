package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * The company's travel spending over a period: the total paid and each goods type's share of it
 * (机票, 火车票, 酒店, 其他; percent as text).
 */
public class FinanceDataTravelSpendDto {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String pay;
        private List<ConsumesDTO> consumes;

        public String getPay() {
            return pay;
        }

        public List<ConsumesDTO> getConsumes() {
            return consumes;
        }

        public static class ConsumesDTO {
            private String goodsType;
            private String proportion;

            public String getGoodsType() {
                return goodsType;
            }

            public String getProportion() {
                return proportion;
            }
        }
    }
}
