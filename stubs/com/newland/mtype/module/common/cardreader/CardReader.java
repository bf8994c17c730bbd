/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/** Waits (up to the timeout) for a card at the readers named and reports which one saw it. */
public interface CardReader extends Module {
    void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String showMsg, CardRule rule,
                        DeviceEventListener<OpenCardReaderEvent> listener);

    void cancelCardRead();
}
