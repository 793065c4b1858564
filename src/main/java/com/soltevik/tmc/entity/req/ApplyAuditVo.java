package com.soltevik.tmc.entity.req;

/**
 * An approval decision on an application ({@code audit}): the approver's entry {@code id},
 * {@code resoult} "y"/"n", the opinion, the signature URL, and for flights the fare the approver
 * saw (search number, flight, cabin, product key).
 */
public class ApplyAuditVo {
    private Long id;
    private int owner;
    private String remark;
    private String signUrl;
    private String type;
    private String way;
    private int travelWay;
    private String resoult;
    private String searchNo;
    private String flightNo;
    private String cabinNo;
    private Double discount;
    private String fdPrice;
    private String productKey;

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public void setTravelWay(int travelWay) {
        this.travelWay = travelWay;
    }

    public void setResoult(String resoult) {
        this.resoult = resoult;
    }

    public void setSearchNo(String searchNo) {
        this.searchNo = searchNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setCabinNo(String cabinNo) {
        this.cabinNo = cabinNo;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setFdPrice(String fdPrice) {
        this.fdPrice = fdPrice;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
