/*
 * Drives the plug-in the way a host would, for the tests. start resets the plug-in's static
 * singletons and receiver registry, then runs ProxyApplication.init. tiles publishes a cloud list
 * and blocks until the quick manager reports a rebuilt list; handlers reads the manager's current
 * tiles. settle and await move background work and the Robolectric main looper forward, so tile
 * updates that happen asynchronously become visible. The other helpers read results through
 * shadows or serve icons from a loopback HTTP server, and start must run first in each test.
 */
package com.solviren.sdknotificationdex.deximpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.SparseArray;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListManager;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.sdknotificationdex.deximpl.quick.flashlight.FlashlightManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's side for the tests: starts the plug-in, hands it a cloud list and waits for its work.
 * Robolectric keeps static state between tests, so the plug-in's singletons are dropped first.
 */
final class HostSupport {

    static Application start() throws Exception {
        // Each class keeps its instance in a private static sInstance field, which is set to null
        // through reflection so no object made in an earlier test is reused.
        for (Class c : new Class[]{NotifyDynamicQuickManager.class, FlashlightManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The static SparseArray of receivers is emptied in place, so no entries from an earlier
        // test remain when init runs.
        Field receivers = ActionTaskRegistry.class.getDeclaredField("sReceivers");
        receivers.setAccessible(true);
        ((SparseArray) receivers.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // init runs only after the reset, so it starts from empty singletons and an empty
        // registry.
        ProxyApplication.init(app, 1, null);
        return app;
    }

    /**
     * Only type, id and priority are set; every other field keeps its default, and tests set more
     * fields on the returned object where they need them.
     */
    static NotifyDynamicCloudListItem item(int type, String uniId, int priority) {
        NotifyDynamicCloudListItem item = new NotifyDynamicCloudListItem();
        item.dataType = type;
        item.uniId = uniId;
        item.priority = priority;
        return item;
    }

    /**
     * Sets the host's cloud list, refreshes the center as the host does and returns the tiles.
     */
    static List<AbsQuickHandler> tiles(NotifyDynamicCloudListItem... items) throws Exception {
        NotifyDynamicCloudListManager.setCloudList(Arrays.asList(items));
        NotifyDynamicQuickManager manager = NotifyDynamicQuickManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener is installed before the sync call so that a change reported during the call
        // still counts down the latch. A new latch on each call keeps an earlier rebuild from
        // satisfying this one.
        final CountDownLatch changed = new CountDownLatch(1);
        manager.setListener(new QuickManagerListener() {
            @Override
            public void onDataChanged() {
                changed.countDown();
            }
        });
        // Fails when notifyCenterSync returns false or when no onDataChanged arrives within 10 s.
        // Because of the short-circuit, the wait is skipped once the sync has returned false.
        if (!NotificationCenterHelper.notifyCenterSync() || !changed.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the tile list was not rebuilt");
        }
        return handlers();
    }

    /**
     * The tiles the manager holds now.
     */
    static List<AbsQuickHandler> handlers() {
        List<AbsQuickHandler> handlers = new ArrayList<AbsQuickHandler>();
        // Each entry is cast to NotifyDynamicQuickSettingsInfo. The handlers keep the manager's
        // list order, which the tests assert on.
        for (Object info : NotifyDynamicQuickManager.getInstance().getQuickSettingList()) {
            handlers.add(((NotifyDynamicQuickSettingsInfo) info).getAbsQuickHandler());
        }
        return handlers;
    }

    static AbsQuickHandler tile(String uniId) throws Exception {
        // Builds one type-2 item at priority 0. get(0) throws IndexOutOfBoundsException when the
        // id yields no tile, and onCreate runs before returning because tests read the title and
        // icon at once.
        AbsQuickHandler handler = tiles(item(2, uniId, 0)).get(0);
        handler.onCreate();
        return handler;
    }

    /**
     * Waits for the TaskExecutor work queued so far, then runs the main looper for the given time.
     */
    static void settle(long millis) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        // idleFor advances the paused main looper's clock by millis and runs everything due by
        // then; with 0 it runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static int iconOf(AbsQuickHandler handler) {
        Drawable drawable = handler.getDrawable();
        // Tests compare this resource id with R.drawable ids instead of comparing images.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        // Only the message text of each logged call for the tag is kept, so tests match exact
        // message strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    static void await(BooleanSupplier condition) throws Exception {
        // The deadline uses the wall clock because background threads run in real time. Each pass
        // runs pending main-looper tasks and then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * An HTTP server on 127.0.0.1 that answers every request with the handler.
     */
    static HttpServer server(HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, a backlog of 0 means the system default, and
        // the server binds only to the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked body,
        // so an empty array sends headers only.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static String lastStartedAction() {
        // Each call removes one recorded start intent, so successive calls check distinct starts.
        // When nothing is recorded the call returns null and getAction throws
        // NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction();
    }
}
