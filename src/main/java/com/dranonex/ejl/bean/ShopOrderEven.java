/*
 * Carries one int tabPage value, set at construction and changeable through setTabPage.
 */
package com.dranonex.ejl.bean;

public class ShopOrderEven {
    private int tabPage;

    public ShopOrderEven(int tabPage) {
        this.tabPage = tabPage;
    }

    public int getTabPage() {
        return tabPage;
    }

    public void setTabPage(int tabPage) {
        this.tabPage = tabPage;
    }
}
