/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.pin.WorkingKey;

/** Reads the tracks of the card last swiped (or, for READ_IC_SECOND_TRACK, the chip track-2 equivalent). */
public interface Swiper extends Module {
    SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey trackKey, String encryptType);

    SwipResult readSimposResult(SwiperReadModel[] models, TrackSecurityPaddingType padding, WorkingKey trackKey,
                                String encryptType, byte[] random, byte[] extInfo);
}
