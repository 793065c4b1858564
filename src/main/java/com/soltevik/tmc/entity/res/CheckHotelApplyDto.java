package com.soltevik.tmc.entity.res;

/** The price and availability check of a rate plan before it is booked ("OK" goes on). */
public class CheckHotelApplyDto {

    public static class ResultDTO {
        private String resultCode;
        private String errorMessage;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
