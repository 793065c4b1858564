/*
 * Carries one chosen round trip between screens as a Parcelable. For each leg, the submit view
 * model parses the cabin JSON as SearchCabinDto and the flight JSON as SearchAirlineRTDto. The
 * parcel constructor and writeToParcel must keep the same field order, or every later field is
 * read into the wrong slot.
 */
package com.soltevik.tmc.ui.trip.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The round trip handed to the submit screen: the project, the outbound and return cabins and
 * flights (as JSON) and their dates.
 */
public class FlightApplyRtSumitEntity implements Parcelable {
    /**
     * Boxed so it can be null; it travels with writeValue and readValue, which keep null distinct
     * from a number.
     */
    private Long proId;
    private String projectName;
    /**
     * The go fields describe the outbound leg and the back fields the return leg; flightDate and
     * flightDate_b are the matching leg dates.
     */
    private String goJsonCan;
    private String backJsonCan;
    private String goJsonFlight;
    private String backJsonFlight;
    private String flightDate;
    private String flightDate_b;

    public FlightApplyRtSumitEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: proId, projectName, the two cabin JSONs,
     * the two flight JSONs, then the two dates.
     */
    protected FlightApplyRtSumitEntity(Parcel in) {
        proId = (Long) in.readValue(Long.class.getClassLoader());
        projectName = in.readString();
        goJsonCan = in.readString();
        backJsonCan = in.readString();
        goJsonFlight = in.readString();
        backJsonFlight = in.readString();
        flightDate = in.readString();
        flightDate_b = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(proId);
        dest.writeString(projectName);
        dest.writeString(goJsonCan);
        dest.writeString(backJsonCan);
        dest.writeString(goJsonFlight);
        dest.writeString(backJsonFlight);
        dest.writeString(flightDate);
        dest.writeString(flightDate_b);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Lets the platform rebuild instances from a parcel and create arrays of them.
     */
    public static final Creator<FlightApplyRtSumitEntity> CREATOR = new Creator<FlightApplyRtSumitEntity>() {
        @Override
        public FlightApplyRtSumitEntity createFromParcel(Parcel in) {
            return new FlightApplyRtSumitEntity(in);
        }

        @Override
        public FlightApplyRtSumitEntity[] newArray(int size) {
            return new FlightApplyRtSumitEntity[size];
        }
    };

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

    public String getGoJsonCan() {
        return goJsonCan;
    }

    public void setGoJsonCan(String goJsonCan) {
        this.goJsonCan = goJsonCan;
    }

    public String getBackJsonCan() {
        return backJsonCan;
    }

    public void setBackJsonCan(String backJsonCan) {
        this.backJsonCan = backJsonCan;
    }

    public String getGoJsonFlight() {
        return goJsonFlight;
    }

    public void setGoJsonFlight(String goJsonFlight) {
        this.goJsonFlight = goJsonFlight;
    }

    public String getBackJsonFlight() {
        return backJsonFlight;
    }

    public void setBackJsonFlight(String backJsonFlight) {
        this.backJsonFlight = backJsonFlight;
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
