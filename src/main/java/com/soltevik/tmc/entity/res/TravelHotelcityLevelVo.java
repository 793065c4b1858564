package com.soltevik.tmc.entity.res;

import java.math.BigDecimal;
import java.util.List;

/** A tier of cities and the most a hotel night there may cost under the travel standard. */
public class TravelHotelcityLevelVo {
    private BigDecimal maxPrice;
    private List<TravelCriteriaHotelcityVo> list;

    public static class TravelCriteriaHotelcityVo {
        private String cityId;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<TravelCriteriaHotelcityVo> getList() {
        return list;
    }

    public void setList(List<TravelCriteriaHotelcityVo> list) {
        this.list = list;
    }
}
