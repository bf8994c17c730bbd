/*
 * Stand-in for the talmeria Bluetooth card reader (not served): plain Java behind the RFCOMM
 * socket's two streams. It reads arq frames the app writes (02 | 81 01 | SEQ | TYPE ID |
 * BCD2 LEN | DATA | CRC-16/ARC little-endian over 81..DATA | 03), drops frames whose length is not
 * BCD or whose CRC is wrong, and answers each command with a frame of the same SEQ, TYPE and ID
 * whose data starts with a 2-byte big-endian result code (0000 = done). Every answer is computed
 * from the request and the device state:
 *
 * - 00 echo; 0B misc: clock (setDate validates yyyyMMddHHmmss), random bytes, system info
 *   (1 driver version, 2 serial number), RDP version, NV memory, LED and buzzer.
 * - 0A keys: 16 key groups of a main key and PIN/MAC/track work keys. A key arrives encrypted
 *   under the key above it (main key under the factory KEK, work keys under the group's main key)
 *   when that key is loaded, in clear otherwise; a check value, when sent, must be the first 4
 *   bytes of the key's 3DES encryption of the sent check data.
 * - 03 card check: answers with the card given by swipe() (tracks, in clear or encrypted with the
 *   track key: 3DES-CBC, IV = the 8-byte random, zero padding), 0307 while a chip card is
 *   inserted, 0302 when no card comes within the request's timeout.
 * - 04 encryption: PIN blocks (ISO 9564 format 0, 3DES under the PIN key), MAC (1 = X9.9 DES
 *   CBC-MAC with the key's left half, 2 = X9.19), track encryption as above.
 * - E3 PIN entry on the keypad (the digits given by keyPin), E4 the random-layout keypad (10 key
 *   images as PNG, PIN from the key positions pressed).
 * - E1/E2 EMV kernel and parameter files (terminal config, AIDs, CA keys, in BER-TLV), E0 EMV run
 *   on the inserted chip card: go-online (3) with tag 57 / 5F34 / ARQC data, then accept (1) or
 *   denial (2) from the host's answer; fallback (-14) for an unreadable chip.
 * - 09 printer (text and images into a page list), E5 QR pay terminal (login, pre-order with the
 *   QR symbol shown, query, in that order), E6 factory (PED, KEK), 0C firmware download (blocks
 *   in order, then the total).
 * Notices the device sends on its own wait 60 ms after the preceding answer.
 */
package stub.arqdevice;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ArqDevice implements Runnable {

    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final InputStream in;
    private final OutputStream out;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;
    private Thread thread;

    // identity and clock
    private final String serial;
    private String driverVersion = "ARQ-DRV 2.0.1";
    private String rdpVersion = "RDP 1.3";
    private String date = null;
    private final byte[] nvram = new byte[4096];

    // keys
    private static class KeyGroup {
        byte[] main;
        byte[][] work = new byte[4][];
    }

    private final KeyGroup[] groups = new KeyGroup[16];
    private int currentGroup = 0;
    private byte[] kek = null;
    private boolean pedReady = false;

    // cards and keypad
    private volatile ArqCard swiped = null;
    private volatile ArqCard inserted = null;
    private volatile String keypadPin = null;
    private int[] vkLayout = null;

    // EMV
    private byte[] terminalConfig = null;
    private final Map<String, byte[]> aids = new LinkedHashMap<String, byte[]>();
    private final Map<String, byte[]> capks = new LinkedHashMap<String, byte[]>();
    private int emvState = 0; // 0 idle, 1 waiting for the host's answer, 2 done
    private Map<Integer, byte[]> emvData = new HashMap<Integer, byte[]>();
    private int atc = 0;

    // printer, QR, firmware
    private final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    private final StringBuilder printBuffer = new StringBuilder();
    private boolean paperOut = false;
    private int qrStep = 0; // 0 none, 1 login sent, 2 logged in, 3 pre-order sent, 4 QR shown, 5 query sent
    private int qrTrace = 0;
    private int qrShownSize = 0;
    private String qrShownText = null;
    private ByteArrayOutputStream firmware = null;
    private int firmwareBlocks = 0;
    private volatile byte[] firmwareDone = null;

    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public ArqDevice(InputStream fromApp, OutputStream toApp, String serial) {
        this.in = fromApp;
        this.out = toApp;
        this.serial = serial;
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new KeyGroup();
        }
    }

    public ArqDevice start() {
        thread = new Thread(this, "arq-device " + serial);
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** The reader keeps its keys when the Bluetooth link drops: this device starts with earlier's keys. */
    public ArqDevice keepKeysOf(ArqDevice earlier) {
        System.arraycopy(earlier.groups, 0, groups, 0, groups.length);
        currentGroup = earlier.currentGroup;
        kek = earlier.kek;
        return this;
    }

    // ---- what a person does at the reader ----

    /** The next card check reads this card's stripe (once). */
    public void swipe(ArqCard card) {
        swiped = card;
    }

    /** A chip card sits in the slot until removeCard. */
    public void insert(ArqCard card) {
        inserted = card;
    }

    public void removeCard() {
        inserted = null;
        swiped = null;
    }

    /** Digits the cardholder keys on the reader's keypad; "" bypasses, null lets entry time out. */
    public void keyPin(String digits) {
        keypadPin = digits;
    }

    public void setPaperOut(boolean out) {
        paperOut = out;
    }

    // ---- what can be read off the reader ----

    public List<String> printedPages() {
        return new ArrayList<String>(pages);
    }

    public String shownQrText() {
        return qrShownText;
    }

    public int shownQrSize() {
        return qrShownSize;
    }

    /** The digit the random-layout keypad shows on key position key (0-9), or -1 before a layout. */
    public int digitOnKey(int key) {
        return vkLayout == null ? -1 : vkLayout[key];
    }

    public byte[] firmware() {
        return firmwareDone;
    }

    /** "TTII" of every frame received, in order. */
    public List<String> received() {
        return new ArrayList<String>(log);
    }

    public byte[] workKey(int group, int type) {
        return groups[group].work[type];
    }

    // ---- frame layer ----

    @Override
    public void run() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            while (running) {
                int n = in.available();
                if (n <= 0) {
                    Thread.sleep(5);
                    continue;
                }
                int r = in.read(chunk, 0, Math.min(n, chunk.length));
                if (r <= 0) {
                    continue;
                }
                buf.write(chunk, 0, r);
                byte[] b = buf.toByteArray();
                int used = parse(b);
                buf.reset();
                buf.write(b, used, b.length - used);
            }
        } catch (IOException e) {
            running = false;
        } catch (InterruptedException e) {
            running = false;
        }
    }

    /** Handles every whole frame in b; returns how many bytes were consumed. */
    private int parse(byte[] b) throws IOException, InterruptedException {
        int p = 0;
        while (true) {
            while (p < b.length && b[p] != 0x02) {
                p++;
            }
            if (b.length - p < 8) {
                return p;
            }
            int len = bcd(b, p + 6, 2);
            if (len < 0 || len > 1024) {
                p++;
                continue;
            }
            int total = 8 + len + 3;
            if (b.length - p < total) {
                return p;
            }
            int crc = Crc.arc(b, p + 1, 7 + len);
            int got = (b[p + 8 + len] & 0xff) | ((b[p + 9 + len] & 0xff) << 8);
            if (crc != got || b[p + total - 1] != 0x03) {
                p++;
                continue;
            }
            int seq = b[p + 3] & 0xff;
            int type = b[p + 4] & 0xff;
            int id = b[p + 5] & 0xff;
            byte[] data = Arrays.copyOfRange(b, p + 8, p + 8 + len);
            p += total;
            log.add(String.format("%02X%02X", type, id));
            handle(seq, type, id, data);
        }
    }

    private void send(int seq, int type, int id, int code, byte[] payload) throws IOException {
        int len = 2 + payload.length;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x02);
        f.write(0x81);
        f.write(0x01);
        f.write(seq);
        f.write(type);
        f.write(id);
        f.write(toBcd(len, 2));
        f.write(code >> 8);
        f.write(code);
        f.write(payload);
        byte[] fr = f.toByteArray();
        int crc = Crc.arc(fr, 1, fr.length - 1);
        f.write(crc & 0xff);
        f.write(crc >> 8);
        f.write(0x03);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    private void reply(Req r, int code, byte[] payload) throws IOException {
        send(r.seq, r.type, r.id, code, payload);
    }

    private void reply(Req r, int code) throws IOException {
        send(r.seq, r.type, r.id, code, new byte[0]);
    }

    private void notice(int seq, int type, int id, byte[] payload) throws IOException, InterruptedException {
        Thread.sleep(60);
        send(seq, type, id, 0, payload);
    }

    /** A request's data with a read position. */
    private static class Req {
        final int seq, type, id;
        final byte[] d;
        int p = 0;

        Req(int seq, int type, int id, byte[] d) {
            this.seq = seq;
            this.type = type;
            this.id = id;
            this.d = d;
        }

        int u8() {
            return d[p++] & 0xff;
        }

        byte[] bytes(int n) {
            byte[] v = Arrays.copyOfRange(d, p, p + n);
            p += n;
            return v;
        }

        int bcd(int n) {
            int v = ArqDevice.bcd(d, p, n);
            p += n;
            return v;
        }

        String lv(Charset cs) {
            return new String(bytes(u8()), cs);
        }

        int left() {
            return d.length - p;
        }
    }

    private void handle(int seq, int type, int id, byte[] data) throws IOException, InterruptedException {
        Req r = new Req(seq, type, id, data);
        try {
            switch (type) {
            case 0x00:
                if (id == 0x01) {
                    reply(r, 0);
                } else if (id == 0x00) {
                    emvState = 0; // abort, no answer
                }
                return;
            case 0x03:
                magc(r);
                return;
            case 0x04:
                encryption(r);
                return;
            case 0x09:
                printer(r);
                return;
            case 0x0A:
                keys(r);
                return;
            case 0x0B:
                misc(r);
                return;
            case 0x0C:
                ota(r);
                return;
            case 0xE0:
                emv(r);
                return;
            case 0xE1:
                reply(r, terminalConfig == null ? 0xE102 : aids.isEmpty() ? 0xE103 : 0);
                return;
            case 0xE2:
                emvFile(r);
                return;
            case 0xE3:
                input(r);
                return;
            case 0xE4:
                keyboard(r);
                return;
            case 0xE5:
                qr(r);
                return;
            case 0xE6:
                factory(r);
                return;
            default:
                reply(r, 0xFF01);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            reply(r, (type << 8) | 0xFE);
        } catch (GeneralSecurityException e) {
            reply(r, 0x83FF);
        }
    }

    // ---- 0B misc ----

    private void misc(Req r) throws IOException {
        switch (r.id) {
        case 0x01:
        case 0x02:
        case 0x09:
        case 0x0A:
            reply(r, 0);
            return;
        case 0x03: {
            String d = new String(r.bytes(r.left()), ASCII);
            if (!validDate(d)) {
                reply(r, 0x0B01);
                return;
            }
            date = d;
            reply(r, 0);
            return;
        }
        case 0x04:
            reply(r, 0, (date == null ? "20000101000000" : date).getBytes(ASCII));
            return;
        case 0x05: {
            byte[] rng = new byte[r.u8()];
            random.nextBytes(rng);
            reply(r, 0, rng);
            return;
        }
        case 0x06: {
            int off = r.bcd(4), len = r.bcd(2);
            if (off + len > nvram.length) {
                reply(r, 0x0B02);
                return;
            }
            reply(r, 0, concat(toBcd(len, 2), Arrays.copyOfRange(nvram, off, off + len)));
            return;
        }
        case 0x07: {
            int off = r.bcd(4), len = r.bcd(2);
            if (off + len > nvram.length) {
                reply(r, 0x0B03);
                return;
            }
            System.arraycopy(r.bytes(len), 0, nvram, off, len);
            reply(r, 0, toBcd(len, 2));
            return;
        }
        case 0x08: {
            int idx = r.u8();
            String v = idx == 1 ? driverVersion : idx == 2 ? serial : null;
            if (v == null) {
                reply(r, 0x0B04);
                return;
            }
            reply(r, 0, lv(v.getBytes(ASCII)));
            return;
        }
        case 0x0B:
            reply(r, 0, lv(rdpVersion.getBytes(ASCII)));
            return;
        case 0x0C:
            return; // reset, no answer
        default:
            reply(r, 0x0BFF);
        }
    }

    private static boolean validDate(String d) {
        if (!d.matches("\\d{14}")) {
            return false;
        }
        int mo = Integer.parseInt(d.substring(4, 6)), da = Integer.parseInt(d.substring(6, 8));
        int h = Integer.parseInt(d.substring(8, 10)), mi = Integer.parseInt(d.substring(10, 12));
        int s = Integer.parseInt(d.substring(12, 14));
        return mo >= 1 && mo <= 12 && da >= 1 && da <= 31 && h < 24 && mi < 60 && s < 60;
    }

    // ---- 0A keys ----

    private void keys(Req r) throws IOException, GeneralSecurityException {
        switch (r.id) {
        case 0x01:
            for (int i = 0; i < groups.length; i++) {
                groups[i] = new KeyGroup();
            }
            reply(r, 0);
            return;
        case 0x02: {
            r.u8();
            int g = r.u8();
            if (g >= groups.length) {
                reply(r, 0x0A02);
                return;
            }
            groups[g] = new KeyGroup();
            reply(r, 0);
            return;
        }
        case 0x03:
        case 0x04: {
            r.u8();
            int g = r.u8();
            int wk = r.id == 0x04 ? r.u8() : 0;
            int klen = r.u8();
            if (g >= groups.length) {
                reply(r, 0x0A02);
                return;
            }
            if (r.id == 0x04 && (wk < 1 || wk > 3)) {
                reply(r, 0x0A03);
                return;
            }
            if (klen != 8 && klen != 16) {
                reply(r, 0x0A04);
                return;
            }
            byte[] key = r.bytes(klen);
            byte[] upper = r.id == 0x03 ? kek : groups[g].main;
            if (upper != null) {
                key = des(Cipher.DECRYPT_MODE, upper, key);
            }
            int vlen = r.u8();
            if (vlen > 0) {
                byte[] check = r.bytes(vlen);
                byte[] val = r.bytes(4);
                if (vlen % 8 != 0 || !Arrays.equals(Arrays.copyOf(des(Cipher.ENCRYPT_MODE, key, check), 4), val)) {
                    reply(r, 0x0A09);
                    return;
                }
            }
            if (r.id == 0x03) {
                groups[g] = new KeyGroup();
                groups[g].main = key;
            } else {
                groups[g].work[wk] = key;
            }
            reply(r, 0);
            return;
        }
        case 0x05: {
            r.u8();
            int g = r.u8();
            if (g >= groups.length) {
                reply(r, 0x0A02);
                return;
            }
            currentGroup = g;
            reply(r, 0);
            return;
        }
        case 0x06:
            reply(r, 0, new byte[] { 0, (byte) currentGroup });
            return;
        case 0x07: {
            r.u8();
            int g = r.u8();
            if (g >= groups.length) {
                reply(r, 0x0A02);
                return;
            }
            KeyGroup k = groups[g];
            int bits = (k.main != null ? 1 : 0) | (k.work[1] != null ? 2 : 0) | (k.work[2] != null ? 4 : 0)
                    | (k.work[3] != null ? 8 : 0);
            reply(r, 0, new byte[] { (byte) bits });
            return;
        }
        case 0x08:
            reply(r, 0x0A05); // no key injection tool attached
            return;
        case 0x09:
            reply(r, 0x0A06);
            return;
        case 0x0A:
            reply(r, 0x0A01); // no DUKPT support
            return;
        case 0x0B:
            reply(r, 0x0A07);
            return;
        default:
            reply(r, 0x0AFF);
        }
    }

    private byte[] workKey(int type) {
        return groups[currentGroup].work[type];
    }

    // ---- 03 card check ----

    private void magc(Req r) throws IOException, InterruptedException, GeneralSecurityException {
        int flag = r.u8();
        r.bytes(10);
        int timeout = r.bcd(4);
        int alg = r.u8();
        byte[] param = r.bytes(r.bcd(2));
        long end = System.currentTimeMillis() + Math.min(timeout, 5000);
        while (true) {
            if (inserted != null && (flag & 0x08) != 0) {
                reply(r, 0x0307);
                return;
            }
            ArqCard c = swiped;
            if (c != null) {
                swiped = null;
                boolean enc = (flag & 0x70) != 0;
                byte[] t1 = c.track1().getBytes(ASCII), t2 = c.track2().getBytes(ASCII),
                        t3 = c.track3().getBytes(ASCII);
                if (enc) {
                    byte[] tk = workKey(3);
                    if (tk == null) {
                        reply(r, 0x8301);
                        return;
                    }
                    t1 = trackCipher(tk, alg, param, t1);
                    t2 = trackCipher(tk, alg, param, t2);
                    t3 = trackCipher(tk, alg, param, t3);
                }
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(3);
                o.write(hex(padF(c.pan, 20)));
                o.write(c.expiry.getBytes(ASCII));
                o.write(c.serviceCode.getBytes(ASCII));
                o.write(lv(t1));
                o.write(lv(t2));
                o.write(lv(t3));
                reply(r, 0, o.toByteArray());
                return;
            }
            if (System.currentTimeMillis() >= end || !running) {
                reply(r, 0x0302);
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Track text encrypted with the track key: 3DES-CBC, IV = the first 8 bytes of param (zeros if none), zero padding. */
    private static byte[] trackCipher(byte[] key, int alg, byte[] param, byte[] track) throws GeneralSecurityException {
        byte[] iv = new byte[8];
        if (param != null) {
            System.arraycopy(param, 0, iv, 0, Math.min(8, param.length));
        }
        return cbc(key, iv, zeroPad(track));
    }

    // ---- 04 encryption ----

    private void encryption(Req r) throws IOException, GeneralSecurityException {
        switch (r.id) {
        case 0x01: {
            r.u8();
            String pin = r.lv(ASCII);
            String pan = r.lv(ASCII);
            byte[] pk = workKey(1);
            if (pk == null) {
                reply(r, 0x0401);
                return;
            }
            reply(r, 0, pinBlock(pk, pin, pan));
            return;
        }
        case 0x02:
        case 0x03: {
            int alg = r.u8();
            byte[] data = r.bytes(r.bcd(2));
            byte[] param = r.bytes(r.u8());
            byte[] mk = workKey(2);
            if (mk == null) {
                reply(r, 0x0401);
                return;
            }
            byte[] iv = new byte[8];
            if (r.id == 0x03) {
                System.arraycopy(param, 0, iv, 0, Math.min(8, param.length));
            }
            byte[] mac = mac(mk, alg, iv, data);
            if (mac == null) {
                reply(r, 0x0402);
                return;
            }
            reply(r, 0, mac);
            return;
        }
        case 0x04: {
            int alg = r.u8();
            byte[] track = r.bytes(r.u8());
            byte[] param = r.bytes(r.u8());
            byte[] tk = workKey(3);
            if (tk == null) {
                reply(r, 0x0401);
                return;
            }
            reply(r, 0, lv(trackCipher(tk, alg, param, track)));
            return;
        }
        case 0x05: {
            int alg = r.u8();
            byte[] t2 = r.bytes(r.u8());
            byte[] t3 = r.bytes(r.u8());
            byte[] param = r.bytes(r.u8());
            byte[] tk = workKey(3);
            if (tk == null) {
                reply(r, 0x0401);
                return;
            }
            byte[] c = trackCipher(tk, alg, param, t2);
            if (t3.length > 0) {
                c = concat(c, trackCipher(tk, alg, param, t3));
            }
            reply(r, 0, lv(c));
            return;
        }
        case 0x06: {
            int alg = r.u8();
            r.bytes(6);
            String pan = r.lv(ASCII);
            byte[] param = r.bytes(r.bcd(2));
            String pin;
            if (alg == 49 || alg == 66) {
                Req pr = new Req(0, 0, 0, param);
                pr.bytes(pr.u8()); // random
                pin = pr.lv(ASCII);
            } else {
                pin = keypadPin;
            }
            pinAnswer(r, pin, pan);
            return;
        }
        default:
            reply(r, 0x04FF);
        }
    }

    /** 8-byte PIN block, or 832E bypass (no digits), 8330 timeout (nothing keyed), 0401 no PIN key. */
    private void pinAnswer(Req r, String pin, String pan) throws IOException, GeneralSecurityException {
        if (pin == null) {
            reply(r, 0x8330);
        } else if (pin.isEmpty()) {
            reply(r, 0x832E);
        } else if (workKey(1) == null) {
            reply(r, 0x0401);
        } else if (!pin.matches("\\d{4,12}")) {
            reply(r, 0x8331);
        } else {
            reply(r, 0, pinBlock(workKey(1), pin, pan));
        }
    }

    /** ISO 9564 format 0 under key (3DES-ECB). */
    static byte[] pinBlock(byte[] key, String pin, String pan) throws GeneralSecurityException {
        byte[] pinField = hex(padF("0" + Integer.toHexString(pin.length()).toUpperCase() + pin, 16));
        String digits = pan == null ? "" : pan.replaceAll("\\D", "");
        String p12 = digits.length() >= 13 ? digits.substring(digits.length() - 13, digits.length() - 1)
                : String.format("%12s", digits).replace(' ', '0');
        byte[] panField = hex("0000" + p12);
        byte[] clear = new byte[8];
        for (int i = 0; i < 8; i++) {
            clear[i] = (byte) (pinField[i] ^ panField[i]);
        }
        return des(Cipher.ENCRYPT_MODE, key, clear);
    }

    private static byte[] mac(byte[] key, int alg, byte[] iv, byte[] data) throws GeneralSecurityException {
        byte[] padded = zeroPad(data.length == 0 ? new byte[8] : data);
        byte[] left = Arrays.copyOf(key, 8);
        if (alg == 1) {
            byte[] c = cbc(left, iv, padded);
            return Arrays.copyOfRange(c, c.length - 8, c.length);
        }
        if (alg == 2) {
            byte[] c = padded.length > 8 ? cbc(left, iv, Arrays.copyOf(padded, padded.length - 8)) : null;
            byte[] last = Arrays.copyOfRange(padded, padded.length - 8, padded.length);
            byte[] chain = c == null ? iv : Arrays.copyOfRange(c, c.length - 8, c.length);
            for (int i = 0; i < 8; i++) {
                last[i] ^= chain[i];
            }
            return des(Cipher.ENCRYPT_MODE, key, last);
        }
        return null;
    }

    // ---- E3 keypad input ----

    private void input(Req r) throws IOException, InterruptedException, GeneralSecurityException {
        switch (r.id) {
        case 0x01: { // start PIN entry: answer, then count and finish notices
            r.u8();
            r.u8();
            String pan = r.lv(ASCII);
            reply(r, 0);
            String pin = keypadPin;
            if (pin != null) {
                for (int i = 1; i <= pin.length(); i++) {
                    notice(r.seq, 0xE3, 0x11, new byte[] { (byte) i });
                }
            }
            byte[] fin;
            if (pin == null) {
                fin = new byte[] { 3 }; // PIN_TIMEOUT
            } else if (pin.isEmpty()) {
                fin = new byte[] { 2 }; // PIN_BYPASS
            } else if (workKey(1) == null) {
                fin = new byte[] { 4 }; // PIN_KEY_NOT_SET
            } else {
                fin = concat(new byte[] { 1 }, pinBlock(workKey(1), pin, pan));
            }
            notice(r.seq, 0xE3, 0x12, fin);
            return;
        }
        case 0x02:
        case 0x13:
        case 0x22:
            reply(r, 0);
            return;
        case 0x03: {
            r.bytes(6);
            String pan = r.lv(ASCII);
            pinAnswer(r, keypadPin, pan);
            return;
        }
        default:
            return; // acknowledgements of notices (11, 12, 21, 23)
        }
    }

    // ---- E4 random-layout keypad ----

    private void keyboard(Req r) throws IOException, GeneralSecurityException {
        switch (r.id) {
        case 0x01: {
            List<Integer> d = new ArrayList<Integer>();
            for (int i = 0; i < 10; i++) {
                d.add(i);
            }
            Collections.shuffle(d, random);
            vkLayout = new int[10];
            for (int i = 0; i < 10; i++) {
                vkLayout[i] = d.get(i);
            }
            reply(r, 0);
            return;
        }
        case 0x02: {
            int key = r.u8(), part = r.u8();
            if (vkLayout == null || key > 9) {
                reply(r, 0xE401);
                return;
            }
            byte[] png = keyImage(vkLayout[key]);
            int parts = (png.length + 899) / 900;
            if (part >= parts) {
                reply(r, 0xE402);
                return;
            }
            byte[] piece = Arrays.copyOfRange(png, part * 900, Math.min(png.length, part * 900 + 900));
            reply(r, 0, concat(new byte[] { (byte) key, (byte) parts, (byte) part }, toBcd(piece.length, 2), piece));
            return;
        }
        case 0x03: {
            String keys = new String(r.bytes(r.u8()), GBK);
            r.u8();
            int alen = r.u8();
            String pan = new String(r.bytes(Math.min(alen, r.left())), GBK);
            if (vkLayout == null) {
                reply(r, 0x8331);
                return;
            }
            StringBuilder pin = new StringBuilder();
            for (char c : keys.toCharArray()) {
                pin.append(vkLayout[c - '0']);
            }
            pinAnswer(r, pin.toString(), pan);
            return;
        }
        default:
            reply(r, 0xE4FF);
        }
    }

    private static byte[] keyImage(int digit) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 32, 32);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(String.valueOf(digit), 9, 25);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---- E1/E2/E0 EMV ----

    private void emvFile(Req r) throws IOException {
        if (r.id == 0x03) {
            int op = r.u8();
            String aid = hex(r.bytes(r.u8()));
            if (op == 1) {
                aids.clear();
                reply(r, 0);
            } else {
                reply(r, aids.remove(aid) != null ? 0 : 0xE202);
            }
            return;
        }
        byte[] tlv = r.bytes(r.bcd(2));
        Map<Integer, byte[]> m = Tlv.parse(tlv);
        if (m == null) {
            reply(r, 0xE203);
            return;
        }
        if (r.id == 0x01) {
            if (!m.containsKey(0x9F06)) {
                reply(r, 0xE204);
                return;
            }
            aids.put(hex(m.get(0x9F06)), tlv);
        } else if (r.id == 0x02) {
            if (!m.containsKey(0x9F06) || !m.containsKey(0x9F22) || !m.containsKey(0xDF02) || !m.containsKey(0xDF04)) {
                reply(r, 0xE204);
                return;
            }
            capks.put(hex(m.get(0x9F06)) + hex(m.get(0x9F22)), tlv);
        } else if (r.id == 0x04) {
            terminalConfig = tlv;
        } else {
            reply(r, 0xE2FF);
            return;
        }
        reply(r, 0);
    }

    private void emv(Req r) throws IOException, InterruptedException, GeneralSecurityException {
        switch (r.id) {
        case 0x01:
            emvRun(r);
            return;
        case 0x02:
            emvState = 0;
            reply(r, 0);
            return;
        case 0x03: {
            int n = r.u8();
            if (emvData.isEmpty()) {
                reply(r, 0xE002);
                return;
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            for (int i = 0; i < n; i++) {
                int tag = (r.u8() << 8) | r.u8();
                byte[] v = emvData.get(tag);
                if (v != null) {
                    o.write(Tlv.encode(tag, v));
                }
            }
            byte[] tlv = o.toByteArray();
            reply(r, 0, concat(toBcd(tlv.length, 2), tlv));
            return;
        }
        case 0x0E:
        case 0x10:
            reply(r, 0);
            return;
        case 0x13:
            reply(r, 0xE004);
            return;
        case 0x14:
            reply(r, 0xE005);
            return;
        default:
            return; // acknowledgements of notices
        }
    }

    /** EmvParam: mode, type, seq, reqAmt, rf, forceOnline, accSel, cash BCD6, cashback BCD6, time 7, ARC 2, onlineResult, ... */
    private void emvRun(Req r) throws IOException, InterruptedException, GeneralSecurityException {
        r.u8();
        int transType = r.u8();
        r.bytes(5);
        long cash = bcdLong(r.bytes(6));
        r.bytes(6);
        byte[] time = r.bytes(7);
        byte[] arc = r.bytes(2);
        int onlineResult = r.u8();
        int result;
        ArqCard c = inserted;
        if (c == null || terminalConfig == null || aids.isEmpty()) {
            result = -1;
            emvData.clear();
        } else if (c.chipUnreadable) {
            result = -14;
            emvData.clear();
        } else if (emvState == 1) {
            result = onlineResult == 1 && arc[0] == '0' && arc[1] == '0' ? 1 : 2;
            emvData.put(0x8A, arc);
            emvState = 2;
        } else {
            atc++;
            byte[] un = new byte[4];
            random.nextBytes(un);
            emvData = new HashMap<Integer, byte[]>();
            emvData.put(0x57, hex(c.track2EquivalentHex()));
            emvData.put(0x5F34, new byte[] { (byte) c.panSeq });
            emvData.put(0x9F02, toBcd(cash, 6));
            emvData.put(0x9F03, new byte[6]);
            emvData.put(0x9A, Arrays.copyOfRange(time, 1, 4));
            emvData.put(0x9C, new byte[] { (byte) (transType == 0x05 ? 0x31 : 0x00) });
            emvData.put(0x5F2A, new byte[] { 0x01, 0x56 });
            emvData.put(0x9F1A, new byte[] { 0x01, 0x56 });
            emvData.put(0x9F37, un);
            emvData.put(0x9F36, new byte[] { (byte) (atc >> 8), (byte) atc });
            emvData.put(0x95, new byte[5]);
            emvData.put(0x82, new byte[] { 0x7C, 0x00 });
            emvData.put(0x9F27, new byte[] { (byte) 0x80 });
            emvData.put(0x9F10, hex("07010103A00000010A0100000000003F4D5F1A"));
            String aid = aids.keySet().iterator().next();
            emvData.put(0x84, hex(aid));
            Map<Integer, byte[]> conf = Tlv.parse(terminalConfig);
            for (int t : new int[] { 0x9F33, 0x9F35 }) {
                if (conf.containsKey(t)) {
                    emvData.put(t, conf.get(t));
                }
            }
            emvData.put(0x9F34, hex("420300"));
            emvData.put(0x9F1E, Arrays.copyOf(serial.getBytes(ASCII), 8));
            emvData.put(0x9F09, hex("0020"));
            emvData.put(0x9F41, toBcd(atc, 4));
            // Tag 9F26 here is the first 8 bytes of a SHA-256 over PAN, amount, unpredictable
            // number and ATC; a real chip card makes its ARQC with its own secret card key, so no
            // issuer host could verify this value.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(c.pan.getBytes(ASCII));
            md.update(emvData.get(0x9F02));
            md.update(un);
            md.update(emvData.get(0x9F36));
            emvData.put(0x9F26, Arrays.copyOf(md.digest(), 8));
            result = 3;
            emvState = 1;
        }
        byte[] ret = new byte[] { (byte) (result >> 8), (byte) result, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        Thread.sleep(60);
        send(r.seq, 0xE0, 0x01, 0, ret);
    }

    // ---- 09 printer ----

    private void printer(Req r) throws IOException {
        switch (r.id) {
        case 0x01:
            printBuffer.setLength(0);
            reply(r, 0);
            return;
        case 0x03:
            reply(r, 0, new byte[] { (byte) (paperOut ? 1 : 0) });
            return;
        case 0x05: {
            String text = new String(r.bytes(r.bcd(2)), GBK);
            if (paperOut) {
                reply(r, 0x0905);
                return;
            }
            printBuffer.append(text);
            reply(r, 0);
            return;
        }
        case 0x06: {
            int w = r.bcd(2), h = r.bcd(2);
            r.u8();
            r.u8();
            int n = r.bcd(2);
            if (paperOut || n == 0 || w == 0 || h == 0) {
                reply(r, 0x0906);
                return;
            }
            printBuffer.append("[image ").append(w).append('x').append(h).append("]\n");
            reply(r, 0);
            return;
        }
        case 0x09:
            if (paperOut) {
                reply(r, 0x0908);
                return;
            }
            pages.add(printBuffer.toString());
            printBuffer.setLength(0);
            reply(r, 0);
            return;
        default: // font, grey, spacing, underline, image continued
            reply(r, 0);
        }
    }

    // ---- E5 QR pay terminal ----

    private void qr(Req r) throws IOException {
        switch (r.id) {
        case 0x01: {
            String user = r.lv(GBK);
            r.lv(GBK);
            String uid = r.lv(GBK);
            qrStep = 1;
            reply(r, 0, ("{\"cmd\":\"login\",\"sn\":\"" + serial + "\",\"user\":\"" + user + "\",\"shuser_id\":\"" + uid + "\"}").getBytes(GBK));
            return;
        }
        case 0x02:
            qrAnswer(r, 1, 2, new String(r.bytes(r.left()), GBK));
            return;
        case 0x03: {
            if (qrStep < 2) {
                reply(r, 0xE501);
                return;
            }
            String price = new String(r.bytes(r.left()), GBK);
            qrStep = 3;
            qrTrace++;
            reply(r, 0, String.format("{\"cmd\":\"pre_order\",\"sn\":\"%s\",\"amount\":\"%s\",\"trace\":\"%06d\"}", serial, price, qrTrace).getBytes(GBK));
            return;
        }
        case 0x04: {
            String packt = new String(r.bytes(r.bcd(2)), GBK);
            r.u8();
            r.u8();
            int size = r.u8();
            byte[] bitmap = r.bytes(r.bcd(2));
            if (qrStep != 3) {
                reply(r, 0xE501);
                return;
            }
            if (!"00".equals(value(packt, "ret_code"))) {
                reply(r, 0xE502);
                return;
            }
            if (size < 21 || size > 177 || (size - 17) % 4 != 0 || bitmap.length != (size * size + 7) / 8) {
                reply(r, 0xE503);
                return;
            }
            qrShownText = value(packt, "qr_code");
            qrShownSize = size;
            qrStep = 4;
            reply(r, 0);
            return;
        }
        case 0x05:
            if (qrStep != 4) {
                reply(r, 0xE501);
                return;
            }
            qrStep = 5;
            reply(r, 0, String.format("{\"cmd\":\"query\",\"sn\":\"%s\",\"trace\":\"%06d\"}", serial, qrTrace).getBytes(GBK));
            return;
        case 0x06:
            qrAnswer(r, 5, 2, new String(r.bytes(r.left()), GBK));
            return;
        default:
            reply(r, 0xE5FF);
        }
    }

    private void qrAnswer(Req r, int need, int next, String packt) throws IOException {
        if (qrStep != need) {
            reply(r, 0xE501);
        } else if (!"00".equals(value(packt, "ret_code"))) {
            reply(r, 0xE502);
        } else {
            qrStep = next;
            reply(r, 0);
        }
    }

    /** The string value of key in flat JSON text, or null. */
    private static String value(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    // ---- E6 factory, 0C firmware ----

    private void factory(Req r) throws IOException, GeneralSecurityException {
        if (r.id == 0x01) {
            pedReady = true;
            reply(r, 0);
        } else if (r.id == 0x02) {
            byte[] key = r.bytes(16);
            byte[] kcv = r.bytes(4);
            if (!pedReady) {
                reply(r, 0xE602);
            } else if (!Arrays.equals(Arrays.copyOf(des(Cipher.ENCRYPT_MODE, key, new byte[8]), 4), kcv)) {
                reply(r, 0xE603);
            } else {
                kek = key;
                reply(r, 0);
            }
        } else {
            reply(r, 0xE6FF);
        }
    }

    private void ota(Req r) throws IOException {
        switch (r.id) {
        case 0x05:
            firmware = new ByteArrayOutputStream();
            firmwareBlocks = 0;
            reply(r, 0);
            return;
        case 0x06: {
            int num = r.bcd(2);
            byte[] block = r.bytes(r.left());
            if (firmware == null || num != firmwareBlocks + 1) {
                reply(r, 0x0C02);
                return;
            }
            firmware.write(block, 0, block.length);
            firmwareBlocks = num;
            reply(r, 0, toBcd(num, 2));
            return;
        }
        case 0x07: {
            int total = r.bcd(2);
            if (firmware == null || total != firmwareBlocks) {
                reply(r, 0x0C02);
                return;
            }
            firmwareDone = firmware.toByteArray();
            firmware = null;
            reply(r, 0);
            return;
        }
        default:
            reply(r, 0x0CFF);
        }
    }

    // ---- helpers ----

    static int bcd(byte[] b, int off, int n) {
        int v = 0;
        for (int i = off; i < off + n; i++) {
            int hi = (b[i] >> 4) & 0xf, lo = b[i] & 0xf;
            if (hi > 9 || lo > 9) {
                return -1;
            }
            v = v * 100 + hi * 10 + lo;
        }
        return v;
    }

    static long bcdLong(byte[] b) {
        long v = 0;
        for (byte x : b) {
            v = v * 100 + ((x >> 4) & 0xf) * 10 + (x & 0xf);
        }
        return v;
    }

    static byte[] toBcd(long v, int n) {
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--) {
            int lo = (int) (v % 10);
            v /= 10;
            int hi = (int) (v % 10);
            v /= 10;
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    static byte[] lv(byte[] v) {
        return concat(new byte[] { (byte) v.length }, v);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }

    static String padF(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < n) {
            b.append('F');
        }
        return b.toString();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xff));
        }
        return s.toString();
    }

    static byte[] zeroPad(byte[] d) {
        return Arrays.copyOf(d, (d.length + 7) / 8 * 8);
    }

    private static SecretKeySpec tdesKey(byte[] key) {
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[(i % 16) % key.length];
        }
        return new SecretKeySpec(k, "DESede");
    }

    /** 3DES-ECB with a 16-byte key (an 8-byte key is single DES). */
    static byte[] des(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, tdesKey(key));
        return c.doFinal(data);
    }

    static byte[] cbc(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, tdesKey(key), new IvParameterSpec(iv));
        return c.doFinal(data);
    }
}
