package com.amap.api.services.core;

/**
 * Stand-in for AMap search's exception (the AMap search SDK is not served by Maven Central and its
 * service needs AMap's servers): an AMap error with its code. Codes the weather stand-in reports:
 * 1000 success, 1801 the service could not be reached, 1901 a query the service cannot answer.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1801;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
