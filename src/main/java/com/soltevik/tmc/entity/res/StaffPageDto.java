package com.soltevik.tmc.entity.res;

import java.util.List;

/** One page of the company's staff. */
public class StaffPageDto {
    private List<StaffDto> rows;

    public List<StaffDto> getRows() {
        return rows;
    }
}
