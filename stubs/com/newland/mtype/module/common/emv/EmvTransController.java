/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

/** One EMV transaction on the inserted chip card. */
public interface EmvTransController {
    /** Runs the transaction on the calling thread, calling the listener at each step. */
    void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline);

    void secondIssuance(SecondIssuanceRequest request);

    void cancelEmv();
}
