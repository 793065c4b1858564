package com.soltevik.tmc.ui.base.bean;

/** A shortcut the old home screen shows: type 1 trip application, 2 project application, else to come. */
public class IndexShowsBean {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
