/*
 * Holds white-list rows of name, phone and department; rows have only getters, so they are read as
 * received.
 */
package com.soltevik.tmc.ui.base.bean;

import java.util.List;

/** The company's traveller white list: the staff who may book travel. */
public class WhiteListBean {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private String userName;
        private String phone;
        private String deptName;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
