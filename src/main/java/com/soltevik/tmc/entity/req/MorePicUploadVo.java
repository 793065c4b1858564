package com.soltevik.tmc.entity.req;

import java.util.List;
import okhttp3.MultipartBody;

/** Pictures uploaded before a booking (the page snapshots). */
public class MorePicUploadVo {
    private List<MultipartBody.Part> file;

    public void setFile(List<MultipartBody.Part> file) {
        this.file = file;
    }
}
