package com.talmeria.sdk.iii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmeria.bluetooth.ShadowArqSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stub.arqdevice.ArqDevice;

/** The terminal library's public calls, through WtDevContrl, against the reader stand-in over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArqSocket.class)
public class WtDevContrlTest {

    private final WtDevContrl ctl = WtDevContrl.getInstance();
    private ArqDevice dev;

    @Before
    public void setUp() throws Exception {
        dev = ArqReader.connect(ctl);
    }

    @After
    public void tearDown() {
        ArqReader.close(ctl);
    }

    @Test
    public void deviceInfo() throws Exception {
        assertTrue(ctl.isConnected());
        final String[] got = new String[3];
        ctl.getDevInfo(new WtCallback.WtGetDevInfoCallback() {
            public void onGetDevInfo(String firmVer, String appVer, String sn) {
                got[0] = firmVer;
                got[1] = appVer;
                got[2] = sn;
            }

            public void onGetDevInfoErr(String errMsg) {
                got[2] = "err " + errMsg;
            }
        });
        ArqReader.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[2] != null;
            }
        });
        assertEquals(ShadowArqSocket.serial, got[2]);
        assertEquals("ARQ-DRV 2.0.1", got[0]);
        assertEquals("RDP 1.3", got[1]);
    }
}
