/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;

/** The reader key store: working keys arrive encrypted under the main key and stay inside the reader. */
public interface PinInput extends Module {
    /** Loads a working key (ciphertext under main key mainKeyIndex) into slot workingKey after checking its check value. */
    void loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue);

    /** 3DES-ECB encryption of data (a multiple of 8 bytes) under a working key. */
    byte[] encrypt(WorkingKey key, byte[] data);

    /** The UnionPay POS MAC ("ECB" algorithm) of data under a MAC working key: 8 bytes. */
    byte[] calcMac(WorkingKey key, byte[] data);
}
