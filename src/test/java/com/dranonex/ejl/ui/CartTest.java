/*
 * Drives product detail, the attribute chooser, the cart tab of HomeAty and favourites through the
 * screens, and checks the results in the server's store through cart() and user(). Items are added
 * either as a user would, with openChooser and choose, or by writing cart rows straight into the
 * store so a test starts from a known cart. Every action is a server call, so each step waits with
 * waitFor for the store or an adapter to change before the next step. child builds a cart row view
 * straight from the expandable list's adapter, so row buttons can be clicked without laying out
 * the list.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.FavoritesBean;
import com.dranonex.ejl.widget.SingleChoiceItemsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.mall.MallStore;

/** Job 5: product detail, the attribute dialog, the cart tab and favourites against the mall stand-in. */
public class CartTest extends CartSupport {

    @Test
    public void productsWithOneAndTwoAttributesGoIntoTheCartTabWithTheirTotal() throws Exception {
        login(PHONE);
        // Product 583 has one attribute row, so only value 1 of the first row is picked and -1
        // leaves the second row alone.
        choose(openChooser(583, 8326, false), 1, -1);
        assertTrue(waitFor(() -> cart().size() == 1));
        choose(openChooser(582, 8326, false), 0, 1);
        assertTrue(waitFor(() -> cart().size() == 2));
        // The first cart row carries only attr1Id; the second carries both attribute ids.
        assertEquals(Long.valueOf(5832), cart().get(0).attr1Id);
        assertEquals(Arrays.asList(5821L, 5824L), Arrays.asList(cart().get(1).attr1Id, cart().get(1).attr2Id));

        // The "tab" extra of 2 opens HomeAty on the cart tab.
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 2));
        final ExpandableListView list = home.findViewById(R.id.lv_shop_car_list);
        // Both products belong to shop 8326, so they form one group with two children.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // A one-attribute item still ends its spec label with a comma, and the assertion pins that
        // format.
        assertEquals("尺码:42,", text(child(list, 0, 0).findViewById(R.id.tv_item_item_shop_car_spec)));
        assertEquals("颜色:月白,尺码:L", text(child(list, 0, 1).findViewById(R.id.tv_item_item_shop_car_spec)));
        home.findViewById(R.id.cbox_shop_car_check_all).performClick();
        // Check-all selects every row, so the total covers both items.
        assertEquals("合计：458.00元", text(home, R.id.tv_shop_car_money));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCartTabChangesAQuantityDeletesAnItemAndMovesOneToFavourites() throws Exception {
        login(PHONE);
        // Seeds three rows directly: itemId reuses the product id so each row is distinct, and
        // shopId is taken from the product so the tab can group rows by shop.
        for (long product : new long[]{584, 585, 588}) {
            MallStore.CartItem c = new MallStore.CartItem();
            c.itemId = (int) product;
            c.userId = user().id;
            c.productId = product;
            c.shopId = server.store().product(product).shopId;
            c.count = 1;
            server.store().cart.add(c);
        }
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 2));
        final ExpandableListView list = home.findViewById(R.id.lv_shop_car_list);
        // Two groups: 584 and 585 share the first shop and 588 is in the second, as the later
        // steps on each group show.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        // The move-to-favourites button stays hidden until edit mode is turned on.
        assertEquals(View.GONE, home.findViewById(R.id.btn_shop_car_join).getVisibility());
        home.findViewById(R.id.tv_shop_car_edit).performClick();

        child(list, 0, 0).findViewById(R.id.btn_item_item_shop_car_num_add).performClick();
        // The plus button sends the new quantity to the server at once, which the store's count of
        // 2 shows.
        assertTrue(waitFor(() -> cart().get(0).count == 2));

        child(list, 0, 1).findViewById(R.id.tv_item_item_shop_car_del).performClick();
        // Deleting asks for confirmation first, and confirmDialog taps the dialog's confirm
        // button.
        confirmDialog();
        assertTrue(waitFor(() -> cart().size() == 2 && list.getExpandableListAdapter().getChildrenCount(0) == 1));
        assertEquals(584, cart().get(0).productId);

        // Tapping the spec label reopens the chooser for that row, and picking value 1 there
        // changes the stored row's attr1Id to 5882.
        child(list, 1, 0).findViewById(R.id.tv_item_item_shop_car_guige).performClick();
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        final Activity chooser = follow(home);
        assertTrue(waitFor(() -> text(chooser, R.id.att1_name).length() > 0));
        choose(chooser, 1, -1);
        assertTrue(waitFor(() -> Long.valueOf(5882).equals(cart().get(1).attr1Id)));

        // Only this row is checked, so moving to favourites takes just product 588 out of the
        // cart.
        child(list, 1, 0).findViewById(R.id.cbox_item_item_shop_car).performClick();
        home.findViewById(R.id.btn_shop_car_join).performClick();
        assertTrue(waitFor(() -> cart().size() == 1));
        assertTrue(user().favorites.contains(588L));

        final MyFavoritesAty favorites = open(MyFavoritesAty.class, new Intent());
        final ListView groups = favorites.findViewById(R.id.lv_my_favorites_list);
        assertTrue(waitFor(() -> groups.getAdapter().getCount() == 1));
        // Each item of the favourites adapter is a list of FavoriteItem, and the first entry of
        // the only group is checked by name.
        assertEquals("快充移动电源 20000mAh", ((List<? extends FavoritesBean.FavoriteItem>) groups.getAdapter().getItem(0)).get(0).getName());
    }

    @Test
    public void favouriteAndUnfavouriteFromTheDetailPage() throws Exception {
        login(PHONE);
        final ProductDetailAty detail = open(ProductDetailAty.class, new Intent().putExtra("productId", 590L));
        assertTrue(waitFor(() -> text(detail, R.id.iv_shop_product_title).length() > 0));
        assertEquals("收藏", text(detail, R.id.lv_botton_collect));
        detail.findViewById(R.id.lv_botton_collect).performClick();
        assertTrue(waitFor(() -> "已收藏".equals(text(detail, R.id.lv_botton_collect))));
        assertTrue(user().favorites.contains(590L));

        detail.findViewById(R.id.lv_botton_collect).performClick();
        // Removing a favourite needs a confirmation, while adding one did not.
        confirmDialog();
        assertTrue(waitFor(() -> "收藏".equals(text(detail, R.id.lv_botton_collect))));
        assertFalse(user().favorites.contains(590L));
    }

    @Test
    public void aQuantityAboveTheStockIsRefused() throws Exception {
        login(PHONE);
        ChoseProductDetailAty chooser = openChooser(583, 8326, false);
        ((SingleChoiceItemsView) chooser.findViewById(R.id.fa_items)).getItemView(1).performClick();
        // The quantity starts at 1, so five taps reach 6 and the sixth, which would make 7, is
        // refused with the stock message; this value's stock is therefore 6.
        for (int i = 0; i < 6; i++) {
            chooser.findViewById(R.id.iv_jia).performClick();
        }
        assertEquals("6", text(chooser, R.id.num));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    /** Choosing a value with less stock than the quantity lowers the quantity to that stock. */
    @Test
    public void quantityFollowsTheStockOfTheChosenValue() throws Exception {
        login(PHONE);
        ChoseProductDetailAty chooser = openChooser(582, 8326, true);
        ((SingleChoiceItemsView) chooser.findViewById(R.id.fa_items)).getItemView(0).performClick(); // 月白, 35
        // From 1, nineteen taps give 20, within the first value's stock.
        for (int i = 0; i < 19; i++) {
            chooser.findViewById(R.id.iv_jia).performClick();
        }
        assertEquals("20", text(chooser, R.id.num));
        ((SingleChoiceItemsView) chooser.findViewById(R.id.chid_items)).getItemView(1).performClick(); // L, 15
        // The quantity is lowered to the new stock, not reset: 20 becomes 15 here, then 15 becomes
        // 8 after the next choice.
        assertEquals("15", text(chooser, R.id.num));
        ((SingleChoiceItemsView) chooser.findViewById(R.id.fa_items)).getItemView(1).performClick(); // 黛青, 8
        assertEquals("8", text(chooser, R.id.num));
    }

    /**
     * Asks the adapter for a new child view with no view to reuse, so after the data changes the
     * row must be fetched again to see the new state.
     */
    private static View child(ExpandableListView list, int group, int index) {
        return list.getExpandableListAdapter().getChildView(group, index, false, null, list);
    }
}
