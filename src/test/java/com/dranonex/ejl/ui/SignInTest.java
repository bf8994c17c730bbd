/*
 * Tests sign-in, registration with an SMS code, and password reset against a MallServer. A new
 * server starts before each test, and the ejl.hosts system property points the app at it. The
 * helpers type into text views and click buttons. Replies come back asynchronously, so the helpers
 * poll AppHost.run in 100 ms steps for up to 20 seconds until a toast appears, the activity
 * finishes, or the server has issued a code.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranonex.ejl.AppHost;
import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.mall.MallServer;

/** Job 2: sign in, register with the SMS code, reset the password; against the mall backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private MallServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and server.port() reports the real one.
        server = MallServer.start(0);
        System.setProperty("ejl.hosts", "*=127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property stops later tests from reusing this test's address.
        System.clearProperty("ejl.hosts");
    }

    @Test
    public void signInStoresTheTokenAndReturns10002_badPhoneAndWrongPasswordDoNot() throws Exception {
        Activity login = open(LoginAty.class, null);
        // A ten-digit phone number is refused with its toast on the spot. The assertion reads the
        // toast at once, without polling.
        signIn(login, "1380000000", "123456");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        signIn(login, "13800000001", "wrong");
        toast(login, "密码错误");
        // A failed sign-in stores no token, so getToken still returns an empty string.
        assertEquals("", UserUtils.getToken(login));

        signIn(login, "13800000001", "123456");
        // A successful sign-in finishes with result code 10002 and stores a token that begins with
        // the phone number.
        finished(login);
        assertEquals(10002, shadowOf(login).getResultCode());
        assertTrue(UserUtils.getToken(login).startsWith("13800000001"));
        assertEquals("13800000001", UserUtils.getPhone(login));
    }

    @Test
    public void agreementPage_registerWithTheSmsCodeOpensTheMeTab_wrongCodeIsRefused() throws Exception {
        Activity regist = open(RegistAty.class, null);
        regist.findViewById(R.id.tv_user_regist_argument).performClick();
        // The agreement link opens XWebViewAty with its title, and the back icon finishes it.
        Activity agreement = AppHost.until(regist, XWebViewAty.class, 20);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_web_title)).getText().toString());
        agreement.findViewById(R.id.iv_o2o_pay_back).performClick();
        assertTrue(agreement.isFinishing());
        text(regist, R.id.edit_user_regist_userphone, "13900000009");
        regist.findViewById(R.id.tv_user_regist_get_vcode).performClick();
        String code = captcha(regist, "13900000009");
        text(regist, R.id.edit_user_regist_password, "abc123");
        text(regist, R.id.edit_user_regist_password2, "abc123");
        text(regist, R.id.edit_user_regist_groompep, "13800000001");
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        text(regist, R.id.edit_user_regist_vercode, code.equals("000000") ? "111111" : "000000");
        regist.findViewById(R.id.btn_user_regist_ok).performClick();
        toast(regist, "验证码错误或已过期");

        text(regist, R.id.edit_user_regist_vercode, code);
        regist.findViewById(R.id.btn_user_regist_ok).performClick();
        // With the correct code, registration opens HomeAty with the "tab" extra set to 3 and
        // stores a token for the new phone.
        Activity home = AppHost.until(regist, HomeAty.class, 20);
        assertEquals(HomeAty.class, home.getClass());
        assertEquals(3, home.getIntent().getIntExtra("tab", 0));
        assertTrue(UserUtils.getToken(home).startsWith("13900000009"));
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenSignInWithTheNewOne() throws Exception {
        // The "type" extra of "change" gives the screen its change-password title.
        Activity change = open(ChangePSWAty.class, "change");
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_user_change_psw_title)).getText().toString());
        text(change, R.id.edit_user_change_psw_userphone, "13800000002");
        change.findViewById(R.id.tv_user_change_psw_get_vcode).performClick();
        text(change, R.id.edit_user_change_psw_vercode, captcha(change, "13800000002"));
        text(change, R.id.edit_user_change_psw_password, "654321");
        text(change, R.id.edit_user_change_psw_password2, "654321");
        change.findViewById(R.id.btn_user_change_psw_ok).performClick();
        Activity login = AppHost.until(change, LoginAty.class, 20);
        assertEquals(LoginAty.class, login.getClass());

        // After the reset, the old password is refused and the new one signs in.
        signIn(login, "13800000002", "123456");
        toast(login, "密码错误");
        signIn(login, "13800000002", "654321");
        finished(login);
        assertTrue(UserUtils.getToken(login).startsWith("13800000002"));
    }

    /**
     * Builds an explicit intent and adds "type" only when it is non-null. setup() runs the
     * activity through create, start and resume.
     */
    private static Activity open(Class<? extends Activity> cls, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void signIn(Activity login, String phone, String password) {
        // Clears old toasts so that toast() waits for this attempt's answer, not an earlier one.
        ShadowToast.reset();
        text(login, R.id.edit_user_login_userphone, phone);
        text(login, R.id.edit_user_login_password, password);
        login.findViewById(R.id.btn_user_login_ok).performClick();
    }

    /** Runs until the toast shows (the server's answer came back). */
    private static void toast(Activity a, String expected) throws Exception {
        // If time runs out, the assertion fails against the latest toast, which is null when none
        // appeared.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            AppHost.run(a, 100);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void finished(Activity a) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            AppHost.run(a, 100);
        }
        assertTrue(a.isFinishing());
    }

    /** The code the stand-in "sent by SMS" (it writes it to its log) once the request has reached it. */
    private String captcha(Activity a, String phone) throws Exception {
        // Polls until the server has recorded a code for this phone. It then runs the activity 200
        // ms more and clears toasts, so the toast from the code request cannot satisfy a later
        // toast() wait.
        long end = System.currentTimeMillis() + 20000;
        while (server.captcha(phone) == null && System.currentTimeMillis() < end) {
            AppHost.run(a, 100);
        }
        assertNotNull(server.captcha(phone));
        AppHost.run(a, 200);
        ShadowToast.reset();
        return server.captcha(phone);
    }
}
