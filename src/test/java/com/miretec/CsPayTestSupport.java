package com.miretec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miretec.app.AppEnv;

import java.util.concurrent.Callable;

import stub.cspay.CsPayHost;

/** Starts the CSPay host stand-in, points the SDK's address at it, and waits on the main looper. */
final class CsPayTestSupport {

    static final String USER = "YOUR_CSPAY_USERNAME";
    static final String PASSWORD = "YOUR_CSPAY_PASSWORD";

    /** The answers the SDK gives its caller. */
    static class Recorder implements UIViewController {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void callBackWith(boolean value, String code, String message) {
            calls.append("with:").append(value).append(':').append(code).append(';');
        }

        @Override
        public void callBackResultWith(boolean value, String code, String message) {
            calls.append("result:").append(value).append(':').append(code).append(';');
        }
    }

    static CsPayHost startHost() throws Exception {
        CsPayHost host = new CsPayHost().start(0);
        host.addMerchant(USER, PASSWORD);
        System.setProperty("ejl.hosts", "203.0.113.10=127.0.0.1:" + host.port());
        // The SDK's data is process-wide: start each test signed out.
        AppEnv.getInstance().getAppData().getMerchant().setSecret(null);
        return host;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private CsPayTestSupport() {
    }
}
