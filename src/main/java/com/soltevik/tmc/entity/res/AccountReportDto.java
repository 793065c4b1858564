package com.soltevik.tmc.entity.res;

/** The company account over a period: its balance now and what was paid from it (yuan). */
public class AccountReportDto {
    private String balance;
    private String pay;

    public String getBalance() {
        return balance;
    }

    public String getPay() {
        return pay;
    }
}
