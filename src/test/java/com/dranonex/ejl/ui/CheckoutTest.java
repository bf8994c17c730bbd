/*
 * Tests under Robolectric how an order is confirmed and paid, against the mall store stub from
 * CartSupport. The cart test and buyNow both go from the cart or the chooser to FirmOrderAty, and
 * submit then leads to PayListAty. The tests then read the store's orders, narrowed to the
 * signed-in buyer with status 1, and its payments, to check totals and that every pay attempt
 * leaves both order and payments unpaid. next waits for a started activity before following it,
 * and fill sets EditText text directly.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.PriceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.mall.MallStore;

/** Job 6: confirming an order from the cart or buy-now, and each pay method answering unpaid. */
public class CheckoutTest extends CartSupport {

    @Test
    public void theCartIsSubmittedAsOneOrderPerShopWithTheStoresTotal() throws Exception {
        login(PHONE);
        // Seeds two cart rows, each with count 2. shopId is taken from the store's product, so the
        // cart groups the rows by shop.
        for (long product : new long[]{584, 586}) {
            MallStore.CartItem c = new MallStore.CartItem();
            c.itemId = (int) product;
            c.userId = user().id;
            c.productId = product;
            c.shopId = server.store().product(product).shopId;
            c.count = 2;
            server.store().cart.add(c);
        }
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 2));
        final ExpandableListView list = home.findViewById(R.id.lv_shop_car_list);
        // Two groups are expected, so the two products sit in different shops; this matches the
        // two orders asserted below.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        home.findViewById(R.id.cbox_shop_car_check_all).performClick();
        home.findViewById(R.id.btn_shop_car_commit).performClick();
        PayListAty pay = (PayListAty) submit((FirmOrderAty) follow(home));

        List<MallStore.Order> orders = orders();
        assertEquals(2, orders.size());
        long total = server.store().money(orders.get(0)) + server.store().money(orders.get(1));
        // With delivery fees removed, the two orders add up to 2 × (9900 + 19900) = 59600 cents,
        // which is both items at count 2.
        assertEquals(2 * (9900 + 19900), total - orders.get(0).deliveryFee - orders.get(1).deliveryFee);
        // The label shows the same total, delivery fees included, formatted by
        // PriceUtils.formatPrice.
        assertEquals("总共金额：" + PriceUtils.formatPrice(total) + "元", text(pay, R.id.tv_shop_pay_list_money));
        // Submitting the order empties the cart.
        assertTrue(cart().isEmpty());
    }

    @Test
    public void thePayListShowsOnlyTheMethodsPayShowEnables() throws Exception {
        // The test expects that switching off entry "4" hides the jd row and leaves the other
        // three rows visible.
        server.store().config.buyPayShow.put("4", false);
        final PayListAty pay = open(PayListAty.class, new Intent().putExtra("isQuick", true)
                .putExtra("data", "{\"money\":9900,\"orderId\":\"1\"}"));
        assertTrue(waitFor(() -> pay.findViewById(R.id.ss_shop_pay_list_yb).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ss_shop_pay_list_zfb).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ss_shop_pay_list_wx).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ss_shop_pay_list_jd).getVisibility());
    }

    @Test
    public void theCardPathChecksTheCardAndTheSmsCodeAndEndsUnpaid() throws Exception {
        PayListAty pay = buyNow();
        pay.findViewById(R.id.ss_shop_pay_list_yb).performClick();
        final YbPayAty card = (YbPayAty) next(pay);
        card.findViewById(R.id.rl_shop_pay_yb_scan).performClick();
        assertEquals("您的设备不支持扫描识别银行卡", ShadowToast.getTextOfLatestToast());
        // Under Robolectric the device offers no card scanning, so the screen shows a toast and
        // hides the scan row.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.rl_shop_pay_yb_scan).getVisibility());
        card.findViewById(R.id.btn_shop_pay_yb_ok).performClick();
        assertTrue(waitFor(() -> "卡号有误或不支持的银行".equals(ShadowToast.getTextOfLatestToast())));
        // An empty form is refused before any code is sent, so the server holds no captcha for the
        // phone.
        assertNull(server.captcha(PHONE));

        fill(card, R.id.edit_shop_pay_yb_cardnum, "4111 1111 1111 1111");
        fill(card, R.id.edit_shop_pay_yb_vpyear, "2031");
        fill(card, R.id.edit_shop_pay_yb_vpmonth, "12");
        fill(card, R.id.edit_shop_pay_yb_cvv, "123");
        card.findViewById(R.id.btn_shop_pay_yb_ok).performClick();
        YzmCommitAty sms = (YzmCommitAty) next(card);
        String code = server.captcha(PHONE);
        // Adding "9" to the code the server issued makes it wrong; the right code is entered on
        // the next try.
        fill(sms, R.id.edit_shop_pay_commit_vercode, code + "9");
        sms.findViewById(R.id.btn_shop_pay_commit_ok).performClick();
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        fill(sms, R.id.edit_shop_pay_commit_vercode, code);
        sms.findViewById(R.id.btn_shop_pay_commit_ok).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("支付未完成")));
        // One order and exactly one payment are recorded, and both stay unpaid.
        assertUnpaid(1);
    }

    @Test
    public void alipayAndWechatPayEndUnpaid() throws Exception {
        PayListAty pay = buyNow();
        pay.findViewById(R.id.ss_shop_pay_list_zfb).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        pay.findViewById(R.id.ss_shop_pay_list_wx).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().contains("不支持微信支付")));
        // Each of the two taps records its own payment, so two are expected, both unpaid.
        assertUnpaid(2);
    }

    /** Buys product 584 (no attributes) with "buy now" and confirms the order; returns the pay list. */
    private PayListAty buyNow() throws Exception {
        login(PHONE);
        ChoseProductDetailAty chooser = openChooser(584, 8327, true);
        choose(chooser, -1, -1);
        final PayListAty pay = (PayListAty) submit((FirmOrderAty) follow(chooser));
        assertTrue(waitFor(() -> pay.findViewById(R.id.ss_shop_pay_list_yb).getVisibility() == View.VISIBLE));
        // The item price, 9900 cents, is the order's money with the delivery fee taken off.
        assertEquals(9900, server.store().money(orders().get(0)) - orders().get(0).deliveryFee);
        return pay;
    }

    /** Waits for the default address, submits the order and opens the pay list it starts. */
    private static Activity submit(final FirmOrderAty firm) throws Exception {
        assertTrue(waitFor(() -> "李四".equals(text(firm, R.id.tv_shop_firm_order_name))));
        firm.findViewById(R.id.btn_shop_firm_order_total_ok).performClick();
        return next(firm);
    }

    private static Activity next(final Activity from) throws Exception {
        // The peek waits for the asynchronous start, so follow does not run before the click has
        // started anything.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return follow(from);
    }

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private List<MallStore.Order> orders() {
        List<MallStore.Order> mine = new ArrayList<>();
        for (MallStore.Order o : server.store().orders) {
            // Only orders of the signed-in buyer with status 1 are counted, which keeps out other
            // seeded users' orders and orders in other states.
            if (o.buyerId == user().id && o.status == 1) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** The order stays unpaid and each payment asked for is recorded unpaid. */
    private void assertUnpaid(int payments) {
        assertEquals(1, orders().size());
        assertEquals(payments, server.store().payments.size());
        for (MallStore.Payment p : server.store().payments) {
            assertEquals("unpaid", p.status);
        }
    }
}
