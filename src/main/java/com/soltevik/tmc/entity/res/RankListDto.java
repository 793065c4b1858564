/*
 * Holds the rank list as rows, each with an id, a name and a remark. Only a row's name has a
 * setter, so the name is the one value that can be replaced after the list is read.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;
import java.util.List;

/** The company's ranks (职级). */
public class RankListDto {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Only the rows are Serializable; RankListDto itself is not.
     */
    public static class Rows implements Serializable {
        private String id;
        private String name;
        private String remark;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }
    }
}
