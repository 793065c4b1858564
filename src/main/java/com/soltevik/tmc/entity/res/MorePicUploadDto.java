/*
 * Wraps the upload answer as resultData holding a list of url strings; both resultData and url are
 * null when unset.
 */
package com.soltevik.tmc.entity.res;

import java.util.List;

/** The addresses of uploaded pictures. */
public class MorePicUploadDto {
    private ResultDataDTO resultData;

    public static class ResultDataDTO {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }
    }

    public ResultDataDTO getResultData() {
        return resultData;
    }
}
