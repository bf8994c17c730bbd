/*
 * Tests shop orders as buyer and seller by driving MyOrderAty, OrderOperaAty, RefundAty and
 * OrderEvaluateAty. Each test checks the order's status number in the test server's store and
 * where the order is listed afterwards. The status numbers seen here are 2 (paid), 3 (after
 * delivery), 4 (after receipt), 5 (after evaluation), 6 (after cancel) and 7 (after a refund
 * request). shownList() walks from the tab fragment, through its inner ViewPager, to the current
 * page's list. clickRowButton() binds a detached row to press its button. The static
 * MicroOrderFrag.userRole is shared across tests and is reset after each one.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.MicroShopOrderAdapter;
import com.dranonex.ejl.bean.MShopOrderBean;
import com.dranonex.ejl.ui.frag.MicroOrderFrag;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import com.dranonex.ejl.adapter.CAdapter;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: shop orders by status as buyer or seller, and the actions that move an order on. */
public class OrdersTest extends BrowseSupport {

    @After
    public void buyerAgain() {
        // userRole is static, so a seller test setting it to 2 would leak into the next test
        // without this reset to 1.
        MicroOrderFrag.userRole = 1;
    }

    private int status(int orderId) {
        // Reads the order from the server store, not from the screen, so it shows what the request
        // actually changed.
        return server.store().order(orderId).status;
    }

    /** The shop-order list of the tab MyOrderAty shows, once it has loaded. */
    private static RecyclerView shownList(MyOrderAty aty) throws Exception {
        return (RecyclerView) shownList(aty, "店铺订单");
    }

    private static android.view.View shownList(MyOrderAty aty, String tab) throws Exception {
        // The tab fragment is found by its tag text. Its pager's adapter then gives the page
        // fragment at the current index.
        Fragment micro = aty.getSupportFragmentManager().findFragmentByTag(tab);
        final ViewPager pager = (ViewPager) micro.getView().findViewById(R.id.vpager_frag_micro_o2o_content);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The result of waitFor is not asserted. If the list never fills, the view is returned
        // anyway and the caller's own checks fail instead.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The page's view can still be null before the fragment is created, so that is
                // checked before counting rows.
                return page.getView() != null && count(page.getView().findViewById(R.id.lv_system_add)) > 0;
            }
        });
        return page.getView().findViewById(R.id.lv_system_add);
    }

    private static boolean lists(RecyclerView list, int orderId) {
        // Scans the adapter's data, not the laid-out rows, so orders that are off screen still
        // count.
        for (MShopOrderBean o : ((MicroShopOrderAdapter) list.getAdapter()).getDataList()) {
            if (o.getOrderId() == orderId) return true;
        }
        return false;
    }

    @Test
    public void sellerDeliversPaidOrderAndItMovesToAwaitingReceipt() throws Exception {
        login("13800000001");
        MicroOrderFrag.userRole = 2;
        // Type 1 with this order id is the seller's delivery action. The screen finishes by itself
        // once its request is answered.
        final OrderOperaAty opera = open(OrderOperaAty.class, new Intent().putExtra("type", 1).putExtra("orderId", 5009));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return opera.isFinishing();
            }
        }));
        assertEquals(3, status(5009));
        MyOrderAty orders = (MyOrderAty) follow(opera);
        RecyclerView list = shownList(orders);
        // After delivery, the order list opens on pager index 2, where order 5009 is now listed.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vpager_frag_micro_o2o_content)).getCurrentItem());
        assertTrue(lists(list, 5009));
    }

    /** Waits until the screen has finished (its call answered). */
    private static void finished(final Activity aty) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.isFinishing();
            }
        }));
    }

    /** Binds the row of this order as the list would and clicks its first button. */
    private static void clickRowButton(RecyclerView list, int orderId) {
        MicroShopOrderAdapter adapter = (MicroShopOrderAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getDataList().get(i).getOrderId() == orderId) {
                // A fresh holder of view type 0 is created and bound to position i, so the row's
                // button and its click listener exist without any layout pass.
                com.dranonex.ejl.base.BaseViewHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, i);
                row.itemView.findViewById(R.id.btn_order_micro_shop_ok).performClick();
                return;
            }
        }
        // Failing loudly here keeps a missing order from looking like a click that did nothing.
        throw new AssertionError("order " + orderId + " not listed");
    }

    @Test
    public void buyerConfirmsReceiptFromTheAwaitingReceiptTab() throws Exception {
        login("13800000001");
        // orderPage 3 opens the list on the tab where order 5007 waits for receipt.
        MyOrderAty orders = open(MyOrderAty.class, new Intent().putExtra("type", 1).putExtra("orderPage", 3));
        clickRowButton(shownList(orders), 5007);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog posts work to the main looper. Idling it lets that work run and
        // start the operation screen that follow() picks up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity opera = follow(orders);
        finished(opera);
        assertEquals(4, status(5007));
    }

    @Test
    public void buyerEvaluatesAnItemAndTheOrderIsDone() throws Exception {
        login("13800000004");
        MyOrderAty orders = open(MyOrderAty.class, new Intent().putExtra("type", 1).putExtra("orderPage", 4));
        RecyclerView list = shownList(orders);
        MicroShopOrderAdapter adapter = (MicroShopOrderAdapter) list.getAdapter();
        com.dranonex.ejl.base.BaseViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // Goods inside an order row are listed in a nested ListView. getView(0, null, list) builds
        // the first item's view fresh, with its evaluate button wired.
        CAdapter items = (CAdapter) ((android.widget.ListView) row.itemView.findViewById(R.id.rv_item_list_micro_order_good_total_item)).getAdapter();
        items.getView(0, null, list).findViewById(R.id.btn_item_list_micro_order_good_pj).performClick();
        OrderEvaluateAty evaluate = (OrderEvaluateAty) follow(orders);
        ((EditText) evaluate.findViewById(R.id.edit_order_evaluate_msg)).setText("很好");
        // The text and the level 3 radio button are set before submitting. The order then reaches
        // status 5, and the next screen is asked to open orderPage 5.
        evaluate.findViewById(R.id.rb_order_evaluate_level_3).performClick();
        evaluate.findViewById(R.id.btn_order_evaluate_ok).performClick();
        finished(evaluate);
        assertEquals(5, status(5003));
        assertEquals(5, shadowOf(evaluate).getNextStartedActivity().getIntExtra("orderPage", 0));
    }

    @Test
    public void buyerCancelsUnpaidOrder() throws Exception {
        login("13800000001");
        // Type 2 is the cancel action. On unpaid order 5004 it moves the order to 6 and lists it
        // in the order screen that follows.
        OrderOperaAty opera = open(OrderOperaAty.class, new Intent().putExtra("type", 2).putExtra("orderId", 5004));
        finished(opera);
        assertEquals(6, status(5004));
        MyOrderAty orders = (MyOrderAty) follow(opera);
        assertTrue(lists(shownList(orders), 5004));
    }

    @Test
    public void buyerAsksRefundOfPaidOrder() throws Exception {
        login("13800000001");
        // RefundAty takes the order under the "id" extra, not "orderId". Submitting moves order
        // 5005 to 7.
        RefundAty refund = open(RefundAty.class, new Intent().putExtra("id", 5005));
        refund.findViewById(R.id.btn_order_refund_ok).performClick();
        finished(refund);
        assertEquals(7, status(5005));
        assertTrue(lists(shownList((MyOrderAty) follow(refund)), 5005));
    }

    @Test
    public void actionInTheWrongStatusShowsTheRefusal() throws Exception {
        login("13800000001");
        // Cancelling paid order 5005 is refused by the server. The screen still finishes, shows
        // the refusal as a toast, and the status stays 2.
        OrderOperaAty opera = open(OrderOperaAty.class, new Intent().putExtra("type", 2).putExtra("orderId", 5005));
        finished(opera);
        assertEquals("只有待付款的订单可以取消", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(5005));
    }

    @Test
    public void ordersFromTheMeTabShowCompletedO2oOrders() throws Exception {
        login("13800000001");
        MyOrderAty orders = open(MyOrderAty.class, new Intent());
        // With no extras, the O2O tab lists this user's two completed orders.
        assertEquals(2, count(shownList(orders, "O2O收银订单")));
    }
}
