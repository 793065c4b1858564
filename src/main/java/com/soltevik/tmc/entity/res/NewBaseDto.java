package com.soltevik.tmc.entity.res;

/** The envelope of the signed gateway's answers; resultData is a JSON object. */
public class NewBaseDto {
    private boolean success;
    private Object resultData;

    public boolean isSuccess() {
        return success;
    }

    public Object getResultData() {
        return resultData;
    }
}
