package com.soltevik.tmc.entity.res;

/** A banner of the old home screen. */
public class BannerDto {
    private String title;

    public String getTitle() {
        return title;
    }
}
