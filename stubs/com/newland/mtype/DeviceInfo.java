/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype;

/** What the reader reports about itself. */
public class DeviceInfo {
    private final String csn;

    public DeviceInfo(String csn) {
        this.csn = csn;
    }

    /** The customer serial number the payment host registers the reader under. */
    public String getCSN() {
        return csn;
    }
}
