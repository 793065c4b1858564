/*
 * Carries one trip's booking data as a Serializable bean: departure and arrival names and cities,
 * several date strings, outbound and return flight numbers, a price, insurance, change-and-refund
 * rules, a cabin and a list of flight legs. The cabin and legs use the inner classes CabinVo and
 * FlightInfo, which are non-static, so every instance of them is tied to an enclosing TripDto.
 * Accessors only store and return values, except the two airport-name getters of FlightInfo, which
 * pass a non-null stored name through FlightUtils.getAirName along with that leg's city names.
 * Nothing here validates, parses or copies input, so setters may be called in any order.
 */
package com.soltevik.tmc.entity.res;

import com.soltevik.tmc.ui.apply.bean.InsuranceBean;
import com.soltevik.tmc.ui.base.bean.StipulatesNewBean;
import com.soltevik.tmc.utils.FlightUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a TripDto also writes its cabin, insurance, change-and-refund bean and flight list,
 * so InsuranceBean, StipulatesNewBean and the list elements must themselves be serializable or
 * writing fails at run time.
 */
public class TripDto implements Serializable {
    private String backDate;
    /**
     * CabinVo is an inner class, so a value for this field has to be built from an existing
     * TripDto, as in trip.new CabinVo(), and it keeps a hidden reference to that outer object.
     */
    private CabinVo cabin;
    private String depName;
    private String arrName;
    private String depCity;
    private String arrCity;
    /**
     * All dates are kept as raw strings with no format check or parsing here, so their format is
     * whatever the code that fills this object supplies.
     */
    private String startDate;
    private String endDate;
    private String goDate;
    private InsuranceBean ins;
    private String cabinCode;
    /**
     * Primitive int that reads 0 when never set, so an unset travel type cannot be told apart from
     * a real value of 0.
     */
    private int travelType;
    private String flightNo;
    private String flightNoBack;
    private String travelWay;
    /**
     * Held as text, not a number; anyone doing arithmetic must parse it and handle null or a
     * non-numeric string themselves.
     */
    private String price;

    private String airlinelogo;//航空公司图标
    private StipulatesNewBean changeAndRefundResult;
    private String airline;

    private String depCityName;//出发城市名称
    private String depAirportName;//出发机场名称

    private String arrCityName;//到达城市名称
    private String arrAirportName;//到达机场名称
    /**
     * Null until set; the setter keeps the caller's list reference as is, so later changes to that
     * list show through this object.
     */
    private List<FlightInfo> flightInfos;


    //是否拿到了政策价
    private boolean hasNoWhiteSealPrice=false;

    public String getGoDate() {
        return goDate;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public int getTravelType() {
        return travelType;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    public String getTravelWay() {
        return travelWay;
    }

    public void setTravelWay(String travelWay) {
        this.travelWay = travelWay;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightNoBack() {
        return flightNoBack;
    }

    public void setFlightNoBack(String flightNoBack) {
        this.flightNoBack = flightNoBack;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public CabinVo getCabin() {
        return cabin;
    }

    public void setCabin(CabinVo cabin) {
        this.cabin = cabin;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public InsuranceBean getIns() {
        return ins;
    }

    public void setIns(InsuranceBean ins) {
        this.ins = ins;
    }

    public String getArrName() {
        return arrName;
    }

    public void setArrName(String arrName) {
        this.arrName = arrName;
    }

    public String getDepCity() {
        return depCity;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public String getAirlinelogo() {
        return airlinelogo;
    }

    public void setAirlinelogo(String airlinelogo) {
        this.airlinelogo = airlinelogo;
    }

    public StipulatesNewBean getChangeAndRefundResult() {
        return changeAndRefundResult;
    }

    public void setChangeAndRefundResult(StipulatesNewBean changeAndRefundResult) {
        this.changeAndRefundResult = changeAndRefundResult;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getDepCityName() {
        return depCityName;
    }

    public void setDepCityName(String depCityName) {
        this.depCityName = depCityName;
    }

    public String getDepAirportName() {
        return depAirportName;
    }

    public void setDepAirportName(String depAirportName) {
        this.depAirportName = depAirportName;
    }

    public String getArrCityName() {
        return arrCityName;
    }

    public void setArrCityName(String arrCityName) {
        this.arrCityName = arrCityName;
    }

    public String getArrAirportName() {
        return arrAirportName;
    }

    public void setArrAirportName(String arrAirportName) {
        this.arrAirportName = arrAirportName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing legs through the result
     * changes this trip.
     */
    public List<FlightInfo> getFlightInfos() {
        return flightInfos;
    }

    public void setFlightInfos(List<FlightInfo> flightInfos) {
        this.flightInfos = flightInfos;
    }

    /**
     * The trip-level flag starts false and is separate from the flag of the same name on CabinVo;
     * nothing in this class keeps the two in step, so each must be set on its own.
     */
    public boolean isHasNoWhiteSealPrice() {
        return hasNoWhiteSealPrice;
    }

    public void setHasNoWhiteSealPrice(boolean hasNoWhiteSealPrice) {
        this.hasNoWhiteSealPrice = hasNoWhiteSealPrice;
    }

    /**
     * Non-static and Serializable: writing a CabinVo on its own also writes the TripDto that
     * encloses it, because the hidden outer reference is part of its state. Its boxed fields
     * (Double, Integer, Character) stay null until set, while its primitive fields start at false
     * or 0.
     */
    public class CabinVo implements Serializable {
        //舱位代码。
        private String cabin;
        //舱位编码
        private String cabinNo;
        //改签
        private String changeText;
        //儿童签转
        private Double chdSealPrice;
        //佣金金额。
        private String commisionMoney;
        //折扣
        private Double discount;
        //是否锁仓。
        private boolean isFast;
        //档次。
        private int fdPrice;
        //图标。
        private String icon;
        //是否为返程 舱位。
        private Integer isBack;
        //级别
        private Character level;
        //不签转价
        private Double noWhiteSealPrice;
        //产品类型。
        private Integer productType;
        //退票信息。
        private String returnText;
        //签转。
        private Double sealPrice;
        //特殊规则。
        private String specialRuleText;
        //库存等级。
        private Character stock;
        //标签。
        private String tags;
        //不签转价
        private boolean hasNoWhiteSealPrice;

        /**
         * Only stores the flag; no code here sets it from whether noWhiteSealPrice is non-null, so
         * the boolean and the price can disagree.
         */
        public boolean isHasNoWhiteSealPrice() {
            return hasNoWhiteSealPrice;
        }

        public void setHasNoWhiteSealPrice(boolean hasNoWhiteSealPrice) {
            this.hasNoWhiteSealPrice = hasNoWhiteSealPrice;
        }

        public String getCabin() {
            return cabin;
        }

        public void setCabin(String cabin) {
            this.cabin = cabin;
        }

        public String getCabinNo() {
            return cabinNo;
        }

        public void setCabinNo(String cabinNo) {
            this.cabinNo = cabinNo;
        }

        public String getChangeText() {
            return changeText;
        }

        public void setChangeText(String changeText) {
            this.changeText = changeText;
        }

        /**
         * Returns a boxed Double that is null until set; unboxing it into a double, for example in
         * arithmetic, throws NullPointerException.
         */
        public Double getChdSealPrice() {
            return chdSealPrice;
        }

        public void setChdSealPrice(Double chdSealPrice) {
            this.chdSealPrice = chdSealPrice;
        }

        public String getCommisionMoney() {
            return commisionMoney;
        }

        public void setCommisionMoney(String commisionMoney) {
            this.commisionMoney = commisionMoney;
        }

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        /**
         * The field is named isFast but the accessors are isFast() and setFast(), so by JavaBeans
         * naming the bean property is "fast".
         */
        public boolean isFast() {
            return isFast;
        }

        public void setFast(boolean fast) {
            isFast = fast;
        }

        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        public int getFdPrice() {
            return fdPrice;
        }

        public void setFdPrice(int fdPrice) {
            this.fdPrice = fdPrice;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Boxed Integer, so three states are possible: null when unset, or any value the filler
         * gives; unboxing a null throws NullPointerException.
         */
        public Integer getIsBack() {
            return isBack;
        }

        public void setIsBack(Integer isBack) {
            this.isBack = isBack;
        }

        /**
         * Character that is null until set, unlike a primitive char, so comparisons must check for
         * null first.
         */
        public Character getLevel() {
            return level;
        }

        public void setLevel(Character level) {
            this.level = level;
        }

        /**
         * Null until set; the presence of this price is not tied to the boolean
         * hasNoWhiteSealPrice flags on either this cabin or the trip.
         */
        public Double getNoWhiteSealPrice() {
            return noWhiteSealPrice;
        }

        public void setNoWhiteSealPrice(Double noWhiteSealPrice) {
            this.noWhiteSealPrice = noWhiteSealPrice;
        }

        public Integer getProductType() {
            return productType;
        }

        public void setProductType(Integer productType) {
            this.productType = productType;
        }

        public String getReturnText() {
            return returnText;
        }

        public void setReturnText(String returnText) {
            this.returnText = returnText;
        }

        public Double getSealPrice() {
            return sealPrice;
        }

        public void setSealPrice(Double sealPrice) {
            this.sealPrice = sealPrice;
        }

        public String getSpecialRuleText() {
            return specialRuleText;
        }

        public void setSpecialRuleText(String specialRuleText) {
            this.specialRuleText = specialRuleText;
        }

        /**
         * Boxed Character, so callers must handle null before comparing it with a char.
         */
        public Character getStock() {
            return stock;
        }

        public void setStock(Character stock) {
            this.stock = stock;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }

    /**
     * Another non-static inner class, so each leg holds a reference to its enclosing TripDto and
     * serializing a leg writes that trip too; it is created as trip.new FlightInfo().
     */
    public class FlightInfo implements Serializable {
        private String airline;
        private String airlineName;
        private String airlinePic;
        private String arrive;
        private String arriveAirportName;
        private String arriveCityName;
        private String arriveTerminal;
        private String arriveTime;
        /**
         * Primitive flags choice, nonstop and shared read false when never set; their getters use
         * the get prefix rather than is.
         */
        private boolean choice;
        /**
         * Prices and fees on a leg (cprice, fprice, fuelFee, taxFee, yprice) are strings; no
         * arithmetic or parsing happens in this class.
         */
        private String cprice;
        private String defaultFlightNo;
        private String deparAirportName;
        private String depart;
        private String departCityName;
        private String departDate;
        private String departTerminal;
        private String departTime;
        private String factAirlineName;
        private String factAirlinePic;
        private String factFlightNo;
        private String flightTime;
        private String fprice;
        private String fuelFee;
        private String meals;
        private String no;
        private boolean nonstop;
        private String onTimeRate;
        private String operatingNo;
        private String plane;
        private String planeCName;
        private String planeType;
        private String refdepartDate;
        private String routeType;
        private boolean shared;
        private String taxFee;
        private String yprice;
        /**
         * The element type is the stop-info class nested in TravelHotelDetailDto, so changes to
         * that nested class change what this list holds.
         */
        private List<TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.FlightInfosDTO.StopInfosDTO> stopInfos;

        public String getAirline() {
            return airline;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public void setAirlineName(String airlineName) {
            this.airlineName = airlineName;
        }

        public String getAirlinePic() {
            return airlinePic;
        }

        public void setAirlinePic(String airlinePic) {
            this.airlinePic = airlinePic;
        }

        public String getArrive() {
            return arrive;
        }

        public void setArrive(String arrive) {
            this.arrive = arrive;
        }

        /**
         * Returns not the stored value but FlightUtils.getAirName applied to it with this leg's
         * departure and arrival city names, read at call time; so the result follows the city
         * names current when called, and a value read back can differ from the one set. A null
         * stored name skips the helper and returns null.
         */
        public String getArriveAirportName() {
            if (arriveAirportName!=null) {
                return FlightUtils.getAirName(arriveAirportName,getDepartCityName(),getArriveCityName());
            }
            return arriveAirportName;
        }

        public void setArriveAirportName(String arriveAirportName) {
            this.arriveAirportName = arriveAirportName;
        }

        public String getArriveCityName() {
            return arriveCityName;
        }

        public void setArriveCityName(String arriveCityName) {
            this.arriveCityName = arriveCityName;
        }

        public String getArriveTerminal() {
            return arriveTerminal;
        }

        public void setArriveTerminal(String arriveTerminal) {
            this.arriveTerminal = arriveTerminal;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public boolean getChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        public String getCprice() {
            return cprice;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public String getDefaultFlightNo() {
            return defaultFlightNo;
        }

        public void setDefaultFlightNo(String defaultFlightNo) {
            this.defaultFlightNo = defaultFlightNo;
        }

        /**
         * Works like getArriveAirportName: a non-null stored name is passed to
         * FlightUtils.getAirName with the departure and arrival city names as they stand at call
         * time, and null comes back unchanged.
         */
        public String getDeparAirportName() {
            if (deparAirportName!=null) {
                return FlightUtils.getAirName(deparAirportName,getDepartCityName(),getArriveCityName());
            }
            return deparAirportName;
        }

        public void setDeparAirportName(String deparAirportName) {
            this.deparAirportName = deparAirportName;
        }

        public String getDepart() {
            return depart;
        }

        public void setDepart(String depart) {
            this.depart = depart;
        }

        public String getDepartCityName() {
            return departCityName;
        }

        public void setDepartCityName(String departCityName) {
            this.departCityName = departCityName;
        }

        public String getDepartDate() {
            return departDate;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public String getDepartTerminal() {
            return departTerminal;
        }

        public void setDepartTerminal(String departTerminal) {
            this.departTerminal = departTerminal;
        }

        public String getDepartTime() {
            return departTime;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public String getFactAirlineName() {
            return factAirlineName;
        }

        public void setFactAirlineName(String factAirlineName) {
            this.factAirlineName = factAirlineName;
        }

        public String getFactAirlinePic() {
            return factAirlinePic;
        }

        public void setFactAirlinePic(String factAirlinePic) {
            this.factAirlinePic = factAirlinePic;
        }

        public String getFactFlightNo() {
            return factFlightNo;
        }

        public void setFactFlightNo(String factFlightNo) {
            this.factFlightNo = factFlightNo;
        }

        public String getFlightTime() {
            return flightTime;
        }

        public void setFlightTime(String flightTime) {
            this.flightTime = flightTime;
        }

        public String getFprice() {
            return fprice;
        }

        public void setFprice(String fprice) {
            this.fprice = fprice;
        }

        public String getFuelFee() {
            return fuelFee;
        }

        public void setFuelFee(String fuelFee) {
            this.fuelFee = fuelFee;
        }

        public String getMeals() {
            return meals;
        }

        public void setMeals(String meals) {
            this.meals = meals;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public boolean getNonstop() {
            return nonstop;
        }

        public void setNonstop(boolean nonstop) {
            this.nonstop = nonstop;
        }

        public String getOnTimeRate() {
            return onTimeRate;
        }

        public void setOnTimeRate(String onTimeRate) {
            this.onTimeRate = onTimeRate;
        }

        public String getOperatingNo() {
            return operatingNo;
        }

        public void setOperatingNo(String operatingNo) {
            this.operatingNo = operatingNo;
        }

        public String getPlane() {
            return plane;
        }

        public void setPlane(String plane) {
            this.plane = plane;
        }

        public String getPlaneCName() {
            return planeCName;
        }

        public void setPlaneCName(String planeCName) {
            this.planeCName = planeCName;
        }

        public String getPlaneType() {
            return planeType;
        }

        public void setPlaneType(String planeType) {
            this.planeType = planeType;
        }

        public String getRefdepartDate() {
            return refdepartDate;
        }

        public void setRefdepartDate(String refdepartDate) {
            this.refdepartDate = refdepartDate;
        }

        public String getRouteType() {
            return routeType;
        }

        public void setRouteType(String routeType) {
            this.routeType = routeType;
        }

        public boolean getShared() {
            return shared;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public String getTaxFee() {
            return taxFee;
        }

        public void setTaxFee(String taxFee) {
            this.taxFee = taxFee;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        /**
         * Returns the stored list reference directly, so changes through it alter this leg's
         * stops.
         */
        public List<TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.FlightInfosDTO.StopInfosDTO> getStopInfos() {
            return stopInfos;
        }

        public void setStopInfos(List<TravelHotelDetailDto.ResultDTO.TravelFlightsDTO.FlightInfosDTO.StopInfosDTO> stopInfos) {
            this.stopInfos = stopInfos;
        }
    }
}
