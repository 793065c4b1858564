/*
 * Set entirely by its constructor with no setters or getters, so sourceAppId, token, owner and
 * logoUrl are fixed once built.
 */
package com.soltevik.tmc.entity.req;

/** Sets the company's logo to an uploaded picture. */
public class UpdateCompanyLogoVo {
    private String sourceAppId;
    private String token;
    private int owner;
    private String logoUrl;

    public UpdateCompanyLogoVo(String sourceAppId, String token, int owner, String logoUrl) {
        this.sourceAppId = sourceAppId;
        this.token = token;
        this.owner = owner;
        this.logoUrl = logoUrl;
    }
}
