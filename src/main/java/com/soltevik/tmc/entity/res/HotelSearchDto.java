package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** Hotel filter groups (star and price levels, districts, brands, facilities) of a city. */
public class HotelSearchDto {
    public static class ResultDTO {
        private String filterType;
        private String name;
        private List<SubHotelFilterInfosDTO> subHotelFilterInfos;
        private List<SubHotelFilterInfosDTO> subExceptHotHotelFilterInfos;
        public static class SubHotelFilterInfosDTO implements Serializable {
            private String filterType;
            private String filterId;
            private String name;

            public String getFilterType() {
                return filterType;
            }

            public void setFilterType(String filterType) {
                this.filterType = filterType;
            }

            public String getFilterId() {
                return filterId;
            }

            public void setFilterId(String filterId) {
                this.filterId = filterId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public String getFilterType() {
            return filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubHotelFilterInfosDTO> getSubHotelFilterInfos() {
            return subHotelFilterInfos;
        }

        public void setSubHotelFilterInfos(List<SubHotelFilterInfosDTO> subHotelFilterInfos) {
            this.subHotelFilterInfos = subHotelFilterInfos;
        }

        public List<SubHotelFilterInfosDTO> getSubExceptHotHotelFilterInfos() {
            return subExceptHotHotelFilterInfos;
        }

        public void setSubExceptHotHotelFilterInfos(List<SubHotelFilterInfosDTO> subExceptHotHotelFilterInfos) {
            this.subExceptHotHotelFilterInfos = subExceptHotHotelFilterInfos;
        }
    }
}
