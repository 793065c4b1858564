package com.soltevik.tmc.entity.res;

/** The answer to the service-charge query; nothing reads its content. */
public class ServiceMoneyDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
    }
}
