package com.soltevik.http;

/** The envelope of the repository's server answers. */
public class BaseResponse<T> {
    private boolean success;
    private T result;
    private String msg;
    private String error;

    public boolean getSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /** Why a refused call was refused. */
    public String getError() {
        return error;
    }
}
