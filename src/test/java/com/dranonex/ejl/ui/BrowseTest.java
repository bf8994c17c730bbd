/*
 * Exercises the browsing screens against the in-process mall server: home tab, flagship store and
 * its credentials, categories, notices, a shop page, the service banner and the web page's
 * card-scan bridge. Each test opens an activity with open and then polls with waitFor, because the
 * data arrives from the server after creation. A click that starts a screen is followed with
 * follow, so screens are chained as a user would move through them. Expected counts come from the
 * server's seeded store, which some tests change first. text and ids read a TextView and the
 * product ids of a search result list.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.SearchResultAdp;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.utils.JavaScriptinterface;
import com.google.gson.Gson;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.mall.MallStore;

/** Job 3: the home tab, categories, flagship stores and notices against the mall stand-in. */
public class BrowseTest extends BrowseSupport {

    @Test
    public void homeTabShowsBannersTilesCategoriesAndProducts() throws Exception {
        final HomeAty home = open(HomeAty.class, new Intent());
        // The product grid reaching 10 items is the only thing waited for; the banner and list
        // checks that follow rely on having loaded by then.
        assertTrue(waitFor(() -> count(home.findViewById(R.id.gridview_shoppingcenter)) == 10));
        ConvenientBanner<?> banner = home.findViewById(R.id.bunner_home_layout);
        // ConvenientBanner keeps its ViewPager as child 0, and the pager adapter's count is the
        // number of banners.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(4, count(home.findViewById(R.id.listview_shoppingcenter)));
        home.findViewById(R.id.tv_home_jrcs).performClick();
        // follow consumes the started intent, so the next click's follow sees only the activity
        // that click started.
        assertEquals(FinanceAty.class, follow(home).getClass());

        home.findViewById(R.id.iv_flag_shop_2).performClick();
        final Activity store = follow(home);
        assertEquals(FlagshipAty.class, store.getClass());
        // The shop name is set only after the shop's data arrives, so it is polled rather than
        // read at once.
        assertTrue(waitFor(() -> "山野食品旗舰店".equals(text(store, R.id.tv_flagship_shop_name))));
        assertEquals(2, count(store.findViewById(R.id.gv_flagship_shoplist)));

        store.findViewById(R.id.tv_home_ppzz).performClick();
        final Activity credentials = follow(store);
        assertTrue(waitFor(() -> text(credentials, R.id.tv_icba_shop_info).contains("浙江省湖州市安吉县竹海路 2 号")));
        assertEquals(1, count(credentials.findViewById(R.id.lv_icba_list)));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Adds products 900 and 901 to shop 8326, so a second page exists: the first load shows
        // 10, and loading more should bring the grid to 12.
        for (int id = 900; id < 902; id++) {
            server.store().products.add(new Gson().fromJson("{\"productId\":" + id + ",\"shopId\":8326,\"title\":\"加售" + id
                    + "\",\"price\":100,\"online\":true,\"image\":\"p" + id + ".jpg\",\"detailImages\":[]}", MallStore.Product.class));
        }
        final HomeAty home = open(HomeAty.class, new Intent());
        final View grid = home.findViewById(R.id.gridview_shoppingcenter);
        assertTrue(waitFor(() -> count(grid) == 10));
        ((SwipeToLoadLayout) home.findViewById(R.id.swipe_load_layout)).setLoadingMore(true);
        assertTrue(waitFor(() -> count(grid) == 12));
    }

    @Test
    public void followOnAFlagshipStoreTogglesOnTheServer() throws Exception {
        login("13800000002");
        final FlagshipAty store = open(FlagshipAty.class, new Intent().putExtra("shopId", 8326L));
        // The button text follows the server's follow state; opening a second activity on the same
        // shop afterwards shows the toggle was stored on the server, not only on screen.
        assertTrue(waitFor(() -> "关注".equals(text(store, R.id.rtv_flagship_shop_follow))));
        store.findViewById(R.id.rtv_flagship_shop_follow).performClick();
        assertTrue(waitFor(() -> "已关注".equals(text(store, R.id.rtv_flagship_shop_follow))));

        final FlagshipAty again = open(FlagshipAty.class, new Intent().putExtra("shopId", 8326L));
        assertTrue(waitFor(() -> "已关注".equals(text(again, R.id.rtv_flagship_shop_follow))));
    }

    @Test
    public void aSignedInUserSharesAFlagshipProduct() throws Exception {
        // Signs in through LoginAty's own form instead of login(), so the session is the one the
        // app itself stores.
        Activity login = open(LoginAty.class, new Intent());
        MeTest.type(login, R.id.edit_user_login_userphone, "13800000001");
        MeTest.type(login, R.id.edit_user_login_password, "123456");
        login.findViewById(R.id.btn_user_login_ok).performClick();
        assertTrue(waitFor(login::isFinishing));
        final FlagshipAty store = open(FlagshipAty.class, new Intent().putExtra("shopId", 8326L));
        final GridView grid = store.findViewById(R.id.gv_flagship_shoplist);
        assertTrue(waitFor(() -> count(grid) == 2));
        // Builds a fresh item view from the adapter and clicks its share icon, which reaches the
        // adapter's listener without laying out the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_item_flagship_shoplist_go_share).performClick();
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // shared reads the text out of the chooser intent; it must end with the link to product
        // 582.
        assertEquals("新品上架，速来围观，让你爽到爆！\nhttp://api.mall.example:8080/comm/productBy?productId=582", shared(store));
    }

    @Test
    public void aCategoryOpensThatCategorysProducts() throws Exception {
        final GoodsBrandAty categories = open(GoodsBrandAty.class, new Intent());
        final GridView grid = categories.findViewById(R.id.gv_good_brand);
        assertTrue(waitFor(() -> count(grid) == 4));
        clickItem(grid, 1);
        final Activity results = follow(categories);
        assertEquals(SearchResultAty.class, results.getClass());
        // Compared as sets, so the order of the results does not matter.
        assertTrue(waitFor(() -> ids(results).equals(new HashSet<>(java.util.Arrays.asList(584L, 585L, 591L)))));
    }

    @Test
    public void aScannedCardIsFilledInOnlyOnThePagesOwnHost() throws Exception {
        XWebViewAty page = open(XWebViewAty.class, new Intent().putExtra("url", "http://app.example:8080/comm/user_agreement"));
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.webView);
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        // The page registers a bridge object under the name "android"; scan starts the card
        // scanner and waits for its result.
        JavaScriptinterface bridge = (JavaScriptinterface) shadowOf(inner).getJavascriptInterface("android");
        Intent card = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 12, 2031, "123", null, null));
        bridge.scan();
        // Returns a made-up scan result as if the scanner had finished.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, card);
        // On the page's own host the card is pushed into the page as a javascript: URL carrying
        // number, month.year and CVV.
        assertEquals("javascript:fillInfo('4111111111111111','12.2031','123')", shadowOf(inner).getLastLoadedUrl());

        // After moving to another host the same scan must load nothing, so the last loaded URL
        // stays the navigated one.
        web.loadUrl("http://elsewhere.example/");
        bridge.scan();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, card);
        assertEquals("http://elsewhere.example/", shadowOf(inner).getLastLoadedUrl());
    }

    @Test
    public void aNoticeOpensItsPage() throws Exception {
        login("13800000001");
        final SystemAdAty notices = open(SystemAdAty.class, new Intent());
        final RecyclerView list = notices.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> count(list) == 2));
        // RecyclerView creates view holders only after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(XWebViewAty.class.getName(), page.getComponent().getClassName());
        // Only the path and query are checked, so the host in the URL does not matter.
        assertTrue(page.getStringExtra("url").endsWith("/comm/readUserBulletin?bulletinId=1"));
    }

    @Test
    public void noticesPastTheLastPageStayAndAFailedCallIsToldToTheUser() throws Exception {
        login("13800000001");
        final SystemAdAty notices = open(SystemAdAty.class, new Intent());
        final RecyclerView list = notices.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> count(list) == 2));
        final SwipeToLoadLayout swipe = notices.findViewById(R.id.swipe_load_layout);
        swipe.setLoadingMore(true);
        // Loading more past the last page ends the loading state and keeps the same 2 notices.
        assertTrue(waitFor(() -> !swipe.isLoadingMore()));
        assertEquals(2, count(list));

        // With the server stopped the refresh fails; the list keeps its old rows and the user is
        // shown the error toast.
        server.stop();
        swipe.setRefreshing(true);
        assertTrue(waitFor(() -> "服务器偷懒了，请联系客服".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, count(list));
    }

    @Test
    public void aShopsGoodsOpenTheirDetailInThatShop() throws Exception {
        login("13800000001");
        // Here shopId is passed as a string, unlike the long given to FlagshipAty.
        final FactoryShoppAty shop = open(FactoryShoppAty.class, new Intent().putExtra("shopId", "9002").putExtra("title", "李四"));
        final GridView previous = shop.findViewById(R.id.gridViewForScrollView3);
        assertTrue(waitFor(() -> count(previous) == 2));
        assertEquals(1, count(shop.findViewById(R.id.gridViewForScrollView2)));
        // performClick on the view runs the click listener set on that view, not the grid's
        // item-click listener.
        previous.getAdapter().getView(0, null, previous).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        // The detail intent carries the shop as the long 9002, converted from the string extra.
        assertEquals(9002L, detail.getLongExtra("shopId", 0));
    }

    @Test
    public void theServicePageShowsItsAdvertisements() throws Exception {
        final ServiceAty service = open(ServiceAty.class, new Intent());
        final ConvenientBanner<?> banner = service.findViewById(R.id.bunner_service_layout);
        // The pager gets its adapter only once the advertisements arrive, so the wait checks for a
        // non-null adapter before counting.
        assertTrue(waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null));
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void anUnknownStoreShowsTheServersMessage() throws Exception {
        // Shop 1 is not in the store, and the server's error message is shown as a toast.
        open(FlagshipAty.class, new Intent().putExtra("shopId", 1L));
        assertTrue(waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the products from SearchResultAdp's data list rather than from item views, so no
     * layout is needed.
     */
    static Set<Long> ids(Activity results) {
        RecyclerView rv = results.findViewById(R.id.gv_search_result_list);
        Set<Long> out = new HashSet<>();
        for (Object p : ((SearchResultAdp) rv.getAdapter()).getDataList()) {
            out.add(((ProductInfo) p).getProductId());
        }
        return out;
    }
}
