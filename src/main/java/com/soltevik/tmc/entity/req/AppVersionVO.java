package com.soltevik.tmc.entity.req;

/** The app's latest version on the server: its name ("1.2.0"), what is new, the update type (1: required) and the download address. */
public class AppVersionVO {
    private String versionCode;
    private String remark;
    private int type;
    private String appUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
