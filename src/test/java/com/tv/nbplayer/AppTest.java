/*
 * Serves as the base for the app's Robolectric tests. Before each test it clears the static
 * DBHelper reference, the saved nick file and the recorded payment. After each test, every
 * activity opened through open() is paused, stopped and destroyed. Subclasses start a local HTTP
 * server for the donation JSON on the port named by the manifest's DASHANG_SERVER value, then use
 * waitFor to pump the main looper until background work shows. PayTask.payV2 is shadowed so tests
 * can read the order string the app built.
 */
package com.tv.nbplayer;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.tv.nbplayer.dashang.util.Constant;
import com.tv.nbplayer.dashang.util.FileUtils;
import com.tv.nbplayer.dashang.util.PublicUtil;
import com.tv.nbplayer.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Runs the app under Robolectric: opens screens (closed again after each test), starts the
 * donation server's stand-in where the manifest's setting points, and waits for background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RecordingPayTask.class, instrumentedPackages = "com.alipay.sdk")
public abstract class AppTest {

    /**
     * Relative path of the JSON file that DashangTest and StartApp pass to serve().
     */
    static final String DATA = "stubs/donation/donation.json";
    /**
     * Shared across tests and never stopped in closeScreens, so it keeps running until the next
     * serve() call replaces or stops it.
     */
    private static HttpServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void newStore() {
        // Clears the helper left by the previous test, which closeScreens has already closed.
        DBHelper.dbHelper = null;
        // Removes the nick file on external storage, so a nick written by an earlier test is not
        // read back.
        FileUtils.deleteFile(Constant.PAY_NICK_FILE_LOCAL_PATH);
        // These shadow fields are static and would otherwise carry one test's payment into the
        // next.
        RecordingPayTask.order = null;
        RecordingPayTask.paid = false;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Runs the remaining lifecycle steps, in order, for every screen this test opened.
            controller.pause().stop().destroy();
        }
        if (DBHelper.dbHelper != null) {
            DBHelper.dbHelper.close();
        }
    }

    <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // already showing.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Serves the data file at the donation server's address (null: stopped).
     */
    static void serve(String dataFile) throws Exception {
        // Stops the previous server at once, with no grace delay, so its port is free for the next
        // start or stays closed for a server-down test.
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (dataFile != null) {
            // The port is taken from the DASHANG_SERVER URL in the manifest metadata, so the app's
            // requests reach this server.
            server = donation.DonationServer.start(dataFile, Uri.parse(PublicUtil.metadata("DASHANG_SERVER")).getPort());
        }
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of wall-clock time. Each round sleeps 10 ms of real time so
        // background threads can progress, then advances the looper.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 20 ms of virtual time, moving the clock
        // forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Records the order handed to the payment SDK's stand-in; answers paid only when a test sets
     * paid, else passes the stand-in's own answer on.
     */
    @Implements(PayTask.class)
    public static class RecordingPayTask {
        /**
         * Volatile because payV2 may run off the test thread that polls these fields.
         */
        static volatile String order;
        static volatile boolean paid;
        @RealObject
        private PayTask real;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            // When paid is false, the reflector's direct call runs PayTask's own code instead of
            // this shadow; when paid is true, a fixed one-entry map is returned.
            Map<String, String> answer = paid ? Collections.singletonMap("resultStatus", "9000")
                    : reflector(PayTaskReflector.class, real).payV2(orderInfo, showPayLoading);
            // The order is recorded only after the answer exists, so waiting for order != null
            // also waits for the payment call to finish.
            order = orderInfo;
            return answer;
        }
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showPayLoading);
    }
}
