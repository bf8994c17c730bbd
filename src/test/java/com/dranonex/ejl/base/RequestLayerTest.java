package com.dranonex.ejl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dranonex.ejl.R;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.HttpUtils2;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The envelope {errcode, errmsg, data} through HttpUtils2 / HttpClient2 and the older screens' asynGetData. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = ex.getRequestURI().getPath().startsWith("/platform-web-api/")
                        ? "{\"errcode\":10001,\"errmsg\":\"relogin\",\"data\":null}"
                        : "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"token\":\"t1\"}}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("ejl.hosts", "*=127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("ejl.hosts");
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void errcodeZeroRunsTheSuccessOverrideWithData() throws Exception {
        final AtomicReference<NetResultBean> got = new AtomicReference<>();
        HttpUtils2.request(RuntimeEnvironment.getApplication(), "http://app.shop-service.example:8080/user/login_auto",
                Collections.singletonMap("token", "t0"), new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, NetResultBean resultBean) {
                        got.set(resultBean);
                    }
                });
        await(got);
        assertEquals(0, got.get().getErrcode());
        assertEquals("t1", got.get().getData().getAsJsonObject().get("token").getAsString());
    }

    @Test
    public void deadServerRunsTheErrorOverride() throws Exception {
        server.stop(0);
        final AtomicReference<String> got = new AtomicReference<>();
        HttpUtils2.request(RuntimeEnvironment.getApplication(), "http://app.mall.example:8080/cart/list",
                Collections.singletonMap("token", "t0"), new HttpCallback() {
                    @Override
                    public void onError() {
                        got.set("error");
                    }
                });
        await(got);
        assertEquals("error", got.get());
    }

    public static class OldAty extends BaseActivity {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void doMainUI() {
            asynGetData("http://app.example:8080/platform-web-api/user/bankcard_list", null, new DataCallback() {
                @Override
                public void onSuccess(JsonElement data) {
                    result.set("success");
                }

                @Override
                public void onFail() {
                    result.set("fail");
                }
            });
        }

        @Override
        public void onClick(android.view.View v) {
        }
    }

    @Test
    public void olderScreenRunsDoMainUIAndErrcode10001OpensLogin() throws Exception {
        OldAty aty = Robolectric.buildActivity(OldAty.class).setup().get();
        await(aty.result);
        assertEquals("fail", aty.result.get());
        assertTrue(shadowOf(aty).getNextStartedActivity().getComponent().getClassName().endsWith("ui.LoginAty"));
    }
}
