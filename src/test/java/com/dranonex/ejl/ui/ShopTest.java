/*
 * Tests the shop tab of HomeAty and the shop's management screens end to end, through the
 * inherited helpers login, open, waitFor, count, shared and follow. Each check looks at the screen
 * and also at the mall server's in-memory store. The private lookups read server.store() directly,
 * so a test can prove that a click changed the server's data and not only the list. Every test
 * signs in first, because the screens load the signed-in user's shop. The last test uses an
 * account that has no shop.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.ProductInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.mall.MallStore;

/** Job 11: the shop tab and the shop's management screens against the mall stand-in. */
public class ShopTest extends BrowseSupport {

    /**
     * Scans the store's shops in a straight line by id. It returns null when no shop matches, so
     * goods(), which chains on the result, would throw NullPointerException for an unknown shop
     * id.
     */
    private MallStore.Shop shop(long id) {
        for (MallStore.Shop sh : server.store().shops) {
            if (sh.shopId == id) return sh;
        }
        return null;
    }

    /**
     * Finds one product in a shop's goods list. A null result means the product is not in that
     * shop, and the delete test asserts exactly that.
     */
    private MallStore.Goods goods(long shopId, long productId) {
        for (MallStore.Goods g : shop(shopId).goods) {
            if (g.productId == productId) return g;
        }
        return null;
    }

    /**
     * Returns the adapter position of the first row whose ProductInfo title equals the given
     * title, or -1 if none does. It casts every item to ProductInfo, so it only suits adapters of
     * that type. The tests call it again after each reload instead of keeping an old position.
     */
    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((ProductInfo) list.getAdapter().getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    /**
     * Searches the view tree depth first and checks each node before its children. It returns the
     * first view of the requested class, or null. The tests use it to reach the TimePicker inside
     * the dialog's decor view, which they have no id for.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Compares against the latest toast only. If another toast appears afterwards, the earlier one
     * no longer matches.
     */
    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopTabShowsMyShopAndItsGoodsAndSharesAProduct() throws Exception {
        login("13800000001");
        // The "tab" extra of 1 opens the shop tab. The waits then expect the seeded shop name and
        // four goods rows.
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 1));
        assertTrue(waitFor(() -> "张三的小店".equals(MeTest.text(home, R.id.tv_shopname_mymicroshop))));
        final ListView list = home.findViewById(R.id.listview_mymicroshop);
        assertTrue(waitFor(() -> count(list) == 4));
        // The no-shop hint stays hidden because this account owns a shop.
        assertEquals(View.GONE, home.findViewById(R.id.tv_shop_hint).getVisibility());

        // getView builds a fresh row for position 0 and clicks its share button. The shared text
        // must start with the fixed message followed by the product page address that ends in
        // productId=.
        list.getAdapter().getView(0, null, list).findViewById(R.id.lv_item_share).performClick();
        assertTrue(waitFor(() -> toast("分享成功")));
        assertTrue(shared(home).startsWith("新品上架，速来围观，让你爽到爆！\nhttp://app.microshop.example:8080/comm/productBy?productId="));

        // The product-management entry passes the shop id to the next screen as the string "9001".
        home.findViewById(R.id.lv_shop_pro).performClick();
        assertEquals("9001", shadowOf(home).getNextStartedActivity().getStringExtra("shopId"));
        home.findViewById(R.id.iv_shopicon_mymicroshop).performClick();
        final Activity asCustomer = follow(home);
        assertTrue(waitFor(() -> MeTest.text(asCustomer, R.id.shop_name).endsWith("张三的小店")));
    }

    @Test
    public void goodsPickedFromThePersonalMarketAreListedThenTakenDownAndDeleted() throws Exception {
        login("13800000001");
        final IndividualMarketAty market = open(IndividualMarketAty.class, new Intent());
        final ListView shops = market.findViewById(R.id.shop_listview_individualmarket);
        assertTrue(waitFor(() -> count(shops) == 1));
        View row = shops.getAdapter().getView(0, null, shops);
        assertEquals("自制桂花糖藕粉", ((TextView) row.findViewById(R.id.item_iv_left_name)).getText().toString());
        row.findViewById(R.id.rl_left).performClick();
        final Activity detail = follow(market);
        // The detail screen opened from the market row must show the same product title.
        assertTrue(waitFor(() -> "自制桂花糖藕粉".equals(MeTest.text(detail, R.id.iv_shop_product_title))));
        detail.findViewById(R.id.lv_botton_up).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        // After confirming the listing, product 591 must exist in shop 9001 and be selling.
        assertTrue(waitFor(() -> goods(9001, 591) != null && goods(9001, 591).selling));

        final MyGoodsAty mine = open(MyGoodsAty.class, new Intent().putExtra("shopId", "9001"));
        final ListView list = mine.findViewById(R.id.lv_mymicroshop_mygoods_list);
        assertTrue(waitFor(() -> indexOf(list, "自制桂花糖藕粉") >= 0));
        // Manager mode shows the row checkboxes. Only the checked product is taken down: 591 stops
        // selling while 582 keeps selling.
        mine.findViewById(R.id.tv_mymicroshop_mygoods_manager).performClick();
        list.getAdapter().getView(indexOf(list, "自制桂花糖藕粉"), null, list)
                .findViewById(R.id.cbox_item_list_mymicroshop_myshop).performClick();
        mine.findViewById(R.id.rlbtn_mymicroshop_mygoods_undercarriage).performClick();
        assertTrue(waitFor(() -> !goods(9001, 591).selling));
        assertTrue(goods(9001, 582).selling);

        // The list reloads after the take-down: the item comes back unchecked.
        assertTrue(waitFor(() -> toast("下架成功") && count(list) == 5
                && !((ProductInfo) list.getAdapter().getItem(indexOf(list, "自制桂花糖藕粉"))).isChecked()));
        // The reload left the row unchecked, so it is checked again before deleting. The list then
        // drops from 5 rows to 4, and the server removes the goods entirely.
        list.getAdapter().getView(indexOf(list, "自制桂花糖藕粉"), null, list)
                .findViewById(R.id.cbox_item_list_mymicroshop_myshop).performClick();
        mine.findViewById(R.id.rlbtn_mymicroshop_mygoods_delete).performClick();
        assertTrue(waitFor(() -> count(list) == 4 && indexOf(list, "自制桂花糖藕粉") < 0));
        assertEquals(null, goods(9001, 591));
    }

    @Test
    public void settingsAreSavedAndReadBackAndANameChangeKeepsTheClosingTime() throws Exception {
        login("13800000001");
        final MyMicroSettingAty setting = open(MyMicroSettingAty.class, new Intent());
        assertTrue(waitFor(() -> "张三的小店".equals(MeTest.text(setting, R.id.ed_microsetting_name))));
        // The closing time shows as 22 hours 0 minutes, and the server holds closeminute 79200,
        // which is 22 × 3600. That is the same unit as the later 21 × 3600 + 30 × 60 = 77400.
        assertEquals("22小时0分", MeTest.text(setting, R.id.tv_time));

        // Saving only a new name must leave closeminute at 79200.
        MeTest.type(setting, R.id.ed_microsetting_name, "张三的新店");
        setting.findViewById(R.id.text_microsetting_right).performClick();
        assertTrue(waitFor(() -> "张三的新店".equals(shop(9001).name)));
        assertEquals(79200, shop(9001).closeminute);

        final MyMicroSettingAty again = open(MyMicroSettingAty.class, new Intent());
        assertTrue(waitFor(() -> "张三的新店".equals(MeTest.text(again, R.id.ed_microsetting_name))));
        again.findViewById(R.id.rl_set_order).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker dialog has no id for its TimePicker, so find() locates it in the decor view.
        // The time is set to 21:30.
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(21);
        time.setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's queued work run before the save click reads the
        // chosen time.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.text_microsetting_right).performClick();
        // The saved value is 77400, and the name from the earlier save is kept.
        assertTrue(waitFor(() -> shop(9001).closeminute == 21 * 3600 + 30 * 60));
        assertEquals("张三的新店", shop(9001).name);
    }

    @Test
    public void aUserWithoutAShopSeesTheHint() throws Exception {
        login("13800000004");
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 1));
        // This account has no shop, so the tab shows a toast and the visible hint. Clicking
        // product management shows a second, differently worded toast instead of opening a screen.
        assertTrue(waitFor(() -> toast("您还没有店铺，购物满168元将自动开启")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_shop_hint).getVisibility());
        home.findViewById(R.id.lv_shop_pro).performClick();
        assertTrue(toast("您还未开通店铺，购物满168元后将自动开启"));
    }
}
