/*
 * Exercises the plug-in's ISO 8583 code without a host. Iso8583Composer and Iso8583Parser
 * round-trip a 0200 message. MessageUtil builds a length-prefixed message whose MAC matches
 * UnionPay MAC under the key loaded into the connected reader. SignIn decides from two stored
 * preferences whether a reader still needs to sign in today. In the MAC test the device must be
 * connected and its MAC key loaded before MessageUtil.init receives it.
 */
package com.pritetec.mpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.newland.me.ME15Reader;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.pritetec.mpos.http.iso8583.Iso8583Composer;
import com.pritetec.mpos.http.iso8583.Iso8583Parser;
import com.pritetec.mpos.model.SignIn;
import com.pritetec.mpos.newland.controller.impl.DeviceControllerImpl;
import com.pritetec.mpos.plugin.util.MyPreference;
import com.pritetec.mpos.utils.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/** The plug-in's own rules: ISO 8583 packing and parsing, MAC, the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class Iso8583RulesTest {

    @Test
    public void a0200PacksItsBitmapAndVariableFieldsAndParsesBack() throws Exception {
        // The keys are the field names Iso8583Parser returns, so the same map can be compared with
        // the parsed one once MSG_ID is added.
        Map<String, String> body = new HashMap<String, String>();
        body.put("TPDU", "6004100000");
        body.put("HEAD", "000000000000");
        body.put("PAN", "6222021001122334455");
        body.put("PRO_COD", "000000");
        body.put("TTXN_AMT", "000000002000");
        body.put("IN_MOD", "021");
        body.put("TRACK_2", "6222021001122334455D28121010000012345");
        body.put("F43", "O2O1");
        body.put("IC_DAT", "9F2608AABBCCDDEEFF0011");
        body.put("RESE_PRI_60", "22000001000500");
        body.put("MAC", "3132334135363738");

        // The two pipe lists together give the fields set in the bitmap. The "pos" and true
        // arguments are also passed to the parser below, so both sides use the same layout.
        byte[] msg = new Iso8583Composer().compose("2|3|4|22|35|60|64", "43|55", "0200", body, "pos", true);

        String hex = ISOUtils.hexString(msg);
        // TPDU, header, MTI, bitmap (2 3 4 22 35 43 55 60 64), then field 2: BCD length 19, digits padded right
        assertTrue(hex, hex.startsWith("6004100000" + "000000000000" + "0200" + "7000040020200211"
                + "19" + "62220210011223344550" + "000000" + "000000002000" + "0210" + "37"));
        // Fields 55 and 60 carry a two-byte BCD length: 0011 for the 11 bytes of IC data and 0014
        // for the 14 digits of field 60. The 8 MAC bytes then follow as they are.
        assertTrue(hex, hex.endsWith("0011" + "9F2608AABBCCDDEEFF0011" + "0014" + "22000001000500" + "3132334135363738"));

        Map<String, String> parsed = Iso8583Parser.parse("pos", msg, true);
        body.put("MSG_ID", "0200");
        // Parsing must give back every composed field unchanged, plus the message type.
        assertEquals(body, parsed);
    }

    @Test
    public void macIsTakenOverTheMessageWithoutHeaderUnderTheSignedInMacKey() throws Exception {
        byte[] mak = ISOUtils.hex2byte("00112233445566778899AABBCCDDEEFF");
        DeviceControllerImpl device = DeviceControllerImpl.getInstance();
        // Connects to the reader at its Bluetooth address through the named driver class.
        device.init(RuntimeEnvironment.getApplication(), "com.newland.me.ME3xDriver",
                new BlueToothV100ConnParams(ME15Reader.ADDRESS), null);
        device.connect();
        // The clear MAC key is sent encrypted under the reader's TMK with ECB 3DES. With it goes a
        // check value: the first 3 bytes of a zero block encrypted under the clear key.
        device.updateWorkingKey(WorkingKeyType.MAC, ME15Reader.tdes(Cipher.ENCRYPT_MODE, ISOUtils.hex2byte(ME15Reader.TMK_HEX), mak),
                Arrays.copyOf(ME15Reader.tdes(Cipher.ENCRYPT_MODE, mak, new byte[8]), 3));
        // Called after the key load, so MessageUtil receives the device that now holds the MAC
        // key.
        MessageUtil.init(RuntimeEnvironment.getApplication(), device, device.getDeviceInfo());
        // The terminal number is read from preferences when field 41 is composed, and the last
        // assertion finds it again in the parsed message.
        MyPreference.set("TRM_NO", "15000001");
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("PRO_COD", "000000");
        body.put("TTXN_AMT", "000000001000");

        // Field 64 is the MAC, and the empty second list adds no further fields.
        byte[] msg = MessageUtil.composeMsg("0200", "3|4|41|64", "", body);

        // The first two bytes are a big-endian length of the rest; for example, 0x00 0x50 means 80
        // bytes follow.
        assertEquals(msg.length - 2, ((msg[0] & 0xFF) << 8) | (msg[1] & 0xFF));
        // The MAC covers everything after the 2-byte length and the 11-byte TPDU and header (5 + 6
        // bytes, as in the first test), up to the final 8 MAC bytes.
        byte[] macInput = Arrays.copyOfRange(msg, 2 + 11, msg.length - 8);
        assertArrayEquals(ME15Reader.unionPayMac(mak, macInput), Arrays.copyOfRange(msg, msg.length - 8, msg.length));
        // The length prefix is stripped before parsing, because the parser takes the message from
        // the TPDU on.
        assertEquals("15000001", Iso8583Parser.parse("pos", Arrays.copyOfRange(msg, 2, msg.length), true).get("TRM_NO"));
        device.destroy();
    }

    @Test
    public void signInIsNeededOncePerDayPerReader() {
        // With no sign-in recorded, a sign-in is needed.
        assertTrue(SignIn.isNeedSignIn("N15A"));
        MyPreference.set("SIGNIIN_SN", "N15A");
        // Storing N15A with today's date in yyyy-MM-dd form marks it signed in. Another serial
        // still needs a sign-in, and so does the same serial with an older date.
        MyPreference.set("SIGNIIN_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertFalse(SignIn.isNeedSignIn("N15A"));
        assertTrue(SignIn.isNeedSignIn("N15B"));
        // 86400000 ms is one day, so the stored date becomes yesterday's.
        MyPreference.set("SIGNIIN_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        assertTrue(SignIn.isNeedSignIn("N15A"));
    }
}
