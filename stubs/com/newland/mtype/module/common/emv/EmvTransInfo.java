/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;
import java.util.Map;

/** The data of the running EMV transaction: card data and terminal data, by tag. */
public class EmvTransInfo {
    private final Map<Integer, byte[]> data;
    private final String cardNo;
    private final String cardSequenceNumber;

    public EmvTransInfo(Map<Integer, byte[]> data, String cardNo, String cardSequenceNumber) {
        this.data = data;
        this.cardNo = cardNo;
        this.cardSequenceNumber = cardSequenceNumber;
    }

    /** The named tags as one TLV package, in the order asked; tags the transaction lacks are left out. */
    public TLVPackage setExternalInfoPackage(List<Integer> tags) {
        TLVPackage p = new TLVPackage();
        for (Integer tag : tags) {
            byte[] v = data.get(tag);
            if (v != null) {
                p.append(tag, v);
            }
        }
        return p;
    }

    public String getCardNo() {
        return cardNo;
    }

    /** Tag 5F34 as digits ("1" for 01). */
    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }
}
