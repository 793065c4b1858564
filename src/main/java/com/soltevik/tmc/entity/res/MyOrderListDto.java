package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * The gateway's answer to an order-list query: one page of the user's orders (rows), or the
 * message of a refusal.
 */
public class MyOrderListDto {
    private boolean success;
    private ResultDataDTO resultData;

    public boolean isSuccess() {
        return success;
    }

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private OrderListVosDTO orderListVos;
        private String msg;

        public OrderListVosDTO getOrderListVos() {
            return orderListVos;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * A list of orders: a page from the server, or the orders of one day on the journey
         * screen, titled by travelString ("A前往B").
         */
        public static class OrderListVosDTO {
            private List<RowsDTO> rows;
            private String travelString;

            public List<RowsDTO> getRows() {
                return rows;
            }

            public void setRows(List<RowsDTO> rows) {
                this.rows = rows;
            }

            public String getTravelString() {
                return travelString;
            }

            public void setTravelString(String travelString) {
                this.travelString = travelString;
            }

            /**
             * One order. orderType: 0 flight, 1 flight refund, 2 flight change, 20/21/22 train,
             * 40 hotel; its number is transationOrderNo (rno for a refund, cno for a change).
             * departDate is "yyyy-MM-dd HH:mm".
             */
            public static class RowsDTO {
                private int orderType;
                private long transationOrderNo;
                private long rno;
                private long cno;
                private String saleOrderNo;
                private int status;
                private String statusName;
                private String departDate;
                private String departCityName;
                private String arriveCityName;
                private String productName;

                public int getOrderType() {
                    return orderType;
                }

                public long getTransationOrderNo() {
                    return transationOrderNo;
                }

                public long getRno() {
                    return rno;
                }

                public long getCno() {
                    return cno;
                }

                public String getSaleOrderNo() {
                    return saleOrderNo;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatusName() {
                    return statusName;
                }

                public String getDepartDate() {
                    return departDate;
                }

                public String getDepartCityName() {
                    return departCityName;
                }

                public String getArriveCityName() {
                    return arriveCityName;
                }

                public void setArriveCityName(String arriveCityName) {
                    this.arriveCityName = arriveCityName;
                }

                public String getProductName() {
                    return productName;
                }
            }
        }
    }
}
