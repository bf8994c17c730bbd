/*
 * Wraps one int upgerde value given to the constructor, with a getter and a setter.
 */
package com.dranonex.ejl.bean;

public class UpgradeEvent {
   private int upgerde;

    public int getUpgerde() {
        return upgerde;
    }

    public void setUpgerde(int upgerde) {
        this.upgerde = upgerde;
    }

    public UpgradeEvent(int upgerde) {
        this.upgerde = upgerde;
    }
}
