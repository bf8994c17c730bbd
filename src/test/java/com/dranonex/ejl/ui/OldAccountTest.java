/*
 * Drives the older account screens through Robolectric and checks both what they show and what the
 * test server's store holds afterwards: the blue user center and its logout, a rejected token
 * sending the user to login, replacing the phone number with a server-issued code, the three-photo
 * real-name upload, the support call on the security card, and the agent application. Most tests
 * sign in or plant a token first, open a screen, click its views, and use waitFor to poll until
 * the asynchronous requests have landed. host() mounts BlueUserCenterFrag in a bare
 * FragmentActivity, and opened() scans the intents an activity has started for a given target
 * class.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.dranonex.ejl.R;
import com.dranonex.ejl.ui.frag.BlueUserCenterFrag;
import com.dranonex.ejl.utils.UserPrefs;
import com.dranonex.ejl.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.mall.MallStore;

/** Job 15, the older account screens: the other "me" page, phone change, agent application. */
public class OldAccountTest extends BrowseSupport {

    /** BlueUserCenterFrag in its own host activity. */
    static FragmentActivity host() {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // attaches to a live content view.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist as soon as host() returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlueUserCenterFrag()).commitNow();
        return a;
    }

    static boolean opened(Activity a, Class<?> cls) {
        // getNextStartedActivity removes each intent as it reads it, so this loop consumes the
        // queue. A second call for the same class only returns true if another start has happened
        // since. The loop ends at the first null.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped rather than dereferenced, so implicit
            // intents in the queue do not throw.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    @Test
    public void blueCenterShowsUserFromPlatformPathAndLogOutEndsTheSession() throws Exception {
        login("13800000001");
        // The token is kept before logout so it can be put back later to test a session the server
        // has ended.
        String token = UserUtils.getToken(RuntimeEnvironment.getApplication());
        final FragmentActivity a = host();
        // The profile loads asynchronously, so the test polls until the expected name appears in
        // the view with this id.
        assertTrue(waitFor(() -> "张三".equals(MeTest.text(a, R.id.tv_blue_user_my_phone))));
        assertEquals("分销商", MeTest.text(a, R.id.tv_vip_dengji));
        // what NewO2oFragment reads, saved here under other names
        assertEquals(3, UserPrefs.getUserStatus(a));
        assertEquals("已审核", UserPrefs.getAuditStatusText(a));

        // Logging out must clear the stored token to the empty string, not null, and must open
        // LoginAty.
        a.findViewById(R.id.tv_tuichu).performClick();
        assertTrue(waitFor(() -> opened(a, LoginAty.class)));
        assertEquals("", UserUtils.getToken(a));

        // the old token is no longer a session: 10001 leads to LoginAty
        UserUtils.saveToken(a, token);
        // The fragment runs in a new host with the restored token. Because logout ended that
        // session on the server, the profile request is refused and the fragment has to open
        // LoginAty again.
        final FragmentActivity again = host();
        assertTrue(waitFor(() -> opened(again, LoginAty.class)));
    }

    @Test
    public void olderScreenWithAStaleTokenOpensLogin() throws Exception {
        // a token the server holds no session for: asynGetData gets errcode 10001
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), "138000000010000000000000");
        final Activity info = open(UserInfoAty.class, new Intent());
        info.findViewById(R.id.tv_tuichu).performClick();
        assertTrue(waitFor(() -> opened(info, LoginAty.class)));
        // The info screen stays open under the login screen, rather than finishing when its
        // request is refused.
        assertFalse(info.isFinishing());
    }

    @Test
    public void phoneIsReplacedWithTheServersCode() throws Exception {
        login("13800000002");
        // The phone is saved locally apart from login because the change screen shows the locally
        // stored number, which the raw-phone check below reads.
        UserUtils.savePhone(RuntimeEnvironment.getApplication(), "13800000002");
        Activity security = open(AccountSecurityAty.class, new Intent());
        security.findViewById(R.id.ss_genghuanshoujihao).performClick();
        // The path runs from the security screen to the dialog activity to the change-phone
        // screen. Each step opens the activity that the previous click started.
        Activity dialog = follow(security);
        dialog.findViewById(R.id.iv_account_geto).performClick();
        final Activity change = follow(dialog);
        assertEquals("13800000002", MeTest.text(change, R.id.tv_raw_phone));

        change.findViewById(R.id.tv_get_code).performClick();
        // The server only has a code for the old number once the get-code request has arrived, so
        // the test waits for it and then types that exact code.
        assertTrue(waitFor(() -> server.captcha("13800000002") != null));
        MeTest.type(change, R.id.edit_werification_code, server.captcha("13800000002"));
        MeTest.type(change, R.id.edit_new_phone, "13900000009");
        change.findViewById(R.id.bt_save_phone).performClick();
        // A successful change sends the user to login. The store re-keys the user under the new
        // number and keeps the name, and the local phone is updated to match.
        assertTrue(waitFor(() -> opened(change, LoginAty.class)));
        assertNull(server.store().userByPhone("13800000002"));
        assertEquals("李四", server.store().userByPhone("13900000009").username);
        assertEquals("13900000009", UserUtils.getPhone(change));
    }

    @Test
    public void realNameAuthenticationUploadsThreePhotos() throws Exception {
        login("13800000004");
        // The extras carry the identity and bank details from the earlier form. RealPhotoAty sends
        // them with the photos, as the bank-code check at the end shows.
        final Activity real = open(RealPhotoAty.class, new Intent().putExtra("name", "赵六").putExtra("idcard", "33010219950404004X")
                .putExtra("bankcard", "6225880000000009").putExtra("bank", "308").putExtra("branch", "招商银行杭州分行")
                .putExtra("branchId", "30801").putExtra("branchLoc", "浙江省,杭州市"));
        // Each of the three photo slots goes through the same camera round trip.
        for (int id : new int[]{R.id.iv_card_bankcard_zheng, R.id.iv_card_bankcard_fan, R.id.hand_card_and_bank_zheng}) {
            real.findViewById(id).performClick();
            // The camera is started for a result, so the test waits until such a request is
            // queued.
            assertTrue(waitFor(() -> shadowOf(real).peekNextStartedActivityForResult() != null));
            Intent camera = shadowOf(real).peekNextStartedActivityForResult().intent;
            // A 68×44 PNG is written to the file named by EXTRA_OUTPUT, and the result is answered
            // with null data. The screen therefore has to read the photo from that file, not from
            // the result intent.
            ImageIO.write(new BufferedImage(68, 44, BufferedImage.TYPE_INT_RGB), "png",
                    new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            MeTest.answer(real, Activity.RESULT_OK, null);
        }
        real.findViewById(R.id.bt_tijiao_phone).performClick();
        assertTrue(waitFor(() -> opened(real, HomeAty.class)));
        MallStore.User u = server.store().userByPhone("13800000004");
        // After submitting, the user's status is 2, the bank code matches the "308" extra, and the
        // idFace path points into the server's uploads.
        assertEquals(2, u.statusId);
        assertEquals("308", u.bank.bankCode);
        assertTrue(u.pics.get("idFace").contains("/uploads/"));
    }

    @Test
    public void callingSupportDoesNotFlipTheCard() throws Exception {
        // No login is needed here, because the support call makes no request.
        Activity dialog = open(AccountSecurityDialogAty.class, new Intent());
        dialog.findViewById(R.id.tv_call_kefu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the support call must leave the front face with a rotationY of 0, meaning the
        // card has not flipped.
        assertEquals(0f, dialog.findViewById(R.id.lll_front).getRotationY(), 0f);
    }

    @Test
    public void agentApplicationIsStoredWithTheChosenLevel() throws Exception {
        login("13800000002");
        final Activity factor = open(FactorAty.class, new Intent());
        factor.findViewById(R.id.tv_factor_card_bank).performClick();
        // The level field opens a list AlertDialog, and the test waits until that dialog is the
        // latest one.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing list position 1 shows this level name, and it is stored as level "2" in the
        // application checked below.
        assertEquals("市级代理", MeTest.text(factor, R.id.tv_factor_card_bank));
        MeTest.type(factor, R.id.edit_factor_copn_name, "李四");
        // A seven-digit phone is refused with a toast and the field is cleared, so the retry below
        // has to type the number again.
        MeTest.type(factor, R.id.edit_factor_copn_phone, "1380000");
        MeTest.type(factor, R.id.edit_factor_copn_qiye_name, "宁波某贸易公司");
        factor.findViewById(R.id.bt_factor_copn_tijiao).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", MeTest.text(factor, R.id.edit_factor_copn_phone));

        MeTest.type(factor, R.id.edit_factor_copn_phone, "13800000002");
        factor.findViewById(R.id.bt_factor_copn_tijiao).performClick();
        // A successful submission closes the screen. The application then appears as the user's
        // first entry, with type "1", level "2" and a company name.
        assertTrue(waitFor(factor::isFinishing));
        Map<String, String> app = server.store().userByPhone("13800000002").applications.get(0);
        assertEquals("1", app.get("type"));
        assertEquals("2", app.get("level"));
        assertNotNull(app.get("cname"));
    }
}
