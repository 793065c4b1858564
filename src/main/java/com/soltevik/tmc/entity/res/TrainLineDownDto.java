package com.soltevik.tmc.entity.res;

/** The answer to submitting an expense report (channel tmcnew_reimburseapple_svr): the new report's id. */
public class TrainLineDownDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The submitted report. */
    public static class ResultDataDTO {
        private long travelId;

        public long getTravelId() {
            return travelId;
        }
    }
}
