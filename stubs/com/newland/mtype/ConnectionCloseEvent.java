/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** The connection to the reader was closed: success when the app closed it, failed when it broke. */
public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {
    public ConnectionCloseEvent(boolean byApp, Throwable cause) {
        super(byApp ? ProcessState.SUCCESS : ProcessState.FAILED, cause);
    }
}
