/*
 * Supplies one hook, a, that rewrites a reader's cached state code. An h reader is handed to its
 * own o() instead. For any other reader, code 13, 12 or 14 is replaced by 9, 8 or 10. Every other
 * code ends in an IllegalStateException whose text comes from the z table and from details of the
 * reader. The static block fills z once, before a can run.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.reflect.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
    /**
     * Four message fragments, alternated with the reader's details to form the exception text in
     * a.
     */
    private static final String[] z;

    static {
        String[] encoded = new String[] { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int i = 0;
            // XOR each character with a repeating five-value key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (length > i);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    @Override
    public final void a(a_2 reader) {
        // An h reader does the change itself through o(), so the code table below is skipped.
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        // A zero code means none is cached yet. In that case access$5800 supplies one, and that
        // value is used for the checks below.
        int n = reader.i;
        if (n == 0) {
            n = a_2.access$5800(reader);
        }
        // Only field i changes. For example, a reader holding 13 leaves with 9, and no other
        // reader state is touched here.
        if (n == 13) {
            reader.i = 9;
            return;
        }
        if (n == 12) {
            reader.i = 8;
            return;
        }
        if (n == 14) {
            reader.i = 10;
            return;
        }
        // Any code other than 12, 13 or 14 gets here. The message reads z[2], f(), z[1],
        // access$6600, z[0], u(), z[3], q(), in that order.
        StringBuilder stringBuilder = new StringBuilder(z[2]);
        stringBuilder.append(reader.f());
        stringBuilder.append(z[1]);
        stringBuilder.append(a_2.access$6600(reader));
        stringBuilder.append(z[0]);
        stringBuilder.append(reader.u());
        stringBuilder.append(z[3]);
        stringBuilder.append(reader.q());
        throw new IllegalStateException(stringBuilder.toString());
    }
}
