package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the me tab, profile data, KYC photos, bank card, referral QR, update check, log out. */
public class MeTest extends BrowseSupport {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsSignedInUserAndLogOutAsksForSignIn() throws Exception {
        login("13800000001");
        final HomeAty home = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertTrue(waitFor(() -> "张三".equals(text(home, R.id.tv_user_center_username))));
        assertEquals("用户级别:分销商", text(home, R.id.tv_user_center_usertype));
        assertEquals("审核状态:已审核", text(home, R.id.tv_user_center_userstate));

        home.findViewById(R.id.iv_user_center_more).performClick();
        Activity more = follow(home);
        assertEquals(false, more.getIntent().getBooleanExtra("canChange", true));
        more.findViewById(R.id.btn_center_more_outload).performClick();
        assertTrue(more.isFinishing());
        assertEquals("", UserUtils.getToken(RuntimeEnvironment.getApplication()));

        final HomeAty again = open(HomeAty.class, new Intent().putExtra("tab", 3));
        assertEquals("欢迎使用一键联", text(again, R.id.tv_user_center_username));
        again.findViewById(R.id.civ_user_center_userpic).performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
