/*
 * Runs one WeChat QR payment through the CSPay SDK. It signs in, calls payWithPaymodel with a
 * three-argument Paymodel, and builds WeiXinActivity, which starts CaptureActivity. It then
 * presses confirm once while the order is unpaid and once after the host marks it paid. The host
 * starts inside the test and stops in tearDown.
 */
package com.miretec;

import static com.miretec.CsPayTestSupport.PASSWORD;
import static com.miretec.CsPayTestSupport.USER;
import static com.miretec.CsPayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.AppHost;
import com.miretec.util.LoadingDialog2;
import com.miretec.v.TransDetailActivity;
import com.miretec.v.WeiXinActivity;
import com.miretec.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.cspay.CsPayHost;

/** Job 12: the cashier's WeChat pay through the CSPay SDK, as O2oPayListAty drives it. */
@RunWith(RobolectricTestRunner.class)
public class CsPayQrPayTest {

    private CsPayHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void loginThenWeChatQrShowsHostCodeAnswersUnpaidThenPaidSlip() throws Exception {
        // tearDown stops this host, so it must start before anything in the test can fail.
        host = CsPayTestSupport.startHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        final CsPayTestSupport.Recorder cb = new CsPayTestSupport.Recorder();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        CSPaySDK sdk = CSPaySDK.shardUserInfo();
        sdk.initWithToken(USER, PASSWORD, RuntimeEnvironment.getApplication(), new HashMap<String, String>(), cb);
        // Waits for any callback, then requires that the log holds exactly the login record.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cb.calls.length() > 0;
            }
        });
        assertEquals("with:true:login;", cb.calls.toString());

        sdk.payWithPaymodel(new Paymodel("0.01", "1", "O2O0001"), caller, cb);
        // WeiXinActivity is started without a result request, so getNextStartedActivity finds it.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(WeiXinActivity.class.getName(), next.getComponent().getClassName());
        final WeiXinActivity weixin = Robolectric.buildActivity(WeiXinActivity.class, next).setup().get();
        // It opens the scan screen for the customer's pay code; the ringer is on normal, so that screen loads its beep.
        Intent scan = shadowOf(weixin).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        AppHost.beepMediaInfo();
        Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        // The code image appears only once the host's code has been loaded into img_code.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) weixin.findViewById(R.id.img_code)).getDrawable() != null;
            }
        });

        // Nobody has paid: the query answers unpaid.
        weixin.findViewById(R.id.btn_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The SDK's loading dialog is an AlertDialog too: wait for the answer's dialog.
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && !(latest instanceof LoadingDialog2);
            }
        });
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        // The unpaid reply shows the order-not-paid message in an alert dialog.
        assertEquals("订单未支付", shadowOf(unpaid).getMessage().toString());

        // Once the host marks the order paid, the next confirm finishes WeiXinActivity and starts
        // the slip screen.
        host.setPaid(true);
        weixin.findViewById(R.id.btn_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return weixin.isFinishing();
            }
        });
        Intent slip = shadowOf(weixin).getNextStartedActivity();
        assertEquals(TransDetailActivity.class.getName(), slip.getComponent().getClassName());
        TransDetailActivity detail = Robolectric.buildActivity(TransDetailActivity.class, slip).setup().get();
        // The order number shown on the slip must be paid at the host, and the amount must match
        // the Paymodel's "0.01".
        String orderNo = ((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString();
        assertTrue(host.order(orderNo).paid);
        assertEquals("0.01", ((TextView) detail.findViewById(R.id.tv_amount_value)).getText().toString());
    }
}
