/*
 * Part of the stand-in for the talmeria card reader (see ArqDevice): BER-TLV as the EMV
 * parameter files and EMV data use it (multi-byte tags, short and 0x81/0x82 lengths).
 */
package stub.arqdevice;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

final class Tlv {
    private Tlv() {
    }

    /** tag to value, or null when b is not well-formed TLV. */
    static Map<Integer, byte[]> parse(byte[] b) {
        Map<Integer, byte[]> m = new HashMap<Integer, byte[]>();
        int p = 0;
        while (p < b.length) {
            int tag = b[p++] & 0xff;
            if ((tag & 0x1f) == 0x1f) {
                int x;
                do {
                    if (p >= b.length) {
                        return null;
                    }
                    x = b[p++] & 0xff;
                    tag = (tag << 8) | x;
                } while ((x & 0x80) != 0);
            }
            if (p >= b.length) {
                return null;
            }
            int len = b[p++] & 0xff;
            if (len == 0x81 || len == 0x82) {
                int n = len & 0x7f;
                if (p + n > b.length) {
                    return null;
                }
                len = 0;
                for (int i = 0; i < n; i++) {
                    len = (len << 8) | (b[p++] & 0xff);
                }
            } else if (len > 0x7f) {
                return null;
            }
            if (p + len > b.length) {
                return null;
            }
            byte[] v = new byte[len];
            System.arraycopy(b, p, v, 0, len);
            m.put(tag, v);
            p += len;
        }
        return m;
    }

    static byte[] encode(int tag, byte[] v) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        if (tag > 0xff) {
            o.write(tag >> 8);
        }
        o.write(tag & 0xff);
        if (v.length > 0x7f) {
            o.write(0x81);
        }
        o.write(v.length);
        o.write(v, 0, v.length);
        return o.toByteArray();
    }
}
