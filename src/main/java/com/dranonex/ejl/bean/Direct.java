/*
 * Counts of direct subordinates, split into vender and agentCount. Both are plain int fields that
 * default to 0 when a response leaves them out.
 */
package com.dranonex.ejl.bean;

/**
 * 直接下级
 */
public class Direct {

    /**
     * agentCount : 143
     * vender : 68
     */

    private int vender;
    private int agentCount;


    public int getVender() {
        return vender;
    }

    public void setVender(int vender) {
        this.vender = vender;
    }

    public int getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

}
