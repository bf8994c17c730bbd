package com.dranonex.ejl.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.dranonex.ejl.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.mall.MallServer;

/** Shared setup of the browse and search tests: the mall stand-in in-process, and waiting on the app's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowseSupport {

    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start(0);
        System.setProperty("ejl.hosts", "*=127.0.0.1:" + server.port());
        // an installed app that takes text shares, as a phone has
        android.content.pm.ResolveInfo sharer = new android.content.pm.ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = sharer.activityInfo.name = "com.example.messenger";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
    }

    /** The share that {@code from} handed to the share sheet last: its text. */
    protected static String shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("ejl.hosts");
        // DialogUtils keeps its last dialog in a static field; it belongs to this test's window only
        java.lang.reflect.Field dialog = com.dranonex.ejl.utils.DialogUtils.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** Stores a session token as LoginAty does. */
    protected void login(String phone) {
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), server.login(phone));
    }

    /** Runs the main looper until the condition holds (or about 5 s pass); returns whether it held. */
    protected static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Opens the activity that {@code from} started last. */
    protected static Activity follow(final Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static int count(View list) {
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getAdapter().getItemCount();
        }
        return ((AdapterView<?>) list).getAdapter().getCount();
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
