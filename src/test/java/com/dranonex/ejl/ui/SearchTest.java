/*
 * Exercises product search through Robolectric against the test server's catalogue. SearchAty
 * covers typed words, saved history and clearing it, and hot words. SearchResultAty covers the
 * recommended mode, the four sort tabs, and searching again from the results screen. Results are
 * read from the adapter's own data list through products(), and ordered() judges a full ten-item
 * page as sorted by price or by commission. Several tests wait for a load to finish before
 * clicking, so the click acts on loaded data.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.SearchResultAdp;
import com.dranonex.ejl.bean.ProductInfo;
import com.dranonex.ejl.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Job 4: hot words, history, keyword results and their sort tabs against the mall stand-in. */
public class SearchTest extends BrowseSupport {

    @Test
    public void aTypedWordShowsItsMatchesAndIsKeptInHistory() throws Exception {
        SearchAty search = open(SearchAty.class, new Intent());
        ((EditText) search.findViewById(R.id.edit_shop_search_name)).setText("龙井");
        // The search button saves the word to history and starts the results screen, which lists
        // only product 585.
        search.findViewById(R.id.btn_shop_search_search).performClick();
        final Activity results = follow(search);
        assertTrue(waitFor(() -> BrowseTest.ids(results).equals(Collections.singleton(585L))));
        // A new SearchAty reads the saved history again, and it now holds the one typed word.
        SearchAty again = open(SearchAty.class, new Intent());
        ListView history = again.findViewById(R.id.lv_shop_search_history);
        assertEquals(1, count(history));
        assertEquals("龙井", history.getAdapter().getItem(0));
    }

    @Test
    public void clearingHistoryAfterConfirmingEmptiesTheStore() throws Exception {
        // History is seeded directly in preferences, so there is something to clear.
        UserUtils.saveSearchHistory(RuntimeEnvironment.getApplication(), "坚果");
        final SearchAty search = open(SearchAty.class, new Intent());
        // Waiting for the five hot words makes sure the first load is done before the clear button
        // is used.
        assertTrue(waitFor(() -> count(search.findViewById(R.id.grid_shop_search_zdm)) == 5));
        search.findViewById(R.id.btn_shop_search_history_clean).performClick();
        // DialogUtils.showDialog puts its ok text ("确定") on the negative button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clearing removes the stored history entirely, so reading it back gives null rather than
        // an empty value.
        assertTrue(waitFor(() -> UserUtils.getSearchHistory(RuntimeEnvironment.getApplication()) == null));
        assertEquals(0, count(search.findViewById(R.id.lv_shop_search_history)));
    }

    @Test
    public void theRecommendedModeListsTheUpgradeGoods() throws Exception {
        login("13800000001");
        // Recommended mode lists two products, with 586 second.
        SearchResultAty results = open(SearchResultAty.class, new Intent().putExtra("isTuijian", true).putExtra("title", "推荐"));
        final List<ProductInfo> shown = products(results);
        assertTrue(waitFor(() -> shown.size() == 2));
        assertEquals(586L, shown.get(1).getProductId());
    }

    @Test
    public void aHotWordShowsItsMatches() throws Exception {
        final SearchAty search = open(SearchAty.class, new Intent());
        final GridView hot = search.findViewById(R.id.grid_shop_search_zdm);
        assertTrue(waitFor(() -> count(hot) == 5));
        // Tapping the first hot word opens results for that word, which match only product 582.
        clickItem(hot, 0);
        final Activity results = follow(search);
        assertTrue(waitFor(() -> BrowseTest.ids(results).equals(Collections.singleton(582L))));
    }

    @Test
    public void eachSortTabOrdersTheResultsAsItsNameSays() throws Exception {
        // Category 0 with this title loads a first page of ten products.
        SearchResultAty results = open(SearchResultAty.class, new Intent().putExtra("title", "全部").putExtra("categoryId", 0));
        final List<ProductInfo> shown = products(results);
        assertTrue(waitFor(() -> shown.size() == 10));

        results.findViewById(R.id.rb_search_result_price).performClick();
        assertTrue(waitFor(() -> ordered(shown, "price")));
        // A one-element array serves as a counter the anonymous observer can change, since a
        // captured local cannot be reassigned.
        final int[] reloads = {0};
        ((RecyclerView) results.findViewById(R.id.gv_search_result_list)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Pressing search again reloads the list. The observer proves a reload happened, and the
        // price order has to survive it.
        results.findViewById(R.id.btn_search_view_ok).performClick();
        assertTrue(waitFor(() -> reloads[0] > 0));
        assertTrue(ordered(shown, "price"));
        results.findViewById(R.id.rb_search_result_money).performClick();
        assertTrue(waitFor(() -> ordered(shown, "commission")));
        results.findViewById(R.id.rb_search_result_sellnum).performClick();
        // Sorting by sales puts 588 first, and sorting by date puts 582 first. Size 10 is checked
        // too, so a half-filled list does not pass.
        assertTrue(waitFor(() -> shown.size() == 10 && shown.get(0).getProductId() == 588L));
        results.findViewById(R.id.rb_search_result_lastdate).performClick();
        assertTrue(waitFor(() -> shown.size() == 10 && shown.get(0).getProductId() == 582L));
    }

    @Test
    public void searchingAgainWithNoMatchEmptiesTheList() throws Exception {
        SearchResultAty results = open(SearchResultAty.class, new Intent().putExtra("title", "搜索结果").putExtra("keyWords", "衬衫"));
        final List<ProductInfo> shown = products(results);
        // shown is the adapter's own list and is read again in each wait. These waits only succeed
        // if the adapter refills that list rather than replacing it.
        assertTrue(waitFor(() -> shown.size() == 1));
        ((EditText) results.findViewById(R.id.edit_search_view_txt)).setText("没有这件");
        results.findViewById(R.id.btn_search_view_ok).performClick();
        assertTrue(waitFor(() -> shown.isEmpty()));
    }

    @SuppressWarnings("unchecked")
    private static List<ProductInfo> products(Activity results) {
        RecyclerView rv = results.findViewById(R.id.gv_search_result_list);
        // The adapter's data list is recast through List<?>, so its items are seen as ProductInfo.
        return (List<ProductInfo>) (List<?>) ((SearchResultAdp) rv.getAdapter()).getDataList();
    }

    /** price: lowest paid price first; commission: highest first. */
    private static boolean ordered(List<ProductInfo> list, String by) {
        // Anything other than a full page of ten counts as not ordered, so a list that is still
        // loading is never judged sorted.
        if (list.size() != 10) {
            return false;
        }
        for (int i = 1; i < list.size(); i++) {
            // Any value of by other than "price" checks commission. Price must not go down from
            // one item to the next, and commission must not go up.
            boolean ok = by.equals("price") ? list.get(i - 1).getDiscountPrice() <= list.get(i).getDiscountPrice()
                    : list.get(i - 1).getCommission() >= list.get(i).getCommission();
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
