package com.soltevik.tmc.entity.res;

import java.util.List;

/** One page of airports; the rows are cached for the flight city picker. */
public class AirportListDto {
    private List<Object> rows;

    public List<Object> getRows() {
        return rows;
    }
}
