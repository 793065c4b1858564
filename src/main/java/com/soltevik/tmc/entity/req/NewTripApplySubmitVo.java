/*
 * Bundles the people, the hotel order, the payment choices, the cost center and the
 * travel-standard fields into one write-only request. travelType is an int, so if setTravelType is
 * never called it stays 0, which the class comment names a private order; a business application
 * needs setTravelType(1).
 */
package com.soltevik.tmc.entity.req;

import java.util.List;
import com.soltevik.tmc.ui.base.bean.PersonBean;

/** A hotel booking as a trip application (travelType 1, business) or a private order (0). */
public class NewTripApplySubmitVo {
    private List<PersonBean> persons;
    /**
     * The hotel order itself, a CreateOrderSearchVo held by reference.
     */
    private CreateOrderSearchVo hotelBookVo;
    private int travelWay;
    private int travelType;
    /**
     * Price as text, not parsed or rounded here.
     */
    private String estimatePrice;
    private String version;
    private String proId;
    private String proName;
    /**
     * buyOthers, payWay and payOnline are int codes, each 0 until set.
     */
    private int buyOthers;
    private int owner;
    private String linkName;
    private String linkPhone;
    private int payWay;
    private int payOnline;
    /**
     * Boxed, so no cost center means null, not 0; costCenterName is set separately and nothing
     * keeps the two in step.
     */
    private Long costCenter;
    private String costCenterName;
    /**
     * criteria, standard and criteriaReasons carry the standard fields as the caller sets them;
     * nothing here requires a reason for any standard value.
     */
    private String criteria;
    private int standard;
    private String criteriaReasons;
    /**
     * One string; the page pictures themselves go up separately in MorePicUploadVo.
     */
    private String snapshotPath;
    /**
     * Null until setMemberInfo is called; this MemberInfoDTO is a different class from
     * HotelListConditionVo's, though both hold the same four fields, so one cannot be passed where
     * the other is expected.
     */
    private MemberInfoDTO memberInfo;
    private String sourceAppId;
    private String token;

    /** Where the booking is made from. */
    public static class MemberInfoDTO {
        private String ip;
        private String utmmedium;
        private double latitude;
        private double longitude;

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setUtmmedium(String utmmedium) {
            this.utmmedium = utmmedium;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public void setPersons(List<PersonBean> persons) {
        this.persons = persons;
    }

    public void setHotelBookVo(CreateOrderSearchVo hotelBookVo) {
        this.hotelBookVo = hotelBookVo;
    }

    public void setTravelWay(int travelWay) {
        this.travelWay = travelWay;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    public void setEstimatePrice(String estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setBuyOthers(int buyOthers) {
        this.buyOthers = buyOthers;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPayOnline(int payOnline) {
        this.payOnline = payOnline;
    }

    public void setCostCenter(Long costCenter) {
        this.costCenter = costCenter;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public void setCriteriaReasons(String criteriaReasons) {
        this.criteriaReasons = criteriaReasons;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public void setMemberInfo(MemberInfoDTO memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setSourceAppId(String sourceAppId) {
        this.sourceAppId = sourceAppId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
