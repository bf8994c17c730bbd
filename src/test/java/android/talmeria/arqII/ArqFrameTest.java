package android.talmeria.arqII;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The frame layer's rules: CRC, BCD length, and resending on timeouts and on reply codes 4 to 7. */
@RunWith(RobolectricTestRunner.class)
public class ArqFrameTest {

    /** A line whose far end answers each request with the next scripted reply: {code, damage}. */
    private static class Line implements DataTransmit {
        final List<byte[]> sent = new ArrayList<byte[]>();
        final LinkedList<int[]> script = new LinkedList<int[]>();
        private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();

        Line answer(int code, int damage) {
            script.add(new int[] { code, damage });
            return this;
        }

        public synchronized int _arq_send_frame(byte[] f) {
            sent.add(f);
            int[] s = script.poll();
            if (s != null) {
                byte[] r = { 0x02, (byte) 0x81, 0x01, f[3], f[4], f[5], 0x00, 0x02, (byte) (s[0] >> 8), (byte) s[0], 0, 0, 0x03 };
                int crc = CRC16.crc16((short) 0, r, 1, 9) & 0xffff;
                r[10] = (byte) crc;
                r[11] = (byte) (crc >> 8);
                if (s[1] == 1) {
                    r[10] ^= 0x01; // CRC wrong
                } else if (s[1] == 2) {
                    r[7] = 0x0A; // length not BCD
                }
                inbox.write(r, 0, r.length);
            }
            return 0;
        }

        public synchronized byte[] _arq_receive_frame() {
            byte[] b = inbox.toByteArray();
            inbox.reset();
            return b.length == 0 ? null : b;
        }
    }

    private ArqService service;

    private ArqMisc misc(Line line) {
        service = new ArqService(line, null);
        return new ArqMisc(RuntimeEnvironment.getApplication(), service);
    }

    @After
    public void tearDown() {
        service.OnFinishService();
    }

    @Test
    public void requestFrameLayout() {
        Line line = new Line().answer(0, 0);
        assertEquals(0, misc(line).echoWithOutPermission(300));
        byte[] f = line.sent.get(0);
        // 02 | 81 01 | seq | 00 01 | BCD length 0000 | CRC-16/ARC over 81..data, low byte first | 03
        assertEquals("02810100010000", ArqConverts.bytesToHexString(f, 0, 3) + ArqConverts.bytesToHexString(f, 4, 4));
        int crc = (f[8] & 0xff) | (f[9] & 0xff) << 8;
        byte[] check = Arrays.copyOfRange(f, 1, 8);
        assertEquals(CRC16.crc16((short) 0, check, 0, 7) & 0xffff, crc);
        assertEquals(0xBB3D, CRC16.crc16((short) 0, "123456789".getBytes(), 0, 9) & 0xffff);
        assertEquals(0x03, f[10]);
    }

    @Test
    public void replyWithWrongCrcIsDroppedAndTheRequestSentAgain() {
        Line line = new Line().answer(0, 1).answer(0, 0);
        assertEquals(0, misc(line).echoWithOutPermission(300));
        assertEquals(2, line.sent.size());
    }

    @Test
    public void replyWhoseLengthIsNotBcdIsDroppedAndThreeTriesFail() {
        Line line = new Line().answer(0, 2).answer(0, 2).answer(0, 2).answer(0, 0);
        assertEquals(-1, misc(line).echoWithOutPermission(300));
        assertEquals(3, line.sent.size());
    }

    @Test
    public void replyCodesFourToSevenAreRetriedOthersAreNot() {
        Line line = new Line().answer(0x0005, 0).answer(0x0000, 0);
        assertEquals(0, misc(line).led(1, 1));
        assertEquals(2, line.sent.size());
        service.OnFinishService();
        line = new Line().answer(0x0008, 0).answer(0x0000, 0);
        assertEquals(-3, misc(line).led(1, 1));
        assertEquals(1, line.sent.size());
    }
}
