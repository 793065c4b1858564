package com.soltevik.tmc.ui.trip.entity;

/** The refund and change rule of a cabin, asked for by the rule link of a cabin row. */
public class FlightRuleEntity {
    private final String cabinName;
    private final String rule;

    public FlightRuleEntity(String cabinName, String rule) {
        this.cabinName = cabinName;
        this.rule = rule;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getRule() {
        return rule;
    }
}
