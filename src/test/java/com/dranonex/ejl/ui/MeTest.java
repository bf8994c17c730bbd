/*
 * Tests under Robolectric the me tab and the profile screens against the mall server. text, type
 * and bar read and write views. answer and shoot play the part of screens started for a result:
 * shoot writes a small file to the EXTRA_OUTPUT path of the pending intent and then answers
 * RESULT_OK, so each camera-then-crop step takes two calls. Tests then check what the server store
 * holds and what reopened screens load.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonex.ejl.AppHost;
import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.UserUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Job 9: the me tab, profile data, KYC photos, bank card, referral QR, update check, log out. */
public class MeTest extends BrowseSupport {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Answers the activity that {@code a} started for a result, as the camera, crop or area screen would. */
    static void answer(Activity a, int resultCode, Intent data) {
        // Pops the pending started-for-result intent, and the shadow delivers the result under
        // that intent's request code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** Writes a picture where the camera or crop intent that {@code a} sent asks for it, and answers OK. */
    static void shoot(Activity a) throws Exception {
        // It only peeks, because answer pops the same intent afterwards.
        Intent sent = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The target path comes from the intent's output Uri; tests that call shoot first mark
        // external storage mounted.
        FileOutputStream out = new FileOutputStream(((Uri) sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Four fixed bytes; the avatar test checks the second of them when it reads the upload
        // back.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        answer(a, Activity.RESULT_OK, null);
    }

    static String bar(Activity a, int id) {
        // Gives the row's texts as a list string such as "[a, b]", compared whole by the tests.
        return String.valueOf(AppHost.texts(a.findViewById(id)));
    }

    @Test
    public void meTabShowsSignedInUserAndLogOutAsksForSignIn() throws Exception {
        login("13800000001");
        // Tab extra 3 opens the me tab.
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertTrue(waitFor(() -> "张三".equals(text(home, R.id.tv_user_center_username))));
        assertEquals("用户级别:分销商", text(home, R.id.tv_user_center_usertype));
        assertEquals("审核状态:已审核", text(home, R.id.tv_user_center_userstate));

        home.findViewById(R.id.ss_user_center_wysj).performClick();
        Activity upgrade = follow(home);
        upgrade.findViewById(R.id.ss_user_upgrade_shoping).performClick();
        Intent recommended = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(SearchResultAty.class.getName(), recommended.getComponent().getClassName());
        assertTrue(recommended.getBooleanExtra("isTuijian", false));

        home.findViewById(R.id.iv_user_center_more).performClick();
        Activity more = follow(home);
        // The extra would default to true if missing, so false shows the home screen passed
        // canChange=false.
        assertFalse(more.getIntent().getBooleanExtra("canChange", true));
        more.findViewById(R.id.btn_center_more_outload).performClick();
        assertTrue(more.isFinishing());

        // After logging out, a new home screen shows the welcome text, and tapping the avatar
        // starts LoginAty.
        final HomeAty again = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertEquals("欢迎使用一键联", text(again, R.id.tv_user_center_username));
        assertTrue(again.findViewById(R.id.tv_user_center_username).isShown() && again.findViewById(R.id.civ_user_center_userpic).isShown());
        again.findViewById(R.id.civ_user_center_userpic).performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionOnTheMeTabAsksForSignIn() throws Exception {
        // A token is saved without signing in; the me tab is expected to send the user to
        // LoginAty.
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), "138000000011700000000000");
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(LoginAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A dialog must have been shown, and by now it has to be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndServedBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800000003");
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertTrue(waitFor(() -> "王五".equals(text(home, R.id.tv_user_center_username))));
        home.findViewById(R.id.iv_user_center_camera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shoot(home); // camera
        shoot(home); // crop
        assertTrue(waitFor(() -> "图片上传成功，感谢使用".equals(ShadowToast.getTextOfLatestToast())));
        String avatar = server.store().userByPhone("13800000003").avatar;
        InputStream in = new URL(avatar).openStream();
        // The file the server serves back holds the byte shoot wrote at index 1, which shows the
        // upload completed the round trip.
        assertEquals(0xD8, in.readAllBytes()[1] & 0xFF);
        in.close();
    }

    @Test
    public void newUserFillsProfileBankCardAndPhotosAndTheProfileIsComplete() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800000004");
        final ChangeDataAty data = open(ChangeDataAty.class, new Intent().putExtra("canChange", true));
        assertTrue(waitFor(() -> bar(data, R.id.ss_user_change_grzl).equals("[个人资料, 未完善]")));

        data.findViewById(R.id.ss_user_change_grzl).performClick();
        final Activity info = follow(data);
        type(info, R.id.edit_user_change_data_name, "赵六");
        // The lower-case x is read back as upper-case further down, so the ID number is
        // upper-cased before it is stored.
        type(info, R.id.edit_user_change_data_vcard, "33010219950404004x");
        type(info, R.id.edit_user_change_data_email, "zhaoliu@mail.example");
        info.findViewById(R.id.edit_user_change_data_address).performClick();
        // The area screen answers with result code 10004 and an "area" extra.
        answer(info, 10004, new Intent().putExtra("area", "浙江省,杭州市,西湖区"));
        info.findViewById(R.id.tv_user_change_data_ok).performClick();
        assertTrue(waitFor(info::isFinishing));

        data.findViewById(R.id.ss_user_change_yhktj).performClick();
        final Activity bank = follow(data);
        bank.findViewById(R.id.tv_user_bank_card_bank).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ListView banks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 4 picks the bank that the next line checks.
        banks.performItemClick(null, 4, 4);
        assertEquals("招商银行", text(bank, R.id.tv_user_bank_card_bank));
        // The spaces are removed when the card is saved; the card is read back without them.
        type(bank, R.id.edit_user_bank_card_num, "6225 8800 0000 0009");
        type(bank, R.id.edit_user_bank_card_name, "赵六");
        type(bank, R.id.edit_user_bank_card_branch_name, "招商银行杭州分行");
        bank.findViewById(R.id.tv_user_bank_card_branch_area).performClick();
        answer(bank, 10004, new Intent().putExtra("area", "浙江省,杭州市"));
        bank.findViewById(R.id.tv_user_bank_card_ok).performClick();
        assertTrue(waitFor(bank::isFinishing));

        data.findViewById(R.id.ss_user_change_zp).performClick();
        final Activity photos = follow(data);
        // Each of the six photo slots needs a camera step and a crop step.
        for (int id : new int[]{R.id.iv_commit_photo_vcard_front, R.id.iv_commit_photo_vcard_opposite,
                R.id.iv_commit_photo_bank_card_front, R.id.iv_commit_photo_bank_card_opposite,
                R.id.iv_commit_photo_hand_vcard_front, R.id.iv_commit_photo_credit_front}) {
            photos.findViewById(id).performClick();
            shoot(photos); // camera
            shoot(photos); // crop
        }
        photos.findViewById(R.id.tv_user_change_data_ok).performClick();
        assertTrue(waitFor(photos::isFinishing));

        // Opened again without canChange, all three rows now read as complete.
        final ChangeDataAty after = open(ChangeDataAty.class, new Intent());
        assertTrue(waitFor(() -> bar(after, R.id.ss_user_change_zp).equals("[证件照片, 已完善]")));
        assertEquals("[个人资料, 已完善]", bar(after, R.id.ss_user_change_grzl));
        assertEquals("[银行卡填写, 已完善]", bar(after, R.id.ss_user_change_yhktj));

        final Activity again = open(BankCardAty.class, new Intent());
        assertTrue(waitFor(() -> "6225880000000009".equals(text(again, R.id.edit_user_bank_card_num))));
        assertEquals("招商银行", text(again, R.id.tv_user_bank_card_bank));
        assertEquals("浙江省,杭州市", text(again, R.id.tv_user_bank_card_branch_area));
        // data=true opens the profile with its saved values.
        final Activity profile = open(ChangePeoInfoAty.class, new Intent().putExtra("data", true));
        assertTrue(waitFor(() -> "33010219950404004X".equals(text(profile, R.id.edit_user_change_data_vcard))));
        assertEquals("浙江省,杭州市,西湖区", text(profile, R.id.edit_user_change_data_address));
    }

    @Test
    public void auditedProfileIsReadOnly() throws Exception {
        login("13800000001");
        // For an audited user, data=false makes the form read-only: fields are disabled, OK is
        // hidden and tapping the address starts nothing.
        final Activity info = open(ChangePeoInfoAty.class, new Intent().putExtra("data", false));
        assertTrue(waitFor(() -> "张三".equals(text(info, R.id.edit_user_change_data_name))));
        assertFalse(info.findViewById(R.id.edit_user_change_data_name).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.tv_user_change_data_ok).getVisibility());
        info.findViewById(R.id.edit_user_change_data_address).performClick();
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void qrCodeEncodesTheReferralLink() throws Exception {
        login("13800000002");
        // The token is read so the expected referral link can be built.
        String token = UserUtils.getToken(RuntimeEnvironment.getApplication());
        Activity qr = open(QCcodeAty.class, new Intent());
        assertEquals("推荐人手机号:13800000002", text(qr, R.id.tv_qccode_name));
        // The screen saves its QR image under mallapp/Portrait in external storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), "mallapp/Portrait").listFiles();
        java.util.Arrays.sort(files); // qr_Code<time>.jpg: the last one is this screen's
        BufferedImage img = ImageIO.read(files[files.length - 1]);
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px))), // the saved file holds the code alone
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("http://app.mall.example:8080/user/registerindex/" + token, decoded);
        qr.findViewById(R.id.tv_qccode_share).performClick();
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // The shared text ends with a newline followed by the same link.
        assertTrue(shared(qr).endsWith("\nhttp://app.mall.example:8080/user/registerindex/" + token));
    }

    @Test
    public void updateCheckTellsLatestOrOpensTheDownload() throws Exception {
        Activity more = open(UserCenterMoreAty.class, new Intent());
        // With the app's own version, the check reports that it is already the latest.
        more.findViewById(R.id.ss_user_center_more_sjrj).performClick();
        assertTrue(waitFor(() -> "恭喜您，当前为最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Setting the installed versionCode to 0 makes the server's version newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        final Activity old = open(UserCenterMoreAty.class, new Intent());
        old.findViewById(R.id.ss_user_center_more_sjrj).performClick();
        // The screen closes and starts ACTION_VIEW on the download link.
        assertTrue(waitFor(old::isFinishing));
        Intent download = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.shop-service.example:8080/download/ejl.apk", download.getDataString());
    }
}
