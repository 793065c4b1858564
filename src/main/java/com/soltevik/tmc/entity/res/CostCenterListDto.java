package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * The company's cost centres (gateway channel tmcnew_costcenter_svr); the same gateway method
 * also carries approval decisions, whose answer is not read.
 */
public class CostCenterListDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The cost centres. */
    public static class ResultDataDTO {
        private List<CenterDtosDTO> centerDtos;

        public List<CenterDtosDTO> getCenterDtos() {
            return centerDtos;
        }

        /** One cost centre: its id and name. */
        public static class CenterDtosDTO {
            private Long costCenter;
            private String costCenterName;

            public Long getCostCenter() {
                return costCenter;
            }

            public String getCostCenterName() {
                return costCenterName;
            }
        }
    }
}
