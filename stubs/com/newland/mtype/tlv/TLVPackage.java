/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** An ordered set of BER-TLV items; pack() gives their bytes. */
public class TLVPackage {
    private final Map<Integer, byte[]> items = new LinkedHashMap<Integer, byte[]>();

    public void append(int tag, byte[] value) {
        items.put(tag, value);
    }

    public byte[] getValue(int tag) {
        return items.get(tag);
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : items.entrySet()) {
            int tag = e.getKey();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag & 0xFF);
            int len = e.getValue().length;
            if (len > 0xFF) {
                out.write(0x82);
                out.write(len >> 8);
                out.write(len & 0xFF);
            } else if (len > 0x7F) {
                out.write(0x81);
                out.write(len);
            } else {
                out.write(len);
            }
            out.write(e.getValue(), 0, len);
        }
        return out.toByteArray();
    }
}
