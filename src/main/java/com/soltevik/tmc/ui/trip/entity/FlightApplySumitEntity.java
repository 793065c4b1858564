/*
 * A plain holder with getters and setters only. Unlike FlightApplyRtSumitEntity, it is neither
 * Parcelable nor Serializable, so it cannot go into a Bundle as it is.
 */
package com.soltevik.tmc.ui.trip.entity;

/**
 * The round trip chosen on the detail screen: the project, the outbound and return cabins and
 * flights (as JSON), their dates, and the class of the outbound cabin for the seat-class check.
 */
public class FlightApplySumitEntity {
    /**
     * Boxed, so a missing project can be null.
     */
    private Long proId;
    private String projectName;
    /**
     * Holds the outbound cabin's class only; there is no matching field for the return cabin.
     */
    private String cabinLevel;
    /**
     * The cabin, flight and date fields without a suffix describe the outbound leg; the _b fields
     * hold the same for the return leg.
     */
    private String cabinJson;
    private String cabinJson_b;
    private String flightJson;
    private String flightJson_b;
    private String flightDate;
    private String flightDate_b;

    public Long getProId() {
        return proId;
    }

    public void setProId(Long proId) {
        this.proId = proId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCabinLevel() {
        return cabinLevel;
    }

    public void setCabinLevel(String cabinLevel) {
        this.cabinLevel = cabinLevel;
    }

    public String getCabinJson() {
        return cabinJson;
    }

    public void setCabinJson(String cabinJson) {
        this.cabinJson = cabinJson;
    }

    public String getCabinJson_b() {
        return cabinJson_b;
    }

    public void setCabinJson_b(String cabinJson_b) {
        this.cabinJson_b = cabinJson_b;
    }

    public String getFlightJson() {
        return flightJson;
    }

    public void setFlightJson(String flightJson) {
        this.flightJson = flightJson;
    }

    public String getFlightJson_b() {
        return flightJson_b;
    }

    public void setFlightJson_b(String flightJson_b) {
        this.flightJson_b = flightJson_b;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightDate_b() {
        return flightDate_b;
    }

    public void setFlightDate_b(String flightDate_b) {
        this.flightDate_b = flightDate_b;
    }
}
