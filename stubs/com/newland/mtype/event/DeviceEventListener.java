/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.event;

import android.os.Handler;

/** Receives reader events; with a UI handler the event is posted to it, else delivered on the reader thread. */
public interface DeviceEventListener<T extends DeviceEvent> {
    void onEvent(T event, Handler uiHandler);

    Handler getUIHandler();
}
