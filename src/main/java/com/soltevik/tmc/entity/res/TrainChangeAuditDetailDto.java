/*
 * Models a train ticket-change application held in resultData: status, applicant, travellers,
 * approvers and a list of change entries. Each entry pairs one new train with a list of booked
 * train orders. The booked order's TrainVoDTO extends the new train's TrainVoDTO without adding
 * fields, so both trains have the same shape. TrainTravelAuditorDetailDto also uses
 * TrainBookOrderVosDTO, so editing these nested types changes that application too.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/**
 * A train ticket-change application (gateway channel tmcnew_applyrcctraindetail_svr): the
 * booked train ({@code trainBookOrderVos}), the new one ({@code changeBookDto}), the travellers,
 * the applicant and the approvers.
 */
public class TrainChangeAuditDetailDto {
    /**
     * Stays null if nothing set it; every field of the application is read through it.
     */
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    /** The application; {@code status} below 3 while under approval. */
    public static class ResultDataDTO {
        /**
         * A primitive int, so an unset status reads 0, which is below 3 and so counts as under
         * approval.
         */
        private int status;
        /**
         * Reuses the applicant type of TravelApplyDetailDto, the same type
         * TrainTravelAuditorDetailDto uses.
         */
        private TravelApplyDetailDto.Creater creater;
        /**
         * Each entry is a TravelFlightsDTO holding a train change, not a flight.
         */
        private List<TravelFlightsDTO> travelFlights;
        private List<TravelPersonsDTO> travelPersons;
        /**
         * Same approver type as TrainTravelAuditorDetailDto.ResultDTO, so the two applications
         * list approvers the same way.
         */
        private List<TravelApplyApproverDto> approvers;

        public int getStatus() {
            return status;
        }

        public TravelApplyDetailDto.Creater getCreater() {
            return creater;
        }

        public List<TravelFlightsDTO> getTravelFlights() {
            return travelFlights;
        }

        public List<TravelPersonsDTO> getTravelPersons() {
            return travelPersons;
        }

        public List<TravelApplyApproverDto> getApprovers() {
            return approvers;
        }

        /** The change: the new train and the booked train orders. */
        public static class TravelFlightsDTO {
            /**
             * A single object, while trainBookOrderVos is a list, so one new train is set against
             * possibly several booked orders.
             */
            private ChangeBookDtoDTO changeBookDto;
            private List<TrainBookOrderVosDTO> trainBookOrderVos;

            public ChangeBookDtoDTO getChangeBookDto() {
                return changeBookDto;
            }

            public List<TrainBookOrderVosDTO> getTrainBookOrderVos() {
                return trainBookOrderVos;
            }

            /** The new train; {@code isenter} 0 = no change fee, else the fee {@code salePrice}. */
            public static class ChangeBookDtoDTO {
                /**
                 * A primitive int, so an unset value reads 0, the no-fee case.
                 */
                private int isenter;
                /**
                 * The fee is text, so it must be parsed before any arithmetic, e.g. "20.5" to
                 * 20.5.
                 */
                private String salePrice;
                /**
                 * The change order number, kept as a String.
                 */
                private String changOrderNo;
                private TrainVoDTO trainVo;

                public int getIsenter() {
                    return isenter;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public String getChangOrderNo() {
                    return changOrderNo;
                }

                public TrainVoDTO getTrainVo() {
                    return trainVo;
                }

                /** A train: number, dates ("yyyy-MM-dd"), times, stations, minutes on the way, seats. */
                public static class TrainVoDTO {
                    private String trainNo;
                    private String fromDate;
                    private String toDate;
                    private String fromTime;
                    private String toTime;
                    private String fromStation;
                    private String toStation;
                    /**
                     * A String, so a count such as "125" must be parsed. The subclass also allows
                     * text such as "2H5M", which does not parse as a number.
                     */
                    private String usedMinutes;
                    /**
                     * Null if nothing set it; each entry pairs a seat name with a price.
                     */
                    private List<SeatDetailsDTO> seatDetails;

                    public String getTrainNo() {
                        return trainNo;
                    }

                    public String getFromDate() {
                        return fromDate;
                    }

                    public String getToDate() {
                        return toDate;
                    }

                    public String getFromTime() {
                        return fromTime;
                    }

                    public String getToTime() {
                        return toTime;
                    }

                    public String getFromStation() {
                        return fromStation;
                    }

                    public String getToStation() {
                        return toStation;
                    }

                    public String getUsedMinutes() {
                        return usedMinutes;
                    }

                    public List<SeatDetailsDTO> getSeatDetails() {
                        return seatDetails;
                    }

                    /** A seat class and its price. */
                    public static class SeatDetailsDTO {
                        private String seatName;
                        /**
                         * The price is text, not a number.
                         */
                        private String price;

                        public String getSeatName() {
                            return seatName;
                        }

                        public String getPrice() {
                            return price;
                        }
                    }
                }
            }

            /** A booked train order. */
            public static class TrainBookOrderVosDTO {
                private String trainOrderNo;
                /**
                 * Declared as the subclass, whose fields all come from
                 * ChangeBookDtoDTO.TrainVoDTO, so it reads like the new train.
                 */
                private TrainVoDTO trainVo;

                public String getTrainOrderNo() {
                    return trainOrderNo;
                }

                public TrainVoDTO getTrainVo() {
                    return trainVo;
                }

                /** The booked train ({@code usedMinutes} minutes, or a text such as "2H5M"). */
                public static class TrainVoDTO extends ChangeBookDtoDTO.TrainVoDTO {
                }
            }
        }

        /** A traveller. */
        public static class TravelPersonsDTO {
            /**
             * Only a name and a card number here; the travellers in TrainTravelAuditorDetailDto
             * add gender.
             */
            private String userName;
            private String cardNo;

            public String getUserName() {
                return userName;
            }

            public String getCardNo() {
                return cardNo;
            }
        }
    }
}
