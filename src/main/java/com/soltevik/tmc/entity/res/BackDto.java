package com.soltevik.tmc.entity.res;

/** The answer to submitting a project or its change: the id of what was created. */
public class BackDto {
    private Long id;

    public Long getId() {
        return id;
    }
}
