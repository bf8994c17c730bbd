/*
 * Tests the terminal library's public calls through the WtDevContrl singleton, against the
 * ArqDevice that ShadowArqSocket places behind the Bluetooth socket. Each test connects in setUp
 * and closes in tearDown. Callbacks store what they receive in the got slots, and waitGot polls
 * the main looper until a slot is filled. Expected values are worked out on the test side with the
 * JCE: key check values, ANSI X9.19 MAC, format 0 PIN blocks and CBC-encrypted tracks. Printer, QR
 * and firmware calls go through ArqService wrappers and are checked against what the device
 * recorded.
 */
package com.talmeria.sdk.iii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.talmeria.arqII.ArqPrinter;
import android.talmeria.arqII.ArqQrEncode;
import android.talmeria.arqII.ArqTextOpt;

import com.talmeria.bluetooth.ShadowArqSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.arqdevice.ArqCard;
import stub.arqdevice.ArqDevice;

/** The terminal library's public calls, through WtDevContrl, against the reader stand-in over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArqSocket.class)
public class WtDevContrlTest {

    /**
     * Double-length 3DES keys in hex (16 bytes each); tdes expands them to 24 bytes.
     */
    private static final String PIN_KEY = "00112233445566778899AABBCCDDEEFF";
    private static final String MAC_KEY = "0123456789ABCDEFFEDCBA9876543210";
    private static final String TRACK_KEY = "1032547698BADCFE0123456789ABCDEF";
    private static final String ZERO = "0000000000000000";
    /**
     * The first three fields come back as PAN, expiry and service code, as
     * cardCheckReadsEncryptedTracks shows.
     */
    private static final ArqCard CARD = ArqCard.parse("6222021234567890123 2912 101 1 ZHANG/SAN");
    private static final ArqCard CHIP = ArqCard.parse("6228480012345678 3012 220 2 LI/SI");

    /**
     * One singleton is shared by every test, so setUp and tearDown connect and destroy it around
     * each one.
     */
    private final WtDevContrl ctl = WtDevContrl.getInstance();
    private ArqDevice dev;
    /**
     * Callback slots: 0 and 1 hold card or PIN results, 2 EMV init, 3 and 4 EMV execution, 5 key
     * loading. A slot stays null until its callback runs, which is what waitGot waits for.
     */
    private final Object[] got = new Object[6];

    @Before
    public void setUp() throws Exception {
        dev = ArqReader.connect(ctl);
    }

    @After
    public void tearDown() {
        ArqReader.close(ctl);
    }

    private void waitGot(final int i) throws Exception {
        ArqReader.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[i] != null;
            }
        });
    }

    private static byte[] hex(String s) {
        return utils.hexStr2HexByte(s);
    }

    private static Cipher tdes(int mode, String key, byte[] iv) throws Exception {
        // A double-length key K1K2 becomes K1K2K1 for the JCE's 24-byte DESede by appending its
        // first 16 hex digits.
        byte[] k = Arrays.copyOf(hex(key + key.substring(0, 16)), 24);
        // A null iv selects ECB and any other iv selects CBC; with no padding, inputs must be
        // whole 8-byte blocks.
        Cipher c = Cipher.getInstance(iv == null ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
        if (iv == null) {
            c.init(mode, new SecretKeySpec(k, "DESede"));
        } else {
            c.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(iv));
        }
        return c;
    }

    private static String kcv(String key) throws Exception {
        // Check value: encrypt one zero block under the key with 3DES and keep the first 4 bytes
        // (8 hex digits).
        return utils.hexByte2HexStr(tdes(Cipher.ENCRYPT_MODE, key, null).doFinal(new byte[8])).substring(0, 8);
    }

    /** An ISO 9564 format 0 block under PIN_KEY for card CARD, in clear. */
    private static String clearPinBlock(byte[] block) throws Exception {
        // Decryption gives the PIN field XOR the PAN field. XOR with 0000 plus CARD's 12 PAN
        // digits left of the check digit (123456789012, from 6222021234567890123) recovers the PIN
        // field.
        byte[] clear = tdes(Cipher.DECRYPT_MODE, PIN_KEY, null).doFinal(block);
        byte[] pan = hex("0000" + "123456789012");
        for (int i = 0; i < 8; i++) {
            clear[i] ^= pan[i];
        }
        return utils.hexByte2HexStr(clear);
    }

    /**
     * Loads the three work keys at index 0, with the given PIN check value and the true MAC and
     * track check values. It waits for slot 5, then selects key set 0, which must return 0.
     */
    private WtCallback.WtResult loadKeys(String pinKcv) throws Exception {
        ctl.loadWorkKey(0, new String[] { PIN_KEY, MAC_KEY, TRACK_KEY }, new String[] { ZERO, ZERO, ZERO },
                new String[] { pinKcv, kcv(MAC_KEY), kcv(TRACK_KEY) }, new WtCallback.WtLoadKeyCallback() {
                    public void onGetLoadKeyState(WtCallback.WtKeyType type, WtCallback.WtWorkKeyType wk,
                            WtCallback.WtResult result, int ret) {
                        got[5] = result;
                    }
                });
        waitGot(5);
        assertEquals(0, ctl.setCurrKey(0));
        return (WtCallback.WtResult) got[5];
    }

    private void checkCard(String random) throws Exception {
        // The track data comes back encrypted with random as the CBC IV, which is how
        // cardCheckReadsEncryptedTracks decrypts it.
        ctl.cardOperateExec(false, 10, true, 66, random, new WtCallback.WtCardCheckCallback() {
            public void onIccExistence() {
                got[0] = "icc";
            }

            public void onCardCheckErr(WtCallback.WtCardCheckErrResult result, int ret) {
                got[0] = result;
            }

            public void onRfExistence() {
                got[0] = "rf";
            }

            public void onTrackExistence(String pan, String expiry, String svc, String[] tracks, boolean icc) {
                got[1] = tracks;
                // For CARD this gives "6222021234567890123 2912 101 false".
                got[0] = pan + " " + expiry + " " + svc + " " + icc;
            }
        });
        waitGot(0);
    }

    @Test
    public void deviceInfo() throws Exception {
        assertTrue(ctl.isConnected());
        ctl.getDevInfo(new WtCallback.WtGetDevInfoCallback() {
            public void onGetDevInfo(String firmVer, String appVer, String sn) {
                got[0] = firmVer + "|" + appVer + "|" + sn;
            }

            public void onGetDevInfoErr(String errMsg) {
                got[0] = "err " + errMsg;
            }
        });
        waitGot(0);
        // The firmware and app versions are fixed by the device; the serial is the one
        // ShadowArqSocket passes to it.
        assertEquals("ARQ-DRV 2.0.1|RDP 1.3|" + ShadowArqSocket.serial, got[0]);
    }

    @Test
    public void loadKeyThenMac() throws Exception {
        assertEquals(WtCallback.WtResult.WT_SUCC, loadKeys(kcv(PIN_KEY)));
        byte[] data = "0200 6222021234567890123 000000001234".getBytes();
        ctl.macCalculate(data, new WtCallback.WtMacCallback() {
            public void onGetMacResult(WtCallback.WtResult result, int ret, byte[] mac) {
                got[0] = result == WtCallback.WtResult.WT_SUCC ? mac : new byte[0];
            }
        });
        waitGot(0);
        // ANSI X9.19: DES-CBC with the left half, then 3DES on the last block.
        byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        Cipher left = Cipher.getInstance("DES/CBC/NoPadding");
        left.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(MAC_KEY.substring(0, 16)), "DES"),
                new IvParameterSpec(new byte[8]));
        // Runs DES-CBC under the left key half over every block but the last, 4 blocks here; the
        // final 8 bytes of the result are the chaining value.
        byte[] chain = left.doFinal(padded, 0, padded.length - 8);
        byte[] last = Arrays.copyOfRange(padded, padded.length - 8, padded.length);
        for (int i = 0; i < 8; i++) {
            last[i] ^= chain[chain.length - 8 + i];
        }
        // The last block XOR that chaining value, encrypted with full 3DES, is the MAC the device
        // must return.
        assertArrayEquals(tdes(Cipher.ENCRYPT_MODE, MAC_KEY, null).doFinal(last), (byte[]) got[0]);
    }

    @Test
    public void wrongCheckValueRefusesTheKey() throws Exception {
        // A check value that does not match makes the load fail, and dev.workKey(0, 1) stays null.
        assertEquals(WtCallback.WtResult.WT_FAIL, loadKeys("00000000"));
        assertEquals(null, dev.workKey(0, 1));
    }

    @Test
    public void cardCheckReadsEncryptedTracks() throws Exception {
        loadKeys(kcv(PIN_KEY));
        // The random is taken before the swipe and passed to the card check; it also serves as the
        // IV for decrypting the track.
        String random = utils.hexByte2HexStr(ctl.getRng());
        dev.swipe(CARD);
        checkCard(random);
        assertEquals("6222021234567890123 2912 101 false", got[0]);
        // Element 1 of the tracks is track 2 as hex ciphertext, decrypted with TRACK_KEY in CBC
        // under the random IV; trim removes trailing padding bytes at or below the space
        // character.
        byte[] track2 = tdes(Cipher.DECRYPT_MODE, TRACK_KEY, hex(random)).doFinal(hex(((String[]) got[1])[1]));
        assertEquals("6222021234567890123=29121010000000000", new String(track2).trim());
    }

    @Test
    public void pinBlockFromThePinKey() throws Exception {
        loadKeys(kcv(PIN_KEY));
        // PIN 123456 for CARD's PAN: format 0 puts length 06, then the digits, then F fill, all
        // XORed with the PAN field.
        ctl.pinCalculate(66, utils.hexByte2HexStr(ctl.getRng()), "6222021234567890123",
                "123456", new WtCallback.WtPinCallback() {
                    public void onGetPinResult(WtCallback.WtResult result, int ret, byte[] pinBlock) {
                        got[0] = result == WtCallback.WtResult.WT_SUCC ? pinBlock : new byte[0];
                    }
                });
        waitGot(0);
        assertEquals("06123456FFFFFFFF", clearPinBlock((byte[]) got[0]));
    }

    @Test
    public void emvStartOnAnInsertedChipGoesOnline() throws Exception {
        String icc = onlineIcc(12.34);
        // 12.34 reaches the chip as EMV tag 9F02, 6 bytes of BCD fen: 000000001234.
        assertTrue(icc, icc.contains("9F0206000000001234"));
    }

    /** The amount reaches the chip in whole fen, rounded: 19.99 is 1999 (19.99 * 100 is just below it). */
    @Test
    public void chipAmountIsRoundedToTheFen() throws Exception {
        String icc = onlineIcc(19.99);
        assertTrue(icc, icc.contains("9F0206000000001999"));
    }

    /** Runs a chip sale of the amount up to its online request and gives the chip data sent with it. */
    private String onlineIcc(double amount) throws Exception {
        // Order of steps: keys loaded, chip inserted, EMV initialised, then a card check that must
        // report the chip before IccPbocExec. The sale stops at onEmvRequestOnline, whose icc
        // string is returned.
        loadKeys(kcv(PIN_KEY));
        dev.insert(CHIP);
        ctl.initEmv(0, false, new WtCallback.WtEmvInitCallback() {
            public void onGetEmvInitState(WtCallback.EmvInitState state) {
                got[2] = state;
            }
        });
        waitGot(2);
        assertEquals(WtCallback.EmvInitState.EMVINIT_SUCC, got[2]);
        checkCard(utils.hexByte2HexStr(ctl.getRng()));
        assertEquals("icc", got[0]);
        ctl.IccPbocExec(amount, true, 1, new WtCallback.WtEmvExecCallback() {
            public void onError(WtCallback.WtEmvExecErrResult result, int ret) {
                got[3] = "error " + result;
            }

            public void onIccComplete(TRANS_RESULT result, byte[] iccData, int ret) {
                got[3] = "complete " + result;
            }

            public void onEmvRequestOnline(String pan, String expiry, String cardSn, byte[] pin, String track2,
                    String icc) {
                got[4] = icc;
                got[3] = pan + " " + expiry + " " + cardSn;
            }
        });
        waitGot(3);
        // Expected CHIP PAN and expiry, followed by card sequence number 02.
        assertEquals("6228480012345678 3012 02", got[3]);
        return (String) got[4];
    }

    @Test
    public void unreadableChipIsRetriedTwiceThenFallsBack() throws Exception {
        // No keys are loaded and no card check is run; the chip is made unreadable, so EMV
        // execution has to give up on it.
        dev.insert(ArqCard.parse("6228480012345678 3012 220 2 LI/SI").unreadableChip());
        ctl.initEmv(0, false, new WtCallback.WtEmvInitCallback() {
            public void onGetEmvInitState(WtCallback.EmvInitState state) {
                got[2] = state;
            }
        });
        waitGot(2);
        ctl.IccPbocExec(1, true, 1, new WtCallback.WtEmvExecCallback() {
            public void onError(WtCallback.WtEmvExecErrResult result, int ret) {
                got[3] = "error " + result;
            }

            public void onIccComplete(TRANS_RESULT result, byte[] iccData, int ret) {
                got[3] = result + " " + ret;
            }

            public void onEmvRequestOnline(String pan, String expiry, String cardSn, byte[] pin, String track2,
                    String icc) {
                got[3] = "online";
            }
        });
        waitGot(3);
        // Fallback with code -14, after the device received three E001 requests: the first attempt
        // and two retries.
        assertEquals("EMV_TRANS_FALLBACK -14", got[3]);
        assertEquals(3, java.util.Collections.frequency(dev.received(), "E001"));
    }

    @Test
    public void virtualKeyboardPinFromTheKeysPressed() throws Exception {
        loadKeys(kcv(PIN_KEY));
        // The keypad layout arrives as 10 key bitmaps, and dev.digitOnKey gives the digit shown on
        // each key index.
        ctl.getVkLayout(new WtCallback.WtGetVkLayoutCallback() {
            public void onGetBitMap(android.graphics.Bitmap[] bitmap) {
                got[0] = bitmap;
            }

            public void onErr() {
                got[0] = new android.graphics.Bitmap[0];
            }
        });
        waitGot(0);
        assertEquals(10, ((android.graphics.Bitmap[]) got[0]).length);
        StringBuilder keys = new StringBuilder();
        // Collects, in order, the key indexes showing 2, 5, 8 and 0; vkPinCalculate receives key
        // indexes, not digits.
        for (char d : "2580".toCharArray()) {
            for (int k = 0; k < 10; k++) {
                if (dev.digitOnKey(k) == d - '0') {
                    keys.append(k);
                }
            }
        }
        ctl.vkPinCalculate(keys.toString(), "6222021234567890123", new WtCallback.WtPinCallback() {
            public void onGetPinResult(WtCallback.WtResult result, int ret, byte[] pinBlock) {
                got[1] = result == WtCallback.WtResult.WT_SUCC ? pinBlock : new byte[0];
            }
        });
        waitGot(1);
        // Format 0 block for a 4-digit PIN: 04, then 2580, then F fill.
        assertEquals("042580FFFFFFFFFF", clearPinBlock((byte[]) got[1]));
    }

    @Test
    public void printSendsTheTextToThePrinter() {
        ArqPrinter printer = new ArqPrinter(RuntimeEnvironment.getApplication(), ctl.getArqService());
        // Each printer call returns 0 on success, and the device keeps every printed page as text.
        assertEquals(0, printer.initPrinter());
        assertEquals(0, printer.printData("签购单 SALE 12.34\n"));
        assertEquals(0, printer.startPrinter());
        assertEquals(Arrays.asList("签购单 SALE 12.34\n"), dev.printedPages());
        dev.setPaperOut(true);
        // With the paper out, printData returns -3.
        assertEquals(-3, printer.printData("x"));
    }

    @Test
    public void qrCodeIsEncodedAndShownInOrder() {
        ArqQrEncode qr = new ArqQrEncode(RuntimeEnvironment.getApplication(), ctl.getArqService());
        byte[] out = new byte[512];
        // Before login, the pre-order request returns -3. After a login request and a reply with
        // ret_code 00, the same call for 5 writes JSON with amount 5.00 and returns its length.
        assertEquals(-3, qr.qrDmfPreReqData(5, out));
        assertTrue(qr.qrLoginReqData("cashier", "pw", "M01", out) > 0);
        assertEquals(0, qr.qrLoginRpData("{\"ret_code\":\"00\"}"));
        assertTrue(new String(out, 0, qr.qrDmfPreReqData(5, out)).contains("\"amount\":\"5.00\""));
        // The device shows the reply's qr_code text and reports 25 as its shown size.
        assertEquals(0, qr.qrDmfPreRpData("{\"ret_code\":\"00\",\"qr_code\":\"https://qr.example/p/1\"}", 8, 8));
        assertEquals("https://qr.example/p/1", dev.shownQrText());
        assertEquals(25, dev.shownQrSize());
    }

    @Test
    public void firmwareDownloadInBlocks() {
        ArqTextOpt ota = new ArqTextOpt(RuntimeEnvironment.getApplication(), ctl.getArqService());
        byte[] a = new byte[1000];
        byte[] b = { 1, 2, 3 };
        Arrays.fill(a, (byte) 7);
        byte[] id = new byte[2];
        // Blocks go in order from 1: block 1 (1000 bytes) returns id 0x0001, block 3 before block
        // 2 returns -4, and a 1023-byte block 3 afterwards returns -1. Ending needs the last
        // accepted block number, 2, while 3 gives -3.
        assertEquals(0, ota.OTADownload());
        assertEquals(0, ota.OTAWrite(1, a, id));
        assertArrayEquals(new byte[] { 0, 1 }, id);
        assertEquals(-4, ota.OTAWrite(3, b, id));
        assertEquals(0, ota.OTAWrite(2, b, id));
        assertEquals(-1, ota.OTAWrite(3, new byte[1023], id));
        assertEquals(-3, ota.OTADownloadEnd(3));
        assertEquals(0, ota.OTADownloadEnd(2));
        // The firmware must be blocks 1 and 2 joined, 1000 + 3 = 1003 bytes.
        byte[] all = Arrays.copyOf(a, 1003);
        System.arraycopy(b, 0, all, 1000, 3);
        assertArrayEquals(all, dev.firmware());
        assertFalse(dev.received().isEmpty());
    }
}
