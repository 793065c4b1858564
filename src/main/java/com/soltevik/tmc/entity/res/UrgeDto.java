/*
 * Serializable holder for one public string, massager, also reachable through its getter and
 * setter.
 */
package com.soltevik.tmc.entity.res;

import java.io.Serializable;

public class UrgeDto implements Serializable {
    public String getMassager() {
        return massager;
    }

    public void setMassager(String massager) {
        this.massager = massager;
    }

    public String massager;
}
