package com.soltevik.tmc.ui.base.bean;

/** The company's departments. */
public class DeptListBean {

    /** A department. */
    public static class DeptBean {
        private int id;
        private String name;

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
