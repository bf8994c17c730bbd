/*
 * Holds one row of a fee-rate table. All three values are kept as text, so no number parsing or
 * rounding happens here.
 */
package com.dranonex.ejl.bean;

/**
 * A fee rate row.
 */
public class FeesBean {

    private String name;
    private String vipO2ORate;
    private String arrivalTime;

    public String getName() {
        return name;
    }

    public String getVipO2ORate() {
        return vipO2ORate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }
}
