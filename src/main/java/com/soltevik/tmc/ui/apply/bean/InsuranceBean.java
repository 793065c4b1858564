package com.soltevik.tmc.ui.apply.bean;

import java.io.Serializable;

/** The travel insurance bought with a flight: its name, description and price per person and leg. */
public class InsuranceBean implements Serializable {
    private String name;
    private String brief;
    private double salePrice;

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public double getSalePrice() {
        return salePrice;
    }
}
