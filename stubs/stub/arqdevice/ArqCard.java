/*
 * Part of the stand-in for the talmeria Bluetooth card reader (see ArqDevice): a bank card the
 * stand-in can be given, either swiped (magnetic stripe) or inserted (chip). Built from a PAN,
 * an expiry (YYMM) and a service code, from which the tracks are made as ISO 7813 lays them out.
 */
package stub.arqdevice;

public class ArqCard {
    final String pan;
    final String expiry;
    final String serviceCode;
    final String holder;
    final int panSeq;
    /** A chip card that the stand-in's kernel cannot read, so the EMV run answers fallback. */
    boolean chipUnreadable = false;

    public ArqCard(String pan, String expiry, String serviceCode, String holder, int panSeq) {
        if (!pan.matches("\\d{12,19}") || !expiry.matches("\\d{4}") || !serviceCode.matches("\\d{3}")) {
            throw new IllegalArgumentException("PAN 12-19 digits, expiry YYMM, service code 3 digits");
        }
        this.pan = pan;
        this.expiry = expiry;
        this.serviceCode = serviceCode;
        this.holder = holder == null ? "" : holder;
        this.panSeq = panSeq;
    }

    /**
     * One card per line of a small card file: PAN, expiry, service code, card sequence number,
     * holder name, separated by blanks ("6222021234567890123 2912 220 1 ZHANG/SAN").
     */
    public static ArqCard parse(String line) {
        String[] f = line.trim().split("\\s+", 5);
        return new ArqCard(f[0], f[1], f[2], f.length > 4 ? f[4] : "", Integer.parseInt(f[3]));
    }

    public ArqCard unreadableChip() {
        chipUnreadable = true;
        return this;
    }

    String track1() {
        return "B" + pan + "^" + holder + "^" + expiry + serviceCode + "0000000000";
    }

    String track2() {
        return pan + "=" + expiry + serviceCode + "0000000000";
    }

    String track3() {
        return "99" + pan + "=1560000000000000000000000000000000" + expiry;
    }

    /** Track 2 equivalent data (tag 57): PAN, separator D, expiry, service code, F-padded. */
    String track2EquivalentHex() {
        String s = pan + "D" + expiry + serviceCode + "00000";
        if (s.length() % 2 != 0) {
            s += "F";
        }
        return s;
    }
}
