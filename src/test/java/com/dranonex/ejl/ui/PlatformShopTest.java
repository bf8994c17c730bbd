/*
 * Exercises the older cashier and shop screens through Robolectric against the test server's
 * store. These are the keypad cashier in NewO2oFragment creating an unpaid payment and showing its
 * QR code, the keypad's amount rules, the shop home listing goods with share and take-down, the
 * share dialog surviving a recreate, and the flagship zone's paging. keypadCashier() signs in,
 * marks the user as audited, mounts the fragment, and waits for its four pay methods before any
 * key is pressed. Payments are read back as the last entry in the store's payment list.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonex.ejl.R;
import com.dranonex.ejl.ui.frag.NewO2oFragment;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.mall.MallStore;

/** Job 15, the older cashier and shop screens, each started as the host starts a declared activity. */
public class PlatformShopTest extends BrowseSupport {

    /** Signs in an audited user and shows the keypad cashier once its pay methods are in. */
    private FragmentActivity keypadCashier() throws Exception {
        login("13800000001");
        // The audit status is saved before the fragment is added, so that the fragment sees an
        // audited user.
        UserPrefs.saveStatus(RuntimeEnvironment.getApplication(), "已审核");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewO2oFragment()).commitNow();
        final RecyclerView types = host.findViewById(R.id.id_recyclerview_horizontal);
        // The keypad is only used once the four pay methods are loaded, so each payment request
        // has a method to go with it.
        assertTrue(waitFor(() -> count(types) == 4));
        return host;
    }

    @Test
    public void keypadCashierRequestsAnUnpaidPaymentAndShowsItsQrCode() throws Exception {
        FragmentActivity host = keypadCashier();

        // The keys 1, 2, point and 5 build the text "12.5".
        for (int id : new int[]{R.id.button_one, R.id.button_two, R.id.button_dian, R.id.button_five}) {
            host.findViewById(id).performClick();
        }
        assertEquals("12.5", MeTest.text(host, R.id.textAmount));
        host.findViewById(R.id.button_shoukuan).performClick();
        assertTrue(waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));

        Intent next = shadowOf(host).getNextStartedActivity();
        MallStore.Payment p = server.store().payments.get(server.store().payments.size() - 1);
        // Amounts are stored in fen, so 12.5 × 100 = 1250. The new payment is unpaid, and its code
        // is passed on to the pay screen.
        assertEquals(1250, p.amount);
        assertEquals("unpaid", p.status);
        assertEquals(p.code, next.getStringExtra("paymentCode"));
        // The intent the cashier started is opened directly. The pay screen then shows its title
        // and a QR drawable made from that payment.
        O2oPayAty pay = open(O2oPayAty.class, next);
        assertEquals("支付宝收款", MeTest.text(pay, R.id.tv_o2o_pay_title));
        assertTrue(((ImageView) pay.findViewById(R.id.iv_o2o_pay_qrcode)).getDrawable() != null);
    }

    /** A digit after a leading zero is refused, and 0.29 is charged as 29 fen. */
    @Test
    public void keypadKeepsTheLeadingZeroRuleAndEveryFen() throws Exception {
        FragmentActivity host = keypadCashier();

        // The keys 0, 5, point, 2 and 9 give "0.29", because the 5 after the leading zero is
        // refused.
        for (int id : new int[]{R.id.button_zero, R.id.button_five, R.id.button_dian, R.id.button_two, R.id.button_nine}) {
            host.findViewById(id).performClick();
        }
        assertEquals("0.29", MeTest.text(host, R.id.textAmount));
        host.findViewById(R.id.button_shoukuan).performClick();
        assertTrue(waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        // In doubles, 0.29 × 100 is 28.999999999999996. A plain truncation would give 28, so this
        // check pins the charge at 29.
        assertEquals(29, server.store().payments.get(server.store().payments.size() - 1).amount);
    }

    @Test
    public void shopHomeListsItsGoodsAndTakesOneDown() throws Exception {
        login("13800000001");
        final MyMicroHomeAty home = open(MyMicroHomeAty.class, new Intent());
        final RecyclerView list = home.findViewById(R.id.swipe_target);
        // The shop header sits at position 0, with four goods below it.
        assertTrue(waitFor(() -> count(list) == 1 + 4));
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("张三的小店", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_shopname_mymicroshop)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_item_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is a DialogFragment registered under an empty tag. The main looper is
        // idled first so its transaction has run.
        DialogFragment share = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        share.getDialog().findViewById(R.id.tv_share_wechat).performClick();
        assertTrue(waitFor(() -> ShopTest.toast("分享成功")));
        // The shared text starts with the fixed caption, followed by a product link that ends in
        // the product id.
        assertTrue(shared(home).startsWith("新品上架，速来围观，让你爽到爆！\nhttp://shop-api.example:8080/platform-web-api/comm/productBy?productId="));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_item_down).performClick();
        assertTrue(waitFor(() -> ShopTest.toast("下架成功")));
        // After a successful take-down, the same row's button offers "上架", the opposite action.
        assertEquals("上架", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_item_down)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv_shop_o2o).performClick();
        // The O2O entry in the shop header starts the checkout counter.
        assertEquals(O2oCheckoutCounterAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDialogOutlivesARotation() throws Exception {
        login("13800000001");
        // The controller is kept so that recreate() can tear down and rebuild the same activity
        // later.
        ActivityController<MyMicroHomeAty> home = Robolectric.buildActivity(MyMicroHomeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMicroHomeAty.class)).setup();
        final RecyclerView list = home.get().findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lv_item_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("");
        String title = ((TextView) share.getDialog().findViewById(R.id.tv_share_title)).getText().toString();

        // recreate() destroys the activity and builds a new one. The restored dialog fragment,
        // found again under the empty tag, must show the same title.
        home.recreate();
        share = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("");
        assertEquals(title, ((TextView) share.getDialog().findViewById(R.id.tv_share_title)).getText().toString());
    }

    @Test
    public void flagshipZonePagesItsStores() throws Exception {
        // Eight flagship shops with ids 8400 to 8407 are added to the store before the zone opens.
        for (int i = 0; i < 8; i++) {
            server.store().shops.add(new Gson().fromJson("{\"shopId\":" + (8400 + i) + ",\"name\":\"加盟旗舰店" + i
                    + "\",\"flagship\":true,\"categoryId\":1,\"brand\":\"b.jpg\",\"avatar\":\"a.png\"}", MallStore.Shop.class));
        }
        final FlagShopListAty zone = open(FlagShopListAty.class, new Intent().putExtra("title", "旗舰专区"));
        final RecyclerView list = zone.findViewById(R.id.swipe_target);
        // The first page shows a header and 10 stores, and the header grid also holds 10. Loading
        // more then adds the remaining 2, for 12 in total.
        assertTrue(waitFor(() -> count(list) == 1 + 10));
        assertEquals(10, count(zone.findViewById(R.id.gv_flag_shop_head)));
        ((SwipeToLoadLayout) zone.findViewById(R.id.swipe_load_layout)).setLoadingMore(true);
        assertTrue(waitFor(() -> count(list) == 1 + 12));
    }
}
