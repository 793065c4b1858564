package com.soltevik.tmc.entity.res;

/**
 * A pending item of the user: type "1" a trip application, "2" a project, "3" a trip to apply for,
 * "4" a refund; dataId is the record, id the user's approver entry.
 */
public class WaitingMessageDto {
    private long id;
    private long dataId;
    private String type;
    private String name;

    public long getId() {
        return id;
    }

    public long getDataId() {
        return dataId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
