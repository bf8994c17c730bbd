/*
 * Drives the cashier reached from the shop tab under Robolectric, against two local stubs: a
 * CsPayHost started for each test and the mall server from BrowseSupport. startHost starts the
 * host, registers a merchant, routes app hosts to the two stubs, resets the merchant secret and
 * signs in, so every test begins signed in with both stubs reachable. stopHost shuts the host down
 * after each test. payList walks from the counter to a loaded pay list, and lastPayment reads the
 * newest payment the mall store recorded, so the tests can compare each started intent with the
 * payment it created.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.miretec.app.AppEnv;
import com.miretec.v.WeiXinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.cspay.CsPayHost;
import stub.mall.MallStore;

/** Job 12: the shop tab's cashier, its pay methods and the CSPay QR pay against both stand-ins. */
public class CashierTest extends BrowseSupport {

    private CsPayHost host;

    @Before
    public void startHost() throws Exception {
        // The port is not fixed here; host.port() is read back when the routing property is built
        // below.
        host = new CsPayHost().start(0);
        host.addMerchant("YOUR_CSPAY_USERNAME", "YOUR_CSPAY_PASSWORD");
        // The ejl.hosts property sends one fixed host to the payment stub and "*" (every other
        // host) to the mall server. Both ports must be known before it is set, and it has to be
        // set before login talks to the server.
        System.setProperty("ejl.hosts", "203.0.113.10=127.0.0.1:" + host.port() + ",*=127.0.0.1:" + server.port());
        // AppEnv is reached through getInstance, so its merchant data lives on between tests;
        // setting the secret to null here gives each test the same starting state.
        AppEnv.getInstance().getAppData().getMerchant().setSecret(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        login("13800000001");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Each call opens a fresh counter, so one test can try several pay rows. Waiting until the wx
     * row is visible is the sign that the list has loaded its pay methods.
     */
    private O2oPayListAty payList(String yuan) throws Exception {
        O2oCheckoutCounterAty counter = open(O2oCheckoutCounterAty.class, new Intent());
        MeTest.type(counter, com.dranonex.ejl.R.id.edit_o2o_pay_money, yuan);
        counter.findViewById(com.dranonex.ejl.R.id.btn_o2o_pay_ok).performClick();
        final O2oPayListAty list = (O2oPayListAty) follow(counter);
        assertTrue(waitFor(() -> list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_wx).getVisibility() == View.VISIBLE));
        return list;
    }

    private MallStore.Payment lastPayment() {
        // Takes the last element of the store's list, so it only works after a tap that recorded a
        // payment; on an empty list it throws.
        return server.store().payments.get(server.store().payments.size() - 1);
    }

    @Test
    public void shopTabCashierAmountGoesThroughWeChatToTheHostsQrCode() throws Exception {
        // Tab extra 1 opens the shop tab.
        HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 1));
        home.findViewById(com.dranonex.ejl.R.id.lv_shop_o2o).performClick();
        Activity counter = follow(home);
        MeTest.type(counter, com.dranonex.ejl.R.id.edit_o2o_pay_money, "12.5");
        counter.findViewById(com.dranonex.ejl.R.id.btn_o2o_pay_ok).performClick();
        final O2oPayListAty list = (O2oPayListAty) follow(counter);
        // The amount "12.5" typed on the counter shows on the list with two decimals, as 12.50.
        assertEquals("总共金额：12.50元", MeTest.text(list, com.dranonex.ejl.R.id.tv_shop_o2o_pay_list_money));
        assertTrue(waitFor(() -> list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_wx).getVisibility() == View.VISIBLE));
        // The jd row stays GONE because the list shows only the methods that are enabled.
        assertEquals(View.GONE, list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_jd).getVisibility());

        list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_wx).performClick();
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WeiXinActivity.class.getName(), next.getComponent().getClassName());
        // 12.50 yuan is stored as amount 1250, i.e. in cents. orderNo equals the new payment's
        // code, which ties the started screen to that payment, and the payment is still unpaid.
        assertEquals("12.50", next.getStringExtra("capture_value"));
        assertEquals(lastPayment().code, next.getStringExtra("orderNo"));
        assertEquals(1250, lastPayment().amount);
        assertEquals("unpaid", lastPayment().status);

        final WeiXinActivity weixin = (WeiXinActivity) open(WeiXinActivity.class, next);
        // The QR image is ready once img_code holds a drawable. That image comes from the payment
        // host, which the routing property points at the stub.
        assertTrue(waitFor(() -> ((ImageView) weixin.findViewById(com.miretec.R.id.img_code)).getDrawable() != null));
    }

    @Test
    public void alipayRowGoesToCsPayAndTheYibaoRowToTheCardForm() throws Exception {
        final O2oPayListAty list = payList("3");
        list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_zfb).performClick();
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        // A missing "what" extra would read as the default 0, so the value 2 shows the zfb row set
        // it.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("what", 0));

        // A new list is needed because the first one has already started its activity.
        final O2oPayListAty again = payList("3");
        again.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_yb).performClick();
        assertTrue(waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        Intent card = shadowOf(again).getNextStartedActivity();
        assertEquals(YbPayAty.class.getName(), card.getComponent().getClassName());
        assertEquals(lastPayment().paymentId, card.getIntExtra("id", 0));
        // "3" yuan goes to the card form as money 300 (cents), and its id is the store's
        // paymentId.
        assertEquals(300L, card.getLongExtra("money", 0));

        final O2oPayListAty mishua = payList("3");
        mishua.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_bluetooth).performClick();
        assertTrue(waitFor(() -> shadowOf(mishua).peekNextStartedActivity() != null));
        Intent reader = shadowOf(mishua).getNextStartedActivity();
        assertEquals(com.pritetec.mpos.ui.activity.MishuaMainAty.class.getName(), reader.getComponent().getClassName());
        assertEquals("13800000001", reader.getStringExtra("phone"));
        // The bluetooth row hands the card reader the signed-in phone and the payment code as
        // orderNum.
        assertEquals(lastPayment().code, reader.getStringExtra("orderNum"));
    }

    @Test
    public void weChatAboveTheSingleLimitIsRefusedWithoutAPayment() throws Exception {
        // 5000.01 is above the per-payment limit named in the toast. The payment count is taken
        // before the tap, so an unchanged count shows the refusal happens before any payment
        // request.
        final O2oPayListAty list = payList("5000.01");
        int before = server.store().payments.size();
        list.findViewById(com.dranonex.ejl.R.id.ss_shop_o2o_pay_list_wx).performClick();
        assertTrue(ShopTest.toast("微信支付单笔最多2000元"));
        assertTrue(list.isFinishing());
        assertEquals(before, server.store().payments.size());
    }

    @Test
    public void counterKeepsTwoDecimalsAndRefusesAnEmptyAmount() throws Exception {
        O2oCheckoutCounterAty counter = open(O2oCheckoutCounterAty.class, new Intent());
        counter.findViewById(com.dranonex.ejl.R.id.btn_o2o_pay_ok).performClick();
        assertTrue(ShopTest.toast("金额不能为空"));
        MeTest.type(counter, com.dranonex.ejl.R.id.edit_o2o_pay_money, "0.2999");
        // The field cuts the input to two decimals rather than rounding it: 0.2999 becomes 0.29,
        // where rounding would give 0.30.
        assertEquals("0.29", MeTest.text(counter, com.dranonex.ejl.R.id.edit_o2o_pay_money));
        counter.findViewById(com.dranonex.ejl.R.id.btn_o2o_pay_ok).performClick();
        // The started screen gets the amount in cents: 0.29 yuan is passed as "29".
        assertEquals("29", shadowOf(counter).getNextStartedActivity().getStringExtra("data"));
    }

    /** A point alone is no amount: the counter says so and stays. */
    @Test
    public void counterRefusesAPointAlone() throws Exception {
        O2oCheckoutCounterAty counter = open(O2oCheckoutCounterAty.class, new Intent());
        MeTest.type(counter, com.dranonex.ejl.R.id.edit_o2o_pay_money, ".");
        counter.findViewById(com.dranonex.ejl.R.id.btn_o2o_pay_ok).performClick();
        assertTrue(ShopTest.toast("请输入正确的金额"));
        assertEquals(null, shadowOf(counter).getNextStartedActivity());
    }
}
