package com.soltevik.tmc.entity.res;

/** The answer to cancelling a hotel order: status 1 cancelled, with the server's message. */
public class HotelCancelDto {

    public static class ResultDTO {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
