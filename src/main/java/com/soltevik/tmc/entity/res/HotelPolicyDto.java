package com.soltevik.tmc.entity.res;

/** The policy of a hotel. */
public class HotelPolicyDto {
    private ResultDTO result;
    public static class ResultDTO {
        private HotelDetailDto.ResultDTO.PolicyDTO policy;

        public HotelDetailDto.ResultDTO.PolicyDTO getPolicy() {
            return policy;
        }

        public void setPolicy(HotelDetailDto.ResultDTO.PolicyDTO policy) {
            this.policy = policy;
        }
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }
}
