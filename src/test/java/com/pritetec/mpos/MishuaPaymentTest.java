/*
 * Drives the MiShua card payment end to end under Robolectric. The cashier's intent starts
 * MishuaMainAty; the flow finds the ME15 reader over Bluetooth, reads a card, takes a PIN and
 * exchanges ISO 8583 messages with a local MposHost. runUntil pumps the main looper and builds
 * each activity the app starts, so a test follows the app from screen to screen. The host records
 * the message types it received and the sales and uploads it accepted. Each test gets a fresh host
 * and a reset reader, and the hosts property is cleared afterwards.
 */
package com.pritetec.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonex.ejl.base.EjlApplication;
import com.newland.me.ME15Card;
import com.newland.me.ME15Reader;
import com.pritetec.mpos.plugin.ui.ResultActivity;
import com.pritetec.mpos.ui.activity.MishuaMainAty;
import com.pritetec.mpos.ui.activity.NewLandBelProcessingActivity;
import com.pritetec.mpos.ui.activity.NewLandBleListActivity;
import com.pritetec.mpos.ui.activity.PinInputShowActivity;
import com.pritetec.mpos.ui.activity.SignatureActivity;
import com.pritetec.mpos.ui.activity.SignatureAffirmActivity;
import com.zalsavan.merchantandroidclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stub.mpos.MposHost;

/** Job 14: the MiShua card payment, from the cashier's pay type 5 to the host's answer. */
@RunWith(RobolectricTestRunner.class)
public class MishuaPaymentTest {

    /**
     * A new host per test on a free port, from start(0), so recorded messages never carry over
     * between tests.
     */
    private MposHost host;

    @Before
    public void setUp() throws Exception {
        host = MposHost.start(0);
        // Points the app's host lookup at this host; tearDown clears it again.
        System.setProperty("ejl.hosts", host.hostsSetting());
        // The reader is a shared singleton, so its card and state are reset before each test.
        ME15Reader.get().reset();
        // The flow searches for the reader, which needs an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("ejl.hosts");
        host.stop();
    }

    /** Starts the plug-in as O2oPayListAty does for pay type 5 (amount in fen). */
    private static Activity startFromCashier(String fen) {
        EjlApplication.getInstance().initPOSData();
        // data is the amount in fen: "2000" is shown as 20.00, and "999" falls below the 10-yuan
        // minimum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MishuaMainAty.class)
                .putExtra("data", fen).putExtra("phone", "13800138000").putExtra("orderNum", "O2O20240001");
        // setup() runs create, start and resume, so anything the screen starts at once is already
        // recorded.
        return Robolectric.buildActivity(MishuaMainAty.class, intent).setup().get();
    }

    /** Runs the main looper on the clock, following started activities, until one of class target shows. */
    private static Activity runUntil(Activity current, Class<?> target) throws Exception {
        // Allows 30 s of wall time; the failure message names the screen the flow stopped on and
        // the last toast.
        long end = System.currentTimeMillis() + 30000;
        while (!target.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stuck on " + current.getClass().getSimpleName() + ", toast "
                        + ShadowToast.getTextOfLatestToast());
            }
            // The sleep lets work off the main thread progress, and idleFor then moves the main
            // looper's clock 100 ms so delayed posts run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric records started activities without launching them, so the next recorded
            // intent is built, set up and made current here; intents without a component are
            // skipped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Only one started activity is taken per pass, and any others are handled on later
                // passes.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        return current;
    }

    /** The reader answers the Bluetooth discovery. */
    private static void readerFound() {
        // Naming the device at the reader's address and broadcasting ACTION_FOUND is what a
        // discovery result looks like to the app's receiver.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ME15Reader.ADDRESS);
        shadowOf(device).setName(ME15Reader.NAME);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static void press(Activity pinPad, String keys) {
        for (char k : keys.toCharArray()) {
            // Each key is a TextView labelled with its character; the first clickable match in the
            // window is pressed. An empty string presses only confirm.
            click(pinPad.getWindow().getDecorView(), String.valueOf(k));
        }
        pinPad.findViewById(R.id.confirm).performClick();
    }

    /**
     * Depth-first search from v that stops at the first TextView whose text equals text exactly
     * and has a click listener; it returns false if nothing matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void swipedCardAndPinReachTheHostAndItsDeclineShows() throws Exception {
        // Path to the PIN screen: reader list, reader found, card read, then the PIN screen
        // showing the amount in yuan, with 2000 fen as 20.00.
        Activity shown = runUntil(startFromCashier("2000"), NewLandBleListActivity.class);
        readerFound();
        shown = runUntil(shown, PinInputShowActivity.class);
        assertEquals("20.00", ((TextView) shown.findViewById(R.id.money)).getText().toString());
        press(shown, "123456");
        shown = runUntil(shown, ResultActivity.class);

        // setPaid is not called, so the host declines. The result screen shows its message and the
        // card number masked down to the first 6 and last 4 digits.
        assertEquals("余额不足，交易未付款", ((TextView) shown.findViewById(R.id.result_text)).getText().toString());
        assertEquals("622202*********4455", ((TextView) shown.findViewById(R.id.processing_card_num)).getText().toString());
        // The order and count of every message the host received, ending with one 0200 sale.
        assertEquals(Arrays.asList("0800:005", "0820:372", "0820:372", "0800:370", "0800:370", "0800:370", "0800:371", "0200"),
                host.received());
    }

    /**
     * Native graphics mode makes canvas drawing produce real pixels for the signature image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidSaleSignedReceiptIsUploadedAndSent() throws Exception {
        // The host approves this sale.
        host.setPaid(true);
        Activity shown = runUntil(startFromCashier("2000"), NewLandBleListActivity.class);
        readerFound();
        shown = runUntil(shown, PinInputShowActivity.class);
        // No digits are typed; only confirm is pressed.
        press(shown, "");
        shown = runUntil(shown, SignatureActivity.class);
        // Confirming before anything is drawn must be refused with a dialog; a stroke is then
        // drawn and confirm is pressed again.
        click(shown.getWindow().getDecorView(), "确认签名");
        assertEquals("请签名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The drawing view is the first child of tablet_view; one down, move and up gesture from
        // (10,10) to (80,40) leaves a stroke.
        View pad = ((ViewGroup) shown.findViewById(R.id.tablet_view)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 40, 0));
        click(shown.getWindow().getDecorView(), "确认签名");
        shown = runUntil(shown, SignatureAffirmActivity.class);
        assertEquals("898310048990001", ((TextView) shown.findViewById(R.id.merc_id)).getText().toString());
        // title_right sends the signed receipt; the loop then waits up to 20 s for the app's
        // dialog that has a message view.
        shown.findViewById(R.id.title_right).performClick();
        long end = System.currentTimeMillis() + 20000;
        TextView message = null;
        while (message == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The latest dialog can still be the earlier one without mydialog_message;
            // findViewById then returns null and the loop continues.
            message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mydialog_message);
        }

        // Only one sale is expected, so the first recorded value is that sale.
        MposHost.Sale sale = host.sales().values().iterator().next();
        assertEquals("000000002000", sale.amount);
        // The receipt image must be uploaded under the path the sale records, and a 0920 message
        // must have been sent.
        assertTrue(host.uploads().containsKey(sale.receiptPath));
        assertTrue(host.received().contains("0920"));
        assertEquals("消费成功", message.getText().toString());
    }

    @Test
    public void swipedChipCardIsSentBackToTheChipReader() throws Exception {
        // Changes the first digit of the service code after expiry 2812 from 1 to 2, which marks
        // the swiped card as a chip card that the app must refuse.
        ME15Reader.get().swipe(ME15Card.parse(ME15Card.DEFAULT.replace("=28121010", "=28122010")));
        Activity shown = runUntil(startFromCashier("2000"), NewLandBleListActivity.class);
        readerFound();
        shown = runUntil(shown, NewLandBelProcessingActivity.class);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s for the processing screen to close.
        while (!shown.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shown.isFinishing());
        assertEquals("降级消费,请插入芯片银行卡后重新交易", ShadowToast.getTextOfLatestToast());
        // No sale message reaches the host.
        assertTrue(!host.received().contains("0200"));
    }

    @Test
    public void aCardReadTimeoutShowsTheReadFailed() throws Exception {
        // With the card removed, nothing is presented and the read runs until it times out; the
        // loop allows up to 75 s.
        ME15Reader.get().remove();
        Activity shown = runUntil(startFromCashier("2000"), NewLandBleListActivity.class);
        readerFound();
        shown = runUntil(shown, NewLandBelProcessingActivity.class);
        TextView hint = shown.findViewById(R.id.processing_hint);
        long end = System.currentTimeMillis() + 75000;
        while (!"刷卡失败！".equals(hint.getText().toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("刷卡失败！", hint.getText().toString());
    }

    @Test
    public void aCardSwipedAfterTheScreenClosedOpensNoPinScreen() throws Exception {
        ME15Reader.get().remove();
        Activity shown = runUntil(startFromCashier("2000"), NewLandBleListActivity.class);
        readerFound();
        shown = runUntil(shown, NewLandBelProcessingActivity.class);
        ((NewLandBelProcessingActivity) shown).back(null);
        ME15Reader.get().swipe(ME15Card.parse(ME15Card.DEFAULT));
        // About 3 s (60 × 50 ms) of idling, so any late callback has time to arrive.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void amountUnderTenYuanGoesNoFurther() throws Exception {
        // 999 fen is 9.99 yuan, below the 10-yuan minimum, so the main screen shows a toast and
        // stops before any reader search or host message.
        Activity main = startFromCashier("999");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刷卡金额不能小于10元", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        assertTrue(host.received().isEmpty());
    }
}
