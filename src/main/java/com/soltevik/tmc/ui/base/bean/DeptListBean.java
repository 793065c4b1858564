/*
 * Holds a flat list of departments, each an id and name fixed at construction, since DeptBean has
 * no setters.
 */
package com.soltevik.tmc.ui.base.bean;

import java.util.List;

/** The company's departments. */
public class DeptListBean {
    private List<DeptBean> deptBeanList;

    public List<DeptBean> getDeptBeanList() {
        return deptBeanList;
    }

    /** A department. */
    public static class DeptBean {
        private int id;
        private String name;

        /**
         * The only way to set a department's values; both stay fixed afterwards.
         */
        public DeptBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
