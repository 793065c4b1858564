/*
 * Describes one page of a hotel search: the city and stay, the text and its type, the chosen
 * filters, the sort and an optional circle around a point. It implements Serializable so the whole
 * request can be serialized as one object; every field has a plain getter and setter with no
 * checks.
 */
package com.soltevik.tmc.entity.req;

import java.io.Serializable;
import com.soltevik.tmc.entity.res.HotelSearchDto;

import java.util.List;

/** The hotel list request: city, stay, keyword, chosen filters, sort and page; position for hotels near a point. */
public class HotelListVo implements Serializable {
    private String cityId;
    private String cityName;
    private String arrivalDate;
    private String departureDate;
    private String queryText;
    private String queryType;
    /**
     * Sort order as an int code, 0 when never set.
     */
    private int sort;
    /**
     * Filters use the filter type of the search result, so filters taken from a result can be set
     * here without conversion. For the whole object to serialize, that element type must be
     * serializable too; a null list is fine.
     */
    private List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> filters;
    /**
     * Null until setPosition is called.
     */
    private PositionDTO position;
    /**
     * Four paging ints, pageIndex, pageSize, curPage and rowNum, each set separately; nothing
     * keeps them in step, and each is 0 until set.
     */
    private int pageIndex;
    private int pageSize;
    private int curPage;
    private int rowNum;
    /**
     * Implements Serializable as well, because Java serialization of HotelListVo also writes this
     * non-transient field.
     */
    public static class PositionDTO implements Serializable {
        private String latitude;
        private String longitude;
        /**
         * Radius is an int and the coordinates are strings; no unit or range is checked here.
         */
        private int radius;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> getFilters() {
        return filters;
    }

    public void setFilters(List<HotelSearchDto.ResultDTO.SubHotelFilterInfosDTO> filters) {
        this.filters = filters;
    }

    public PositionDTO getPosition() {
        return position;
    }

    public void setPosition(PositionDTO position) {
        this.position = position;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
