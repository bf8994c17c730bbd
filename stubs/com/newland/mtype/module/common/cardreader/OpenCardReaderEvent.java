/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** Which reader (swiper, chip) saw a card when the card reader was opened. */
public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
    private final ModuleType[] openedCardReaders;
    private final CardResultType cardResultType;

    public OpenCardReaderEvent(ProcessState state, Throwable exception, ModuleType[] openedCardReaders,
                               CardResultType cardResultType) {
        super(state, exception);
        this.openedCardReaders = openedCardReaders;
        this.cardResultType = cardResultType;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }

    public CardResultType getCardResultType() {
        return cardResultType;
    }
}
