/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype;

/** What the reader reports about itself. */
public class DeviceInfo {
    private final String csn;
    private final String sn;
    private final String firmwareVersion;

    public DeviceInfo(String csn, String sn, String firmwareVersion) {
        this.csn = csn;
        this.sn = sn;
        this.firmwareVersion = firmwareVersion;
    }

    /** The customer serial number the payment host registers the reader under. */
    public String getCSN() {
        return csn;
    }

    public String getSN() {
        return sn;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
