package com.soltevik.tmc.entity.res;

import java.util.List;

/** One page of the user's approval list and how many rows the list holds in all. */
public class AuditDto {
    private int total;
    private List<RowsDTO> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * An approval of the user: its entry {@code id}, the application {@code dataId} of kind
     * {@code type} ("4" trip by {@code travelWay}, "10"/"101" project, "7" ticket refund),
     * {@code result} "0" pending or "1" decided, and the application's {@code status}.
     */
    public static class RowsDTO {
        private Long id;
        private long dataId;
        private String type;
        private int travelWay;
        private String result;
        private String status;
        private String title;
        private String content;
        private String createName;
        private String createTime;

        public Long getId() {
            return id;
        }

        public long getDataId() {
            return dataId;
        }

        public String getType() {
            return type;
        }

        public int getTravelWay() {
            return travelWay;
        }

        public String getResult() {
            return result;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
