/*
 * Tests under Robolectric the income screens against the mall store stub: accounts, settling to
 * the bank card, bills, profit contributors and branch shops. Small static helpers open a screen
 * and wait until its data is in; row reads a list row's texts and page brings a pager page into
 * being. settle types an amount, taps settle and confirms the fee dialog. Tests then reopen
 * income() or the bill pages to read back what the server now holds.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.dranonex.ejl.AppHost;
import com.dranonex.ejl.R;
import com.dranonex.ejl.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stub.mall.MallStore;

/** Job 10: income accounts, settling an account to the bank card, bills, profit contributors and branch shops. */
public class IncomeTest extends BrowseSupport {

    /** The texts of row {@code i} of the list. */
    static List<String> row(ListView list, int i) {
        // Asks the adapter for row i with no view to reuse, then gathers every text in the row
        // with AppHost.texts.
        return AppHost.texts(list.getAdapter().getView(i, null, list));
    }

    /** The root view of page {@code i} of the activity's pager, once it is made. */
    static View page(Activity a, int pagerId, int i) throws Exception {
        final ViewPager pager = (ViewPager) a.findViewById(pagerId);
        // Selecting the page first lets the pager create that fragment; the wait then lasts until
        // its view exists.
        pager.setCurrentItem(i);
        final FragmentPagerAdapter adp = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(waitFor(() -> adp.getItem(i).getView() != null));
        return adp.getItem(i).getView();
    }

    static MyInComeAty income() throws Exception {
        final MyInComeAty income = open(MyInComeAty.class, new Intent());
        // Three account rows are the sign that the income screen has loaded; it is reused after a
        // settlement to read the new balance.
        assertTrue(waitFor(() -> count(income.findViewById(R.id.lv_my_income_list)) == 3));
        return income;
    }

    /** Opens ApplyJsAty for the O2O account, as MyIncomeListAdp does, once its data is in. */
    static Activity apply() throws Exception {
        final Activity a = open(ApplyJsAty.class, new Intent().putExtra("accountId", 2L));
        // The total ends in "元" only once the account data has arrived.
        assertTrue(waitFor(() -> MeTest.text(a, R.id.tv_myincome_apply_total).endsWith("元")));
        return a;
    }

    /** Types the amount, taps settle and confirms the fee dialog. */
    static void settle(Activity a, String yuan) {
        MeTest.type(a, R.id.edit_myincome_apply_js, yuan);
        a.findViewById(R.id.btn_myincome_apply_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void incomeShowsTheSeededAccountsAndShopIncome() throws Exception {
        login("13800000001");
        MyInComeAty income = income();
        assertEquals("506.13", MeTest.text(income, R.id.tv_my_income_balance));
        assertEquals("781.98", MeTest.text(income, R.id.tv_my_income_income));
        ListView list = (ListView) income.findViewById(R.id.lv_my_income_list);
        // Row 1 holds the account name, two amounts and the settle label.
        assertEquals("[O2O 收益, ￥680.00, ￥480.00, 结算]", row(list, 1).toString());

        income.findViewById(R.id.btn_income_weidian_detail).performClick();
        final View direct = page(follow(income), R.id.viewpagers, 0);
        // Page 0 of the detail screen is expected to list two direct entries.
        assertTrue(waitFor(() -> count(direct.findViewById(R.id.listView)) == 2));
    }

    @Test
    public void settlementLowersTheBalanceAndWritesABill() throws Exception {
        login("13800000001");
        final Activity a = apply();
        assertEquals("480.00元", MeTest.text(a, R.id.tv_myincome_apply_total));
        settle(a, "4.35");
        AlertDialog fee = (AlertDialog) ShadowDialog.getLatestDialog();
        // A settlement of 4.35 carries a fee of 2.00, so 4.35 − 2.00 = 2.35 arrives.
        assertEquals("手续费2.00元,到账金额为2.35元", ((android.widget.TextView) fee.findViewById(android.R.id.message)).getText().toString());
        assertTrue(waitFor(a::isFinishing));
        assertEquals("结算申请成功", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) income().findViewById(R.id.lv_my_income_list);
        // The account's remaining amount drops from 480.00 by 4.35 to 475.65.
        assertEquals("￥475.65", row(list, 1).get(2));

        final Activity bills = open(BilingDetailAty.class, new Intent());
        final ListView out = (ListView) page(bills, R.id.viewpager, 2).findViewById(R.id.listview);
        assertTrue(waitFor(() -> count(out) == 2));
        // Page 2 is the expense page. The regex removes the " date time," stamp from the row so
        // the comparison does not depend on when it runs.
        assertEquals("[支出, 提现（O2O 收益）, 4.35]", row(out, 0).toString().replaceAll(" [-0-9]+ [0-9:]+,", ""));
    }

    @Test
    public void settlementAboveTheBalanceIsRefused() throws Exception {
        login("13800000001");
        Activity a = apply();
        MeTest.type(a, R.id.edit_myincome_apply_js, "500");
        // The field drops the digit that pushed it over the total: 500 exceeds 480.00, so it keeps
        // 50 and shows the toast.
        assertEquals("50", MeTest.text(a, R.id.edit_myincome_apply_js));
        assertEquals("申请结算金额超过总金额", ShadowToast.getTextOfLatestToast());

        final Activity other = apply();
        // A second screen settles 400, so the server is left with 80. The first screen still shows
        // the old total, so its 200 can only be refused by the server, and that screen stays open.
        settle(other, "400");
        assertTrue(waitFor(other::isFinishing));
        settle(a, "200");
        assertTrue(waitFor(() -> "可结算金额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }

    /** A point alone is no amount: settling asks for one and the screen stays. */
    @Test
    public void aPointAloneIsNoAmount() throws Exception {
        login("13800000001");
        Activity a = apply();
        MeTest.type(a, R.id.edit_myincome_apply_js, ".");
        a.findViewById(R.id.btn_myincome_apply_ok).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void userWithoutBankCardCannotSettle() throws Exception {
        login("13800000004");
        final Activity a = open(ApplyJsAty.class, new Intent().putExtra("accountId", 3L));
        // This user has no bank card, so the screen closes by itself with the toast.
        assertTrue(waitFor(a::isFinishing));
        assertEquals("资料未审核，或银行卡信息未提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contributorAndBranchListsPage() throws Exception {
        // Eleven users are added whose inviterId is 123. Both lists expect 13 in all, so two were
        // already seeded.
        for (int i = 0; i < 11; i++) {
            MallStore.User u = new MallStore.User();
            u.id = 900 + i;
            u.phone = "1390000000" + i;
            u.username = "新人" + i;
            u.inviterId = 123;
            server.store().users.add(u);
        }
        login("13800000001");
        Activity profit = open(ProfitCumulativeDetailsAty.class, new Intent().putExtra("title", "分润详情"));
        assertPages(page(profit, R.id.viewpagers, 0), 13);

        Activity branches = open(BanchShopAty.class, new Intent());
        assertPages(page(branches, R.id.viewpager, 0), 13);
        assertEquals("2", MeTest.text(branches, R.id.rl_all_num_banch_bottom));
    }

    /** The list shows one page, and pulling up for more brings the rest. */
    static void assertPages(View page, int all) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // The first page holds 10 rows.
        assertTrue(waitFor(() -> count(list) == 10));
        // The listener is a private field, so it is read by reflection; onLoadMore(1) then asks
        // for the next page.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.swipe_refresh_layout))).onLoadMore(1);
        assertTrue(waitFor(() -> count(list) == all));
    }
}
