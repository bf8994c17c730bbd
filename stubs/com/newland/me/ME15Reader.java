/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the simulated ME15 reader itself. */
package com.newland.me;

import com.newland.mtype.DeviceRTException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one ME15 reader of the stand-in: its Bluetooth name and address, its serial numbers, the
 * terminal main key injected into it (TMK_HEX; the payment host stand-in holds the same key for
 * this CSN), the working keys the sign-in loads, and the card in front of it (swiped or inserted;
 * by default the card of {@link ME15Card#DEFAULT} is swiped).
 */
public final class ME15Reader {
    public static final String NAME = "ME15-00A1";
    public static final String ADDRESS = "00:0D:18:A0:15:01";
    public static final String CSN = "N1500000000015A1";
    public static final String SN = "15A1";
    /** Double-length main key (TMK) of this reader. */
    public static final String TMK_HEX = "3B5A1C9D4E2F60718293A4B5C6D7E8F9";

    public enum Presented { NONE, SWIPED, INSERTED }

    private static final ME15Reader INSTANCE = new ME15Reader();

    private final Map<Integer, byte[]> workingKeys = new HashMap<Integer, byte[]>();
    private ME15Card card;
    private Presented presented;
    private String display = "";

    private ME15Reader() {
        reset();
    }

    public static ME15Reader get() {
        return INSTANCE;
    }

    /** Back to the state out of the box: no working keys, the default card swiped. */
    public synchronized void reset() {
        workingKeys.clear();
        swipe(ME15Card.parse(ME15Card.DEFAULT));
    }

    public synchronized void swipe(ME15Card c) {
        card = c;
        presented = Presented.SWIPED;
    }

    public synchronized void insert(ME15Card c) {
        card = c;
        presented = Presented.INSERTED;
    }

    public synchronized void remove() {
        presented = Presented.NONE;
    }

    synchronized Presented presented() {
        return presented;
    }

    synchronized ME15Card card() {
        return card;
    }

    boolean accepts(String address) {
        return ADDRESS.equalsIgnoreCase(address);
    }

    String getCsn() {
        return CSN;
    }

    String getSn() {
        return SN;
    }

    synchronized void display(String text) {
        display = text == null ? "" : text;
    }

    /** Decrypts a working key under the TMK and keeps it in the slot if its check value matches. */
    synchronized void loadWorkingKey(int slot, byte[] cipherKey, byte[] checkValue) {
        byte[] clear = tdes(Cipher.DECRYPT_MODE, ISO(TMK_HEX), cipherKey);
        byte[] kcv = Arrays.copyOf(tdes(Cipher.ENCRYPT_MODE, clear, new byte[8]), checkValue.length);
        if (!Arrays.equals(kcv, checkValue)) {
            throw new DeviceRTException(2001, "working key check value mismatch, slot " + slot);
        }
        workingKeys.put(slot, clear);
    }

    synchronized byte[] requireKey(int slot) {
        byte[] k = workingKeys.get(slot);
        if (k == null) {
            throw new DeviceRTException(2002, "working key not loaded, slot " + slot);
        }
        return k;
    }

    byte[] encrypt(int slot, byte[] data) {
        if (data == null || data.length % 8 != 0) {
            throw new DeviceRTException(2003, "data must be a multiple of 8 bytes");
        }
        return tdes(Cipher.ENCRYPT_MODE, requireKey(slot), data);
    }

    /**
     * UnionPay POS MAC (the "ECB" algorithm): XOR the data in 8-byte blocks (zero padded), take
     * the 16 hex characters of the result, encrypt the first 8, XOR with the last 8, encrypt again,
     * and give the first 8 hex characters of that as ASCII.
     */
    byte[] mac(int slot, byte[] data) {
        return unionPayMac(requireKey(slot), data);
    }

    public static byte[] unionPayMac(byte[] key, byte[] data) {
        byte[] x = new byte[8];
        for (int i = 0; i < data.length; i++) {
            x[i % 8] ^= data[i];
        }
        byte[] hex = hex(x).getBytes(StandardCharsets.US_ASCII);
        byte[] e = tdes(Cipher.ENCRYPT_MODE, key, Arrays.copyOfRange(hex, 0, 8));
        for (int i = 0; i < 8; i++) {
            e[i] ^= hex[8 + i];
        }
        e = tdes(Cipher.ENCRYPT_MODE, key, e);
        return hex(e).substring(0, 8).getBytes(StandardCharsets.US_ASCII);
    }

    /** 3DES-ECB without padding; a 16-byte key is used as K1 K2 K1. */
    public static byte[] tdes(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new DeviceRTException(2004, "3DES failed", e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static byte[] ISO(String hex) {
        return com.newland.mtype.util.ISOUtils.hex2byte(hex);
    }

    static String hex(byte[] b) {
        return com.newland.mtype.util.ISOUtils.hexString(b);
    }
}
