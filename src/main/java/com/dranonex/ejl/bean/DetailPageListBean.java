/*
 * Adds two running totals to the paged list bean from BasePageListBean: one for contribution
 * amount and one for contribution value. Both are long and default to 0 when never set.
 */
package com.dranonex.ejl.bean;

public class DetailPageListBean extends BasePageListBean {

    /**
     * 贡献额
     */
    private long totalContribute;
    /**
     * 贡献值
     */
    private long totalContribution;

    public long getTotalContribute() {
        return totalContribute;
    }

    public void setTotalContribute(long totalContribute) {
        this.totalContribute = totalContribute;
    }

    public long getTotalContribution() {
        return totalContribution;
    }

    public void setTotalContribution(long totalContribution) {
        this.totalContribution = totalContribution;
    }
}
