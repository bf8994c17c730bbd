/*
 * Launches the app the way the manifest does, using AppHost.launch, and follows screen changes
 * with AppHost.until. The first test goes from the guide to HomeAty and then relaunches with a
 * stored token. The second test points ejl.hosts at a plain HttpServer that refuses the version
 * check, then at a port where nothing listens. In both cases it expects the start screen to finish
 * with the matching toast.
 */
package com.dranonex.ejl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.dranonex.ejl.AppHost;
import com.dranonex.ejl.R;
import com.dranonex.ejl.utils.UserUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stub.mall.MallServer;

/** Job 1: StartAty as the manifest launches it, against the mall backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    private MallServer server;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start(0);
        System.setProperty("ejl.hosts", "*=127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ejl.hosts");
    }

    @Test
    public void firstOpenShowsGuideThenHomeWithFourTabs_laterOpenWithTokenLogsInAgain() throws Exception {
        // With no stored state, the first launch reaches GuideAty. Page index 2 holds the enter
        // button, and 200 ms of running lets the page change settle before the click.
        Activity shown = AppHost.until(AppHost.launch().get(), GuideAty.class, 20);
        assertEquals(GuideAty.class, shown.getClass());
        ((ViewPager) shown.findViewById(R.id.vpager_guide_layout)).setCurrentItem(2);
        AppHost.run(shown, 200);
        shown.findViewById(R.id.btn_start_guide_in).performClick();
        shown = AppHost.until(shown, HomeAty.class, 20);
        assertEquals(HomeAty.class, shown.getClass());
        assertEquals(4, ((FragmentTabHost) shown.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());

        // a later open: no guide; the stored token is exchanged for a new one and HomeAty opens
        String token = server.login("13800000001");
        // The token comes from the server's login and is saved before relaunching, so the launch
        // takes the signed-in path.
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), token);
        shown = AppHost.until(AppHost.launch().get(), HomeAty.class, 20);
        assertEquals(HomeAty.class, shown.getClass());
        String again = UserUtils.getToken(shown);
        assertNotEquals(token, again);
        // The new token is the 11-digit phone followed by 13 more characters, a length of 11 + 13
        // = 24.
        assertTrue(again.startsWith("13800000001") && again.length() == 11 + 13);
    }

    @Test
    public void versionCheckRefusedOrServerDownClosesTheApp() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers HTTP 200, so the refusal travels in the JSON errcode 3 rather than
        // the status. The app shows errmsg as its toast.
        refusing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] body = "{\"errcode\":3,\"errmsg\":\"版本已停用\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        refusing.start();
        System.setProperty("ejl.hosts", "*=127.0.0.1:" + refusing.getAddress().getPort());
        Activity start = AppHost.launch().get();
        closes(start);
        assertEquals("版本已停用", ShadowToast.getTextOfLatestToast());
        refusing.stop(0); // now nothing answers at that address

        // With the port closed, the request fails and the server-updating toast appears.
        closes(AppHost.launch().get());
        assertEquals("服务器正在更新哦，稍后试试吧！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each step asserts that AppHost.run still returns the same activity. This proves the app
     * closes without moving to another screen, within 20 seconds.
     */
    private static void closes(Activity start) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!start.isFinishing() && System.currentTimeMillis() < end) {
            assertSame(start, AppHost.run(start, 100));
        }
        assertTrue(start.isFinishing());
    }
}
