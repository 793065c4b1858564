/*
 * Moves a search between screens as a Parcelable with getters and setters; each result screen
 * reads it from its "params" argument. The round-trip list uses depTime for the outbound day and
 * arrTime for the return day, and swaps depName and arrName for the return header.
 */
package com.soltevik.tmc.ui.trip.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flight or train search as the result lists get it ("params"): the two cities (code and name),
 * the departure date, the return date (arrTime) and the project it is made under (-1: none).
 */
public class FlightSearchEntity implements Parcelable {
    private String depCode;
    private String depName;
    private String arrCode;
    private String arrName;
    /**
     * Both times are kept as text, as the search screen set them; no format is checked here.
     */
    private String depTime;
    private String arrTime;
    /**
     * Boxed so it can be null, and carried by writeValue and readValue so that null survives the
     * parcel.
     */
    private Long proId;
    private String projectName;

    public FlightSearchEntity() {
    }

    /**
     * The field order must mirror writeToParcel: the four city fields, the two dates, proId, then
     * projectName.
     */
    protected FlightSearchEntity(Parcel in) {
        depCode = in.readString();
        depName = in.readString();
        arrCode = in.readString();
        arrName = in.readString();
        depTime = in.readString();
        arrTime = in.readString();
        proId = (Long) in.readValue(Long.class.getClassLoader());
        projectName = in.readString();
    }

    /**
     * Used by the platform to rebuild a search from a parcel.
     */
    public static final Creator<FlightSearchEntity> CREATOR = new Creator<FlightSearchEntity>() {
        @Override
        public FlightSearchEntity createFromParcel(Parcel in) {
            return new FlightSearchEntity(in);
        }

        @Override
        public FlightSearchEntity[] newArray(int size) {
            return new FlightSearchEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(depCode);
        dest.writeString(depName);
        dest.writeString(arrCode);
        dest.writeString(arrName);
        dest.writeString(depTime);
        dest.writeString(arrTime);
        dest.writeValue(proId);
        dest.writeString(projectName);
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getArrName() {
        return arrName;
    }

    public void setArrName(String arrName) {
        this.arrName = arrName;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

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
}
