/*
 * Drives the older wallet screens through Robolectric and checks their display against the test
 * server's store. These are the wallet total and income breakdown, the fee list, adding a
 * settlement card, making a card the default and deleting one, an empty card list, and bill tabs
 * with a filter. pick() answers list dialogs, tapCard() forces the card RecyclerView to lay out so
 * a row can be clicked, and card() finds a stored card by its number. The card test keeps
 * references to the server's card list and card objects, and reads them again after later
 * requests.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dranonex.ejl.AppHost;
import com.dranonex.ejl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.mall.MallStore;

/** Job 15, the older wallet screens: wallet total, bills with tabs and filter, settlement cards. */
public class OldWalletTest extends BrowseSupport {

    /**
     * Waits until the latest dialog is an AlertDialog that is actually showing, so a click does
     * not land on a dialog that was dismissed earlier. It then clicks list position item, passing
     * it as the id as well.
     */
    static void pick(int item) throws Exception {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Taps card {@code i} of the card list and opens the sheet it asks for. */
    static Activity tapCard(Activity cards, int i) throws Exception {
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.card_recycleview);
        // Without a layout pass, the RecyclerView has no view holders. The list is measured at
        // exactly 480 px wide and at most 2000 px tall, then laid out, so rows that fit into 2000
        // px get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return follow(cards);
    }

    /**
     * A linear search by card number. It returns null when no card matches, which the deletion
     * check relies on.
     */
    static MallStore.Card card(List<MallStore.Card> cards, String bankcard) {
        for (MallStore.Card c : cards) {
            if (c.bankcard.equals(bankcard)) return c;
        }
        return null;
    }

    @Test
    public void walletShowsTotalWalletsAndFees() throws Exception {
        login("13800000001");
        final Activity wallet = open(MyWalletAty.class, new Intent());
        assertTrue(waitFor(() -> count(wallet.findViewById(R.id.recy_income)) == 3));
        // The total is the sum of the three incomes: 15.00 + 480.00 + 11.13 = 506.13.
        assertEquals("506.13", MeTest.text(wallet, R.id.tv_money));
        // texts() flattens the rows into label and amount pairs, in list order.
        assertEquals("[店铺收益, 15.00, O2O 收益, 480.00, 分润收益, 11.13]", AppHost.texts(wallet.findViewById(R.id.recy_income)).toString());
        wallet.findViewById(R.id.tv_shoukuan_feilv).performClick();
        final Activity fees = follow(wallet);
        assertTrue(waitFor(() -> count(fees.findViewById(R.id.fees_recycleview)) == 2));
        // The first fee row shows the settlement name, the rate and when the money arrives.
        assertEquals("[T+1 结算, 0.38%, 下一个工作日到账]", IncomeTest.row((ListView) fees.findViewById(R.id.fees_recycleview), 0).toString());
    }

    @Test
    public void cardIsAddedMadeDefaultAndAnotherDeleted() throws Exception {
        login("13800000001");
        final Activity cards = open(CardManagementAty.class, new Intent());
        // This user starts with two cards, so the added card later appears at position 2.
        assertTrue(waitFor(() -> count(cards.findViewById(R.id.card_recycleview)) == 2));

        cards.findViewById(R.id.tv_add_bank).performClick();
        final Activity add = follow(cards);
        add.findViewById(R.id.tv_add_bank_card_bank_jiesuan).performClick();
        // The first pick selects the second bank in the list. The pick below takes the first
        // branch offered for that bank and area.
        pick(1);
        assertEquals("中国农业银行", MeTest.text(add, R.id.tv_add_bank_card_bank_jiesuan));
        MeTest.type(add, R.id.edit_add_bank_card_num, "6228480000000000011");
        MeTest.type(add, R.id.tv_add_bank_card_branch_area, "浙江省,杭州市,滨江区");
        add.findViewById(R.id.tv_add_bank_card_branch_name).performClick();
        pick(0);
        add.findViewById(R.id.bt_tijiao).performClick();
        assertTrue(waitFor(add::isFinishing));
        // This is the store's own list. The later default and deletion checks read it and the
        // added card without fetching again, so they only pass if the store changes these same
        // objects.
        final List<MallStore.Card> held = server.store().userByPhone("13800000001").cards;
        MallStore.Card added = card(held, "6228480000000000011");
        // The branch name and id come from the branch entry picked above, not from the typed area
        // text.
        assertEquals("中国农业银行杭州滨江支行", added.branch);
        assertEquals("10301", added.branchId);

        ((CardManagementAty) cards).loadCardList();
        // The screen does not refresh by itself after the add screen closes, so loadCardList() is
        // called directly. The new card then shows as the third row.
        assertTrue(waitFor(() -> count(cards.findViewById(R.id.card_recycleview)) == 3));
        final Activity sheet = tapCard(cards, 2);
        assertEquals("中国农业银行", MeTest.text(sheet, R.id.tv_dailog_bank_name));
        sheet.findViewById(R.id.tv_the_default).performClick();
        assertTrue(waitFor(sheet::isFinishing));
        // The default request has to set the flag on the same card object that was captured
        // earlier.
        assertTrue(added.isDefault);

        ((CardManagementAty) cards).loadCardList();
        // findViewById returns the first matching row view, so this waits until the new default
        // card is listed first.
        assertTrue(waitFor(() -> "6228480000000000011".equals(MeTest.text(cards, R.id.tv_item_card_number))));
        // With the default card moved to the top, position 2 now holds the card ending in 0002.
        // That is the card this sheet deletes.
        final Activity delete = tapCard(cards, 2);
        assertEquals("6225880000000000002", MeTest.text(delete, R.id.tv_dailog_bank_numb));
        delete.findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(delete::isFinishing));
        assertEquals(null, card(held, "6225880000000000002"));
        // Three cards minus the deleted one leaves two.
        assertEquals(2, held.size());
    }

    @Test
    public void userWithoutCardsSeesAnEmptyList() throws Exception {
        login("13800000003");
        final Activity cards = open(CardManagementAty.class, new Intent());
        // Both conditions are polled together. The list has to be empty with no toast shown at
        // all, so an empty list is not treated as an error.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() == null && count(cards.findViewById(R.id.card_recycleview)) == 0));
    }

    @Test
    public void billTabsAndFilter() throws Exception {
        login("13800000001");
        final Activity bills = open(MyBillAty.class, new Intent());
        View tab1 = IncomeTest.page(bills, R.id.vpager_system_ad_content, 0);
        final RecyclerView list = (RecyclerView) tab1.findViewById(R.id.swipe_target);
        // The first tab lists all three bills. After the filter, picking list position 2 narrows
        // it to one.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));

        bills.findViewById(R.id.tv_shanxuan).performClick();
        pick(2); // 微信
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));

        View tab3 = IncomeTest.page(bills, R.id.vpager_system_ad_content, 2);
        final RecyclerView settled = (RecyclerView) tab3.findViewById(R.id.swipe_target);
        // The third tab holds a single settled bill. Here the filter is hidden, and clicking it
        // anyway (performClick still fires on a GONE view) gives a refusal toast.
        assertTrue(waitFor(() -> settled.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, bills.findViewById(R.id.tv_shanxuan).getVisibility());
        bills.findViewById(R.id.tv_shanxuan).performClick();
        assertEquals("结算不支持筛选", ShadowToast.getTextOfLatestToast());
    }
}
