/*
 * Set once through the constructor; with no setters or getters, the request cannot change after it
 * is built.
 */
package com.soltevik.tmc.entity.req;

/** The service-charge query of an order (tmcnew_queryservicecharge_svr). */
public class GetServiceMoneyVo {
    private String sourceAppId;
    private int owner;
    /**
     * Order whose charge is asked for.
     */
    private String orderNumber;
    private String token;

    public GetServiceMoneyVo(String sourceAppId, int owner, String orderNumber, String token) {
        this.sourceAppId = sourceAppId;
        this.owner = owner;
        this.orderNumber = orderNumber;
        this.token = token;
    }
}
