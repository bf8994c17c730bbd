package com.dranonex.ejl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.cspay.CsPayHost;
import stub.mall.MallServer;
import stub.mpos.MposHost;

/**
 * The host's part of the start: runs the app in Robolectric the way the Android host does (the real
 * EjlApplication and the manifest's launcher activity), against the mall backend, CSPay and MiShua stand-ins,
 * follows each activity the app starts and prints which activity is shown with its visible texts.
 * Not a test of its own (surefire runs *Test classes only); the README's start command runs {@link #main}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the launcher activity from the manifest; returns its controller. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /**
     * What Android gives and Robolectric does not: the media info of the QR scan screen's beep (res/raw/beep.wav,
     * 120 ms), which CaptureActivity hands to MediaPlayer as descriptor, offset and length. Robolectric names a
     * descriptor by its object and each openRawResourceFd opens a new one, so here a descriptor is named by its offset
     * (raw resources are read from the one resources file, each at its own offset). Robolectric clears both after each test.
     */
    public static void beepMediaInfo() throws IOException {
        DataSource.setFileDescriptorTransform((fd, offset) -> "resources@" + offset);
        AssetFileDescriptor beep = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(com.miretec.R.raw.beep);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(), beep.getLength()),
                new ShadowMediaPlayer.MediaInfo(120, 0));
        beep.close();
    }

    /** Lets the app run for up to {@code millis} of clock time, following every activity it starts; returns the shown one. */
    public static Activity run(Activity current, long millis) throws Exception {
        long steps = millis / 100;
        for (long i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        return current;
    }

    /** Runs the app (as {@link #run}) until an activity of {@code cls} is shown, for up to {@code seconds} of real time. */
    public static Activity until(Activity current, Class<? extends Activity> cls, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!cls.isInstance(current) && System.currentTimeMillis() < end) {
            current = run(current, 100);
        }
        return current;
    }

    /** The texts of the visible TextViews under {@code view}. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("host.seconds", 8);
        beepMediaInfo();
        Activity shown = launch().get();
        System.out.println("[host] launched " + shown.getClass().getName());
        shown = run(shown, seconds * 1000);
        System.out.println("[host] shown: " + shown.getClass().getName());
        System.out.println("[host] texts: " + texts(shown.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[host] last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void main(String[] args) throws Exception {
        MallServer server = MallServer.start(Integer.getInteger("mall.port", 0));
        CsPayHost cspay = new CsPayHost().start(0);
        cspay.addMerchant("YOUR_CSPAY_USERNAME", "YOUR_CSPAY_PASSWORD");
        MposHost mpos = MposHost.start(0);
        System.setProperty("ejl.hosts", "203.0.113.10:5188=127.0.0.1:" + cspay.port() + "," + mpos.hostsSetting()
                + ",*=127.0.0.1:" + server.port());
        System.out.println("[host] mall backend stand-in on 127.0.0.1:" + server.port());
        System.out.println("[host] CSPay host stand-in on 127.0.0.1:" + cspay.port());
        System.out.println("[host] MiShua payment host stand-in on 127.0.0.1:" + mpos.port() + ", receipt upload on 127.0.0.1:" + mpos.uploadPort());
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println("[host] failed: " + f.getTrace()));
        server.stop();
        cspay.stop();
        mpos.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
