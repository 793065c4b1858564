package com.soltevik.tmc.entity.res;

/** The system upgrade switch: status 1 while the system is being upgraded, with the notice to show. */
public class SystemUpgradeDto {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
