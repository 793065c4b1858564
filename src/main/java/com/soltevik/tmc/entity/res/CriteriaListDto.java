package com.soltevik.tmc.entity.res;

import java.util.List;

/** A page of the travel standards of the user's rank; total is the number of pages. */
public class CriteriaListDto {
    private List<RowsDTO> rows;
    private Integer total;

    public List<RowsDTO> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    /** One standard: what it is for (机票, 火车票, 酒店...) and what it allows. */
    public static class RowsDTO {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
