/*
 * Robolectric tests that drive the utility classes through the same calls other code makes, and
 * check each result through something the test can observe: Android log entries, shared
 * preferences, files, and the shadowed connectivity and package manager state. Before each test,
 * setUp stores a fresh Application from HostSupport.start, and the tests then pass it to the
 * helpers or read state from it. Several tests span more than one thread and wait on latches or
 * HostSupport.await with limits of a few seconds, so a hang fails an assertion instead of stalling
 * the run.
 */
package com.solviren.sdknotificationdex.deximpl;

import static com.solviren.sdknotificationdex.deximpl.HostSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.solviren.masterlib.R;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The utilities' public calls, as the host and the other jobs use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Set again before every test; the tests read preferences, the files folder, the package
     * manager and system services from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = HostSupport.start();
    }

    @Test
    public void taskExecutorRunsTasksInOrderAndDropsOneThatTimesOut() throws Exception {
        final List<String> runs = Collections.synchronizedList(new ArrayList<String>());
        final AtomicInteger running = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch dropped = new CountDownLatch(1);
        // A null task and a task with a zero timeout must both be accepted without throwing, and
        // the zero-timeout task must never add its entry, because the final list holds only "a 1"
        // and "b 1".
        TaskExecutor.execute(null);
        TaskExecutor.executeWithTimeout(() -> runs.add("zero timeout"), 0);
        // Task a holds running at 1 for 100 ms, and getAndDecrement records 1 and then drops it to
        // 0. Task b would read 2 if it overlapped a, so "b 1" shows the two tasks ran one after
        // the other. If a is interrupted it returns without adding anything.
        TaskExecutor.execute(() -> {
            running.incrementAndGet();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            runs.add("a " + running.getAndDecrement());
        });
        // This task needs 10 s but gets a 200 ms limit. The test expects it to be interrupted,
        // which counts down dropped, so "slow finished" is never added.
        TaskExecutor.executeWithTimeout(() -> {
            try {
                Thread.sleep(10000);
                runs.add("slow finished");
            } catch (InterruptedException e) {
                dropped.countDown();
            }
        }, 200);
        TaskExecutor.execute(() -> {
            runs.add("b " + running.incrementAndGet());
            running.decrementAndGet();
            done.countDown();
        });
        // Both latches must fire within 5 s before the order check runs: done from task b and
        // dropped from the interrupted slow task.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(dropped.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a 1", "b 1"), runs);
    }

    @Test
    public void errorLoggerLogsOnlyWhenEnabledAndFiltered() throws Exception {
        // While logging is off, neither the debug call nor the throwable call may reach the log,
        // even for the tag that passes the filter.
        ErrorLogger.configure(false, 3);
        ErrorLogger.setFilters("_utilities");
        ErrorLogger.debug("utilities", "before");
        ErrorLogger.logThrowable("utilities", new Exception("before"));
        ErrorLogger.configure(true, 3);
        ErrorLogger.debug("utilities", "kept");
        // A debug message whose tag is outside the filter is dropped, yet the throwable logged
        // under that same tag is expected in the log, so the filter limits debug output only.
        ErrorLogger.debug("other", "filtered");
        ErrorLogger.logThrowable("other", new Exception("thrown"));
        ErrorLogger.configure(false, 3);
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("k_ptag:")) {
                // Each tag starts with "k_ptag:" and two numbers joined by an underscore, where
                // the first may be negative. The regex folds that prefix into "k_ptag" so the
                // check does not depend on the numbers; for example "k_ptag:-3_12_utilities"
                // becomes "k_ptag_utilities".
                messages.add(item.tag.replaceAll("^k_ptag:-?\\d+_\\d+", "k_ptag") + " " + item.msg + " " + item.throwable);
            }
        }
        // A debug entry has no throwable and a throwable entry has no message, so each prints
        // "null" in that position.
        assertEquals(Arrays.asList("k_ptag_utilities kept null", "k_ptag_other null java.lang.Exception: thrown"), messages);
    }

    @Test
    public void errorLoggerAppendsToTheLogFileOnlyWhileStorageIsMounted() throws Exception {
        // The log is expected at KingMaster/log.txt under the external storage folder.
        File log = new File(Environment.getExternalStorageDirectory(), "KingMaster/log.txt");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each write appends to the file and does not overwrite it, so two writes give "one;two;".
        ErrorLogger.writeLogFile("one;");
        ErrorLogger.writeLogFile("two;");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, this third write must be skipped, which leaves exactly the two
        // earlier appends in their order.
        ErrorLogger.writeLogFile("three;");
        assertEquals("one;two;", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void actionCounterCountsFromOneAndResetsAnUnparsableValue() {
        // ActionCounter keeps its counts in the "action_state_new" preferences as strings, keyed
        // by the action number written as text.
        SharedPreferences prefs = app.getSharedPreferences("action_state_new", Context.MODE_PRIVATE);
        ActionCounter.incrementActionCount(7);
        assertEquals("1", prefs.getString("7", null));
        ActionCounter.incrementActionCount(7);
        assertEquals("2", prefs.getString("7", null));
        // A stored value that is not a number, such as "many", must restart the count at 1 instead
        // of failing.
        prefs.edit().putString("8", "many").commit();
        ActionCounter.incrementActionCount(8);
        assertEquals("1", prefs.getString("8", null));
    }

    @Test
    public void notifyCenterSyncRebuildsTheListOnlyOnceTheHostMadeTheManager() throws Exception {
        // Before any NotifyDynamicQuickManager exists, the sync is expected to report false.
        assertFalse(NotificationCenterHelper.notifyCenterSync());

        // The cloud list holds one item, so the rebuilt manager should end up with exactly one
        // tile.
        NotifyDynamicCloudListManager.setCloudList(Arrays.asList(item(2, "com.quick.wifi", 0)));
        NotifyDynamicQuickManager manager = NotifyDynamicQuickManager.getInstance(app);
        final CountDownLatch changed = new CountDownLatch(1);
        // The listener counts the latch down when the manager's list changes, which lets the test
        // wait for the rebuild.
        manager.setListener(changed::countDown);
        // Off the main thread the refresh is handed to the main looper and waited for.
        final AtomicBoolean result = new AtomicBoolean();
        final CountDownLatch returned = new CountDownLatch(1);
        // The sync runs on a separate thread so that it follows its path for calls made off the
        // main thread.
        new Thread(() -> {
            result.set(NotificationCenterHelper.notifyCenterSync());
            returned.countDown();
        }).start();
        // Waits until the worker thread has returned from the sync.
        HostSupport.await(() -> returned.getCount() == 0);
        assertTrue(result.get());
        assertTrue(changed.await(10, TimeUnit.SECONDS));
        // After the rebuild, the manager holds only the single tile from the cloud list.
        assertEquals(1, manager.getQuickSettingList().size());
    }

    @Test
    public void safePackageManagerFailsAndFallsBackAsItsCommentsSay() throws Exception {
        SafePackageManager pm = SafePackageManager.getInstance();
        // Both lookups of a package that is not installed must throw NameNotFoundException. The
        // fail() call throws an AssertionError, which the catch of Exception does not take, so a
        // lookup that returns normally fails the test.
        for (int call = 0; call < 2; call++) {
            try {
                if (call == 0) {
                    pm.getApplicationInfo("com.example.none", 0);
                } else {
                    pm.getPackageInfo("com.example.none", 0);
                }
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof PackageManager.NameNotFoundException);
            }
        }

        // Once the app's own package is removed from the shadow package manager, the system list
        // is expected to be empty.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        assertTrue(pm.getInstalledPackages(0).isEmpty());
        final PackageInfo fromHost = new PackageInfo();
        // After init with 2 and a lambda that answers with fromHost, the same call must return the
        // list from that lambda.
        ProxyApplication.init(app, 2, flags -> Arrays.asList(fromHost));
        assertEquals(Arrays.asList(fromHost), pm.getInstalledPackages(0));
    }

    @Test
    public void safePackageManagerReadsTextThroughTheResolverForHostVersionTwo() throws Exception {
        // Init with 2 and a null lambda; getText must still return the app's text for
        // R.string.speed_up.
        ProxyApplication.init(app, 2, null);
        assertEquals("Speed up", SafePackageManager.getInstance().getText(app.getPackageName(), R.string.speed_up, null).toString());
    }

    @Test
    public void safeResourcesGivesDefaultsForMissingIds() {
        SafeResources resources = SafeResources.getInstance();
        // A known id gives its real string and a drawable. An id with no resource behind it gives
        // an empty string and a null drawable, and the call does not throw.
        assertEquals("Wi-Fi", resources.getString(R.string.notify_center_quick_settings_wifi));
        assertNotNull(resources.getDrawable(R.drawable.notify_center_wifi));
        assertEquals("", resources.getString(0x7f0affff));
        assertNull(resources.getDrawable(0x7f0affff));
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network must give NETWORK_WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.NETWORK_WIFI, NetworkUtils.getNetworkType(app));
        // A mobile network, even one that is still connecting, gives NETWORK_NET while no HTTP
        // proxy host is set.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(NetworkUtils.NETWORK_NET, NetworkUtils.getNetworkType(app));
        // Setting http.proxyHost turns the same mobile network into NETWORK_WAP. The finally
        // clears this JVM-wide property so it does not reach later checks.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            assertEquals(NetworkUtils.NETWORK_WAP, NetworkUtils.getNetworkType(app));
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // With no active network the result must be NONETWORK.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NONETWORK, NetworkUtils.getNetworkType(app));
    }

    @Test
    public void renameFileReplacesTheDestinationAndNeedsASource() throws Exception {
        File src = new File(app.getFilesDir(), "src.txt");
        File dest = new File(app.getFilesDir(), "dest.txt");
        Files.write(src.toPath(), "new".getBytes());
        Files.write(dest.toPath(), "old".getBytes());
        // Renaming onto an existing file replaces its contents. Once src has moved, a second
        // rename has no source file and must return false.
        assertTrue(FileRenamer.renameFile(src, dest));
        assertEquals("new", new String(Files.readAllBytes(dest.toPath())));
        assertFalse(FileRenamer.renameFile(src, dest));
    }
}
