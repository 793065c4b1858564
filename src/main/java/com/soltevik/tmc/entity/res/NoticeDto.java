/*
 * Carries a page of notices as rows, each only a title and a createTime string; rows is null when
 * unset, so check it before iterating.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** A page of the company's notices, newest first. */
public class NoticeDto {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private String title;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
