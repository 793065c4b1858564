/*
 * Filled in one step by a constructor that takes every field, with no setters or getters, so an
 * instance cannot change after it is built.
 */
package com.soltevik.tmc.entity.req;

/** A department to add (no id) or change. */
public class SaveDeptVo {
    private Integer id;
    private String name;
    private int parentId;
    private Long leaderId;
    private int owner;

    public SaveDeptVo(Integer id, String name, int parentId, Long leaderId, int owner) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.leaderId = leaderId;
        this.owner = owner;
    }
}
