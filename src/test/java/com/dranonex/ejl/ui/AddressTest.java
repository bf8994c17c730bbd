/*
 * Drives the delivery-address screens through Robolectric against the in-process mall server and
 * checks both the screens and the server's store. Each test signs in by phone, opens AddressAddAty
 * or AddressListAty, and fills fields with type. Saving and loading are server calls that finish
 * later on the main looper, so the tests wait with finished or loadedList before asserting.
 * pickArea links the editor to the area picker: it takes the editor's pending request, runs the
 * picker, taps names and hands the picker's result back. addressesOf counts one user's rows in the
 * store, which shows that an edit or a refused save added no row.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.AddressBean;
import com.dranonex.ejl.cityselect.activity.AreaSelectAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.mall.MallStore;

/** Job 8: delivery addresses, the area picker, the pick mode of checkout and the shop address. */
public class AddressTest extends BrowseSupport {

    /**
     * Reads the server's store directly rather than through the app, so a test can prove that
     * nothing new was saved, e.g. still 1 row for user 125 after an edit.
     */
    private int addressesOf(int userId) {
        int n = 0;
        for (MallStore.Address a : server.store().addresses) {
            if (a.userId == userId) n++;
        }
        return n;
    }

    /**
     * The editor closes only after the server answers a save, so isFinishing is polled through
     * waitFor, and the assertion fails if that never happens within the wait.
     */
    private static void finished(final Activity aty) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.isFinishing();
            }
        }));
    }

    private static void type(Activity aty, int id, String text) {
        ((TextView) aty.findViewById(id)).setText(text);
    }

    /** Picks province, city and district in the AreaSelectAty the editor opened, and hands the result back. */
    private static void pickArea(AddressAddAty add, String... names) {
        // getNextStartedActivityForResult consumes the pending request, so pickArea must follow
        // the click on the address field and runs once per click.
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        AreaSelectAty area = Robolectric.buildActivity(AreaSelectAty.class, started.intent).setup().get();
        // The picker's list is found by position, as the second child of the content view's first
        // child; a change to AreaSelectAty's layout breaks this lookup.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) area.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (String name : names) {
            // The adapter is read again for each name because the same list is used for every
            // level; a name not found is skipped without failing.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // Hands the picker's result code and intent to the editor as if the system had returned
        // them, which is how the chosen area reaches the editor.
        shadowOf(add).receiveResult(started.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    /**
     * Waits until the adapter holds exactly n rows, since the addresses arrive from the server
     * after the activity is created.
     */
    private static ListView loadedList(final AddressListAty aty, final int n) throws Exception {
        final ListView list = (ListView) aty.findViewById(R.id.lv_user_list_new);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) == n;
            }
        }));
        return list;
    }

    @Test
    public void addedAddressWithPickedAreaIsListedAsTheDefault() throws Exception {
        login("13800000003");
        AddressAddAty add = open(AddressAddAty.class, new Intent());
        add.findViewById(R.id.edit_user_add_new_address).performClick();
        pickArea(add, "广东省", "深圳市", "南山区");
        type(add, R.id.edit_user_add_new_name, "王五（公司）");
        type(add, R.id.edit_user_add_new_phone, "13800000003");
        type(add, R.id.edit_user_add_new_row, "科技园 9 号");
        ((CheckBox) add.findViewById(R.id.cbox_user_add_new_setdefault)).setChecked(true);
        add.findViewById(R.id.tv_user_add_new_ok).performClick();
        finished(add);
        // Two rows are expected: the address this user already had plus the new one, and row 0
        // must be the new default.
        AddressBean first = (AddressBean) loadedList(open(AddressListAty.class, new Intent()), 2).getAdapter().getItem(0);
        // The saved address is province, city, district and street joined by commas.
        assertEquals("广东省,深圳市,南山区,科技园 9 号", first.getAddress());
        assertTrue(first.isDefaultAdd());
    }

    @Test
    public void tappedAddressIsEditedInPlace() throws Exception {
        login("13800000003");
        AddressListAty list = open(AddressListAty.class, new Intent());
        // Tapping the only row starts the editor for that address, and follow builds the activity
        // it started.
        clickItem(loadedList(list, 1), 0);
        Activity edit = follow(list);
        assertEquals("浙江省,温州市,鹿城区", ((TextView) edit.findViewById(R.id.edit_user_add_new_address)).getText().toString());
        type(edit, R.id.edit_user_add_new_name, "王小五");
        edit.findViewById(R.id.tv_user_add_new_ok).performClick();
        finished(edit);
        // The edit changes the existing row at index 3 in place; the unchanged count of 1 for user
        // 125 shows that no row was added.
        assertEquals("王小五", server.store().addresses.get(3).name);
        assertEquals(1, addressesOf(125));
    }

    @Test
    public void aStreetWithACommaIsEditedWholeAndStaysTheDefault() throws Exception {
        login("13800000003");
        // A street that itself contains a comma: only the first three parts are the area, and the
        // rest must stay in the street field whole.
        server.store().addresses.get(3).address = "浙江省,温州市,鹿城区,人民路 5 号,2 单元";
        AddressListAty list = open(AddressListAty.class, new Intent());
        clickItem(loadedList(list, 1), 0);
        Activity edit = follow(list);
        assertEquals("人民路 5 号,2 单元", ((TextView) edit.findViewById(R.id.edit_user_add_new_row)).getText().toString());
        edit.findViewById(R.id.tv_user_add_new_ok).performClick();
        finished(edit);
        assertEquals("浙江省,温州市,鹿城区,人民路 5 号,2 单元", server.store().addresses.get(3).address);
        // Saving without changes must keep the address marked as default.
        assertTrue(server.store().addresses.get(3).defaultAdd);
    }

    @Test
    public void checkoutPickModeReturnsTheTappedAddress() throws Exception {
        login("13800000001");
        // The "check" type extra puts the list in pick mode, where tapping a row returns that
        // address to the caller instead of opening the editor.
        AddressListAty list = open(AddressListAty.class, new Intent().putExtra("type", "check"));
        clickItem(loadedList(list, 2), 1);
        assertEquals(10007, shadowOf(list).getResultCode());
        // Row 1 of this user's list holds the address with id 2, sent back as a serializable extra
        // under "data".
        assertEquals(2, ((AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void emptyNameThenEmptyPhoneAreRefused() throws Exception {
        login("13800000003");
        AddressAddAty add = open(AddressAddAty.class, new Intent());
        // Both fields are empty here, so only the name message appears; once the name is filled,
        // the second tap shows the phone message.
        add.findViewById(R.id.tv_user_add_new_ok).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_user_add_new_name, "王五");
        add.findViewById(R.id.tv_user_add_new_ok).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused tap reaches the server: the user still has one address.
        assertEquals(1, addressesOf(125));
    }

    @Test
    public void shopAddressModeSavesTheShopDeliveryAddress() throws Exception {
        login("13800000001");
        // With the shop flag no name or phone is typed, yet the save succeeds, and the text goes
        // to shop 9001's record rather than to the user's address list.
        AddressAddAty add = open(AddressAddAty.class, new Intent().putExtra("type", "店铺收货地址").putExtra("shop", true));
        add.findViewById(R.id.edit_user_add_new_address).performClick();
        pickArea(add, "浙江省", "杭州市", "滨江区");
        type(add, R.id.edit_user_add_new_row, "江南大道 1 号");
        add.findViewById(R.id.tv_user_add_new_ok).performClick();
        finished(add);
        assertEquals("浙江省,杭州市,滨江区,江南大道 1 号", server.store().shop(9001).deliveryAddress);
    }
}
