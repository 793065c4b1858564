package com.soltevik.tmc.entity.res;

import java.util.List;

/** The staff assigned to a rank; a row's id is the member's user id. */
public class RankUseListDto {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private String id;
        private String userName;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }
    }
}
