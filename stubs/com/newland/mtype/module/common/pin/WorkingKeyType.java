/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, MAC, DATAENCRYPT
}
