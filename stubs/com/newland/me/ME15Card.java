/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the card the simulated reader reads. */
package com.newland.me;

import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bank card as a small card file: "key=value" lines. track2 / track3 are the stripe (track 2
 * gives PAN, expiry YYMM and service code); seq is the chip's card sequence number; emv.XXXX are
 * the chip's data objects by hex tag. A service code starting with 2 or 6 marks a chip card.
 */
public class ME15Card {
    /** The card of the stand-in: a debit card with stripe and chip. */
    public static final String DEFAULT =
            "track2=6222021001122334455=28121010000012345\n"
            + "track3=996222021001122334455=1561560500050000000001000000000000000000000=000000000000=000000000000=00000000\n"
            + "seq=1\n"
            + "emv.4F=A000000333010101\n"
            + "emv.84=A000000333010101\n"
            + "emv.82=7C00\n"
            + "emv.9F36=002A\n"
            + "emv.9F10=07010103A00000010A010000000000B2F0E0E5\n"
            + "emv.9F09=0030\n"
            + "emv.9F27=80\n"
            + "emv.95=0000000000\n"
            + "emv.9F34=420300\n"
            + "emv.cardkey=0123456789ABCDEFFEDCBA9876543210\n";

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public static ME15Card parse(String text) {
        ME15Card c = new ME15Card();
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.indexOf('=') < 0) {
                continue;
            }
            int eq = line.indexOf('=');
            c.values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return c;
    }

    public String getTrack2() {
        return values.get("track2");
    }

    public String getTrack3() {
        return values.get("track3");
    }

    boolean isTrackReadable() {
        String t2 = getTrack2();
        return t2 != null && t2.indexOf('=') > 0 && t2.length() >= t2.indexOf('=') + 8;
    }

    public String getPan() {
        String t2 = getTrack2();
        return t2.substring(0, t2.indexOf('='));
    }

    public String getExpiry() {
        String t2 = getTrack2();
        int eq = t2.indexOf('=');
        return t2.substring(eq + 1, eq + 5);
    }

    public String getServiceCode() {
        String t2 = getTrack2();
        int eq = t2.indexOf('=');
        return t2.substring(eq + 5, eq + 8);
    }

    public String getSequenceNumber() {
        String s = values.get("seq");
        return s == null ? "0" : s;
    }

    /** The data objects of one chip transaction: the card's own, the terminal's and an ARQC over them. */
    Map<Integer, byte[]> emvData(BigDecimal amount, String terminalSerial) {
        Map<Integer, byte[]> d = new LinkedHashMap<Integer, byte[]>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey().startsWith("emv.") && !e.getKey().equals("emv.cardkey")) {
                d.put(Integer.parseInt(e.getKey().substring(4), 16), ISOUtils.hex2byte(e.getValue()));
            }
        }
        String pan = getPan();
        d.put(0x5A, ISOUtils.hex2byte(pan.length() % 2 == 0 ? pan : pan + "F"));
        d.put(0x5F24, ISOUtils.hex2byte(getExpiry() + "31"));
        d.put(0x5F34, ISOUtils.hex2byte(String.format("%02d", Integer.parseInt(getSequenceNumber()))));
        d.put(0x57, ISOUtils.hex2byte((getTrack2().replace('=', 'D') + (getTrack2().length() % 2 == 0 ? "" : "F"))));
        long fen = amount.movePointRight(2).longValueExact();
        d.put(0x9F02, ISOUtils.hex2byte(String.format("%012d", fen)));
        d.put(0x9F03, new byte[6]);
        d.put(0x9A, ISOUtils.hex2byte(new SimpleDateFormat("yyMMdd").format(new Date())));
        d.put(0x9C, new byte[]{0x00});
        d.put(0x5F2A, new byte[]{0x01, 0x56});
        d.put(0x9F1A, new byte[]{0x01, 0x56});
        d.put(0x9F33, ISOUtils.hex2byte("E0E1C8"));
        d.put(0x9F35, new byte[]{0x22});
        d.put(0x9F1E, String.format("%8s", terminalSerial).getBytes());
        byte[] un = new byte[4];
        new SecureRandom().nextBytes(un);
        d.put(0x9F37, un);
        d.put(0x9F41, ISOUtils.hex2byte("00000001"));
        d.put(0x9F26, arqc(d));
        return d;
    }

    /** The cryptogram: 8 bytes of SHA-256 over card key, amount, unpredictable number and ATC. */
    private byte[] arqc(Map<Integer, byte[]> d) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(ISOUtils.hex2byte(values.get("emv.cardkey")));
            md.update(d.get(0x9F02));
            md.update(d.get(0x9F37));
            byte[] atc = d.get(0x9F36);
            if (atc != null) {
                md.update(atc);
            }
            byte[] h = md.digest();
            byte[] r = new byte[8];
            System.arraycopy(h, 0, r, 0, 8);
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
