package com.soltevik.http;

/** The envelope of the repository's server answers. */
public class BaseResponse<T> {
    private boolean success;
    private T result;
    private String msg;

    public boolean getSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
