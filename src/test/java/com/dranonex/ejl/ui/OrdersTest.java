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

/** Job 7: shop orders by status as buyer or seller, and the actions that move an order on. */
public class OrdersTest extends BrowseSupport {

    @After
    public void buyerAgain() {
        MicroOrderFrag.userRole = 1;
    }

    private int status(int orderId) {
        return server.store().order(orderId).status;
    }

    /** The shop-order list of the tab MyOrderAty shows, once it has loaded. */
    private static RecyclerView shownList(MyOrderAty aty) throws Exception {
        Fragment micro = aty.getSupportFragmentManager().findFragmentByTag("店铺订单");
        final ViewPager pager = (ViewPager) micro.getView().findViewById(R.id.vpager_frag_micro_o2o_content);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.getView() != null && count(page.getView().findViewById(R.id.lv_system_add)) > 0;
            }
        });
        return (RecyclerView) page.getView().findViewById(R.id.lv_system_add);
    }

    private static boolean lists(RecyclerView list, int orderId) {
        for (MShopOrderBean o : ((MicroShopOrderAdapter) list.getAdapter()).getDataList()) {
            if (o.getOrderId() == orderId) return true;
        }
        return false;
    }

    @Test
    public void sellerDeliversPaidOrderAndItMovesToAwaitingReceipt() throws Exception {
        login("13800000001");
        MicroOrderFrag.userRole = 2;
        final OrderOperaAty opera = open(OrderOperaAty.class, new Intent().putExtra("type", 1).putExtra("orderId", 5009));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return opera.isFinishing();
            }
        }));
        assertEquals(3, status(5009));
        MyOrderAty orders = (MyOrderAty) follow(opera);
        RecyclerView list = shownList(orders);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vpager_frag_micro_o2o_content)).getCurrentItem());
        assertTrue(lists(list, 5009));
    }
}
