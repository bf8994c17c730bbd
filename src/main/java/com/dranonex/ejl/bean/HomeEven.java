/*
 * Event carrying one int tab that selects which home section to refresh. The no-argument
 * constructor leaves tab at 0.
 */
package com.dranonex.ejl.bean;

public class HomeEven {

    public HomeEven(int tab) {
        this.tab = tab;
    }

    public HomeEven() {
    }

    //0：刷新 （刷新优惠和 特卖会）  1：刷新活动   2：刷新旗舰店
    private int tab;

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
