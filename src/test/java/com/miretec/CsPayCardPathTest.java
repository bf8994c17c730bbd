/*
 * Drives the SDK's card payment the way a host app calls it. The test signs in with initWithToken,
 * calls payWithPaymodel from a blank activity, then builds each screen from the intent the
 * previous one started: device connection, swipe, keypad, sign and slip. ShadowArqSocket plays the
 * card reader. cb logs SDK callbacks as a string that the tests match by suffix, and CsPayHost
 * records sales and tickets. conn keeps the connection screen so tearDown can destroy it, so every
 * test calls connect() before tearDown runs.
 */
package com.miretec;

import static com.miretec.CsPayTestSupport.PASSWORD;
import static com.miretec.CsPayTestSupport.USER;
import static com.miretec.CsPayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miretec.app.AppEnv;
import com.miretec.v.AudioKeyBoardActivity;
import com.miretec.v.CommonDeviceConnActivity;
import com.miretec.v.CommonDeviceSwingCardActivity;
import com.miretec.v.SignActivity;
import com.miretec.v.TransDetailActivity;
import com.talmeria.bluetooth.ShadowArqSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.arqdevice.ArqCard;
import stub.cspay.CsPayHost;

/** Job 13: a host app asks CSPaySDK for a card payment; reader, keys, card, PIN and the host's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArqSocket.class)
public class CsPayCardPathTest {

    private static final String PAN = "6222021234567890123";
    /**
     * The card is parsed from a text line that starts with PAN, and the PAN later appears on the
     * keypad and the slip.
     */
    private static final ArqCard CARD = ArqCard.parse(PAN + " 2912 101 1 ZHANG/SAN");

    private CsPayHost host;
    private ActivityController<CommonDeviceConnActivity> conn;
    private final CsPayTestSupport.Recorder cb = new CsPayTestSupport.Recorder();

    @Before
    public void signIn() throws Exception {
        host = CsPayTestSupport.startHost();
        // The phone-state permission and an enabled Bluetooth adapter are set before
        // initWithToken. The setup waits until the callback log ends with the login record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CSPaySDK.shardUserInfo().initWithToken(USER, PASSWORD, RuntimeEnvironment.getApplication(),
                new HashMap<String, String>(), cb);
        waitUntil("with:true:login;");
    }

    @After
    public void tearDown() {
        tearDownConn();
        host.stop();
    }

    /**
     * Matches only the end of the log, so earlier callbacks never block a wait.
     */
    private void waitUntil(final String calls) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cb.calls.toString().endsWith(calls);
            }
        });
    }

    /**
     * Peeks before taking, so each call waits for and then removes one activity started for
     * result. A second call therefore returns the next screen.
     */
    private static Intent next(final Activity from) throws Exception {
        final Intent[] got = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity s = shadowOf(from);
                ShadowActivity.IntentForResult r = s.peekNextStartedActivityForResult();
                got[0] = r == null ? null : s.getNextStartedActivityForResult().intent;
                return got[0] != null;
            }
        });
        return got[0];
    }

    /** The card entry as a host app calls it, up to the card screen's start. */
    private Intent connect() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The amount "12.50" reaches the host as transAmt "1250", that is, 12.50 × 100.
        CSPaySDK.getInstance().payWithPaymodel(new Paymodel("12.50", "0.6", "3", "CARD0001"), caller, cb);
        conn = Robolectric.buildActivity(CommonDeviceConnActivity.class, next(caller)).setup();
        // Fakes Bluetooth discovery with an ACTION_FOUND broadcast, which idling the main looper
        // delivers. The list must then hold exactly one device, and clicking it starts the swipe
        // screen.
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC"));
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) conn.get().findViewById(R.id.lv_bluetoothconnview_blueTooth);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent card = next(conn.get());
        assertEquals(CommonDeviceSwingCardActivity.class.getName(), card.getComponent().getClassName());
        return card;
    }

    /** The card screen: swipe, then the PIN on the shuffled keypad. */
    private CommonDeviceSwingCardActivity swipeAndPin(Intent card, String pin) throws Exception {
        CommonDeviceSwingCardActivity swing = Robolectric.buildActivity(CommonDeviceSwingCardActivity.class, card)
                .setup().get();
        ShadowArqSocket.device.swipe(CARD);
        // One second of looper time lets the swipe be processed until the keypad is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent keypad = next(swing);
        AudioKeyBoardActivity kb = Robolectric.buildActivity(AudioKeyBoardActivity.class, keypad).setup().get();
        assertEquals(PAN, ((TextView) kb.findViewById(R.id.tv_audiokeyboardview_cardNo)).getText().toString());
        // The digits are shuffled on the keys. For each PIN digit, the test reads the labels of
        // the nine buttons numbered 1 to 9 and clicks the one that matches.
        for (char d : pin.toCharArray()) {
            for (int k = 1; k <= 9; k++) {
                TextView label = (TextView) kb.findViewById(id("kb_btn_text" + k));
                if (label.getText().toString().equals(String.valueOf(d))) {
                    kb.findViewById(id("ib_input_keyboardview0" + k)).performClick();
                }
            }
        }
        kb.findViewById(R.id.btn_input_keyboardviewSplit).performClick();
        // The keypad was built on its own, so its result intent is passed to the swipe screen by
        // hand.
        shadowOf(swing).receiveResult(keypad, Activity.RESULT_OK, shadowOf(kb).getResultIntent());
        return swing;
    }

    /**
     * Resolves a numbered view id from its name at runtime. getIdentifier returns 0 when no such
     * id exists.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Leaves the connection screen, as the cashier does when done, which closes the reader. */
    private void tearDownConn() {
        conn.pause().stop().destroy();
    }

    /**
     * Counts how often the reader received the command string that these tests treat as a key
     * load.
     */
    private static int keyLoads() {
        return Collections.frequency(ShadowArqSocket.device.received(), "0A04");
    }

    @Test
    public void cardPaymentReadsCardAndPinThenHostAnswersUnpaid() throws Exception {
        // Without setPaid, the host answers result 2 and records no sale, after two key loads.
        swipeAndPin(connect(), "123456");
        waitUntil("result:true:2;");
        assertEquals(2, keyLoads());
        assertTrue(host.sales.isEmpty());
    }

    @Test
    public void paidSaleIsSignedAndItsSlipUploaded() throws Exception {
        // With the order paid and the PIN registered, the flow continues to signing and the slip.
        // The test waits until the host has one ticket, and the callback log ends with result 0.
        host.setPaid(true);
        host.setCardPin(PAN, "123456");
        CommonDeviceSwingCardActivity swing = swipeAndPin(connect(), "123456");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, next(swing)).setup().get();
        sign.findViewById(R.id.btn_sign02).performClick();
        TransDetailActivity slip = Robolectric.buildActivity(TransDetailActivity.class, next(sign)).setup().get();
        assertEquals(PAN, ((TextView) slip.findViewById(R.id.tv_trade_cardNo)).getText().toString());
        slip.findViewById(R.id.btn_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.tickets.size() == 1;
            }
        });
        assertEquals("with:true:login;result:true:0;", cb.calls.toString());
        assertEquals(1, host.sales.size());
        assertEquals("1250", host.sales.get(0).getString("transAmt"));
    }

    @Test
    public void keysAreReusedTheSameDayAndSignedInAgainOnAnotherDay() throws Exception {
        // The first connection loads keys twice.
        connect();
        assertEquals(2, keyLoads());
        tearDownConn();
        // The cache of an earlier day: the reader signs in again.
        String sn = ShadowArqSocket.serial;
        // Moving the stored date under the reader's serial to an earlier day makes the next
        // connection load keys twice again.
        RuntimeEnvironment.getApplication().getSharedPreferences(sn, Context.MODE_PRIVATE).edit()
                .putString(sn + "date", "2000-01-01").commit();
        connect();
        assertEquals(2, keyLoads());
        tearDownConn();
        // Today's keys, kept in the reader, serve the next sale, also after a restart of the app.
        AppEnv.getInstance().getAppData().setBusinessLogic(null);
        swipeAndPin(connect(), "123456");
        assertEquals(0, keyLoads());
        waitUntil("result:true:2;");
    }

    @Test
    public void wrongPinIsReportedToTheCaller() throws Exception {
        // A PIN that differs from the registered one ends with result 1, and no sale is recorded.
        host.setPaid(true);
        host.setCardPin(PAN, "123456");
        swipeAndPin(connect(), "654321");
        waitUntil("result:true:1;");
        assertTrue(host.sales.isEmpty());
    }
}
