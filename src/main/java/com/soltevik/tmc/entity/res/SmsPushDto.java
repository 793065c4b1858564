package com.soltevik.tmc.entity.res;

import java.util.List;

/** One page of the user's notifications (the answer of messageList). */
public class SmsPushDto {
    private List<RowsDTO> rows;

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * One notification: its text ({@code ttile}), when it was sent, whether it was read, and for
     * an approval notice (type 1) what it is about (shortType, dataId, the trip or the project).
     */
    public static class RowsDTO {
        private Long id;
        private String ttile;
        private String createTime;
        private int isSee;
        private int type;
        private int shortType;
        private long dataId;
        private ProApplyDTO proApply;
        private TraveDTO trave;

        public Long getId() {
            return id;
        }

        public String getTtile() {
            return ttile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsSee() {
            return isSee;
        }

        public void setIsSee(int isSee) {
            this.isSee = isSee;
        }

        public int getType() {
            return type;
        }

        public int getShortType() {
            return shortType;
        }

        public long getDataId() {
            return dataId;
        }

        public ProApplyDTO getProApply() {
            return proApply;
        }

        public TraveDTO getTrave() {
            return trave;
        }

        /** The project application a project notice is about. */
        public static class ProApplyDTO {
            private Long id;

            public Long getId() {
                return id;
            }
        }

        /** The trip application a trip notice is about; travelWay 0 flight, 1 train, 2 hotel, 3/4 flight/train change. */
        public static class TraveDTO {
            private int travelWay;

            public int getTravelWay() {
                return travelWay;
            }
        }
    }
}
