/*
 * Wraps the company record in resultData. Only getters are declared, so the wrapper and its login
 * name, customer number and logo URL are read-only from outside.
 */
package com.soltevik.tmc.entity.res;

/** The company: its login name, customer number and logo. */
public class CompanyInformationDto {
    private ResultDataDTO resultData;

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        private String loginName;
        private String customerNo;
        private String logoUrl;

        public String getLoginName() {
            return loginName;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
