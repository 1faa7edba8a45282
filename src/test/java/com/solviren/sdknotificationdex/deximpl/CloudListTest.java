/*
 * Runs the cloud list code against local HTTP servers and against a temporary folder passed
 * through the shark.dir property. listFile builds list files in the format the loader reads. It
 * encrypts them with a forward XXTEA that mirrors CryptoProvider's decryption, so tests can plant
 * known lists. Results are checked through the update broadcasts, the saved files and the log.
 */
package com.solviren.sdknotificationdex.deximpl;

import static com.solviren.sdknotificationdex.deximpl.HostSupport.answer;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cloud lists: the update check against the stand-in config server, the download queues and
 * HttpConnection's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudListTest {

    private Application app;
    private final List<Integer> broadcasts = Collections.synchronizedList(new ArrayList<Integer>());
    private File serverDir;

    @Before
    public void setUp() throws Exception {
        app = HostSupport.start();
        // Registered before each test so every CLOUD_LIST_UPDATE sent during it is recorded in
        // broadcasts.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getIntExtra("cloud_list_id", -1));
            }
        }, new IntentFilter("com.solviren.master.action.CLOUD_LIST_UPDATE"));
        serverDir = Files.createTempDirectory("shark").toFile();
        // Cleared in tearDown so later tests in the same JVM don't inherit this test's folder.
        System.setProperty("shark.dir", serverDir.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("shark.dir");
    }

    /**
     * A list file: version, time, 16-byte digest, then the serialized map XXTEA-encrypted.
     */
    static byte[] listFile(int time, HashMap values) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(body);
        out.writeObject(values);
        out.close();
        // Pads the serialized map with zero bytes to a multiple of 4, as toInts requires, e.g. 61
        // bytes become (61 + 3) / 4 * 4 = 64.
        byte[] plain = Arrays.copyOf(body.toByteArray(), (body.size() + 3) / 4 * 4);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(file);
        // DataOutputStream writes both ints big-endian, and the digest slot is filled with zero
        // bytes.
        header.writeInt(1);
        header.writeInt(time);
        header.write(new byte[16]);
        header.write(CryptoProvider.toBytes(encrypt(CryptoProvider.toInts(plain), CryptoProvider.toInts(CryptoProvider.KEY))));
        return file.toByteArray();
    }

    /**
     * Adds the constant to sum before each round and mixes every word with its neighbours.
     * CryptoProvider's decryption starts from rounds times the constant and counts down, so it
     * undoes these steps exactly.
     */
    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length;
        int sum = 0;
        int z = v[n - 1];
        // Same round count as the decryptor, 6 + 52/n, so both sides meet on the same final sum.
        for (int rounds = 6 + 52 / n; rounds > 0; rounds--) {
            sum += 0x9E3779B9;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                int y = v[(p + 1) % n];
                int mx = (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
                z = v[p] += mx;
            }
        }
        return v;
    }

    private static HashMap single(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    @Test
    public void checkUpdateDownloadsChangedListsAndBroadcastsThem() throws Exception {
        CloudListManager manager = CloudListManager.getInstance();
        // Removing any local copy makes list 40293 count as changed on the first check.
        File local = new File(manager.getFilesDir(), "40293.dat");
        local.delete();
        byte[] changed = listFile(2000, single("40293", new CloudListConfig()));
        Files.write(new File(serverDir, "40293.dat").toPath(), changed);
        // The expected broadcasts below hold only 40293, so this second server file must produce
        // no update.
        Files.write(new File(serverDir, "40999.dat").toPath(), listFile(1, new HashMap()));

        manager.checkUpdate();
        HostSupport.await(() -> !broadcasts.isEmpty());
        assertEquals(Arrays.asList(40293), broadcasts);
        // The saved file matches the server bytes exactly, and no .tmp file remains beside it.
        assertArrayEquals(changed, Files.readAllBytes(local.toPath()));
        assertFalse(new File(local.getPath() + ".tmp").exists());
        assertTrue(manager.getCloudList(40293) instanceof CloudListConfig);

        // The local copy now has the server's time: a second check asks for nothing.
        manager.checkUpdate();
        // No broadcast can be awaited here, so the test sleeps 1.5 s and idles the main looper for
        // 1 s before checking that nothing was added.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(40293), broadcasts);
    }

    @Test
    public void failedDownloadReachesOnDownloadFailWithoutBroadcast() throws Exception {
        // Turns debug logging on with the km_cloud_list filter, so the onDownloadFail log line
        // this test waits for gets printed.
        ErrorLogger.configure(true, 0);
        ErrorLogger.setFilters("km_cloud_list");
        HttpServer server = HostSupport.server(exchange -> answer(exchange, 404, new byte[0]));
        try {
            DownloadTaskInfo info = new DownloadTaskInfo();
            info.taskName = "40419.dat";
            info.url = url(server, "/40419.dat");
            // A name that leaves the save folder is skipped: the file beside the folder stays.
            File outside = new File(new File(CloudListManager.getInstance().getFilesDir()).getParentFile(), "40420.dat");
            Files.write(outside.toPath(), new byte[]{1});
            DownloadTaskInfo escaping = new DownloadTaskInfo();
            escaping.taskName = "../40420.dat";
            escaping.url = url(server, "/40420.dat");
            // The escaping name is queued first; the expected log shows only the 40419 failure.
            CloudListManager.getInstance().downloader.enqueue(Arrays.asList(escaping, info));
            // The failure shows only as a log line; broadcasts stay empty because a failed list is
            // not announced.
            HostSupport.await(() -> ShadowLog.getLogs().toString().contains("[method: onDownloadFail] taskName:40419.dat"));
            assertTrue(broadcasts.isEmpty());
            assertTrue(outside.exists());
            // No log line names the escaping task, so it was dropped before any download rather
            // than failed.
            assertFalse(ShadowLog.getLogs().toString().contains("taskName:../40420.dat"));
        } finally {
            server.stop(0);
            ErrorLogger.configure(false, 0);
        }
    }

    @Test
    public void storedListReadsBackAndBadFilesGiveTheDefault() throws Exception {
        File dir = new File(CloudListManager.getInstance().getFilesDir());
        // A valid file decrypts, and the loader returns the map's value for the requested key.
        Files.write(new File(dir, "40272.dat").toPath(), listFile(5, single("40272", "stored")));
        assertEquals("stored", WupFileLoader.loadWupObjectFromFile(app, dir.getPath(), "40272.dat", "40272", "default", "UTF-8"));

        // 24 bytes fill only the header and leave no body, yet getCloudList still returns a
        // CloudListConfig.
        Files.write(new File(dir, "40272.dat").toPath(), new byte[24]);
        assertTrue(CloudListManager.getInstance().getCloudList(40272) instanceof CloudListConfig);
        // 40 bytes leave a 16-byte body that decrypts to no valid object stream, so the loader
        // returns the given default.
        Files.write(new File(dir, "40272.dat").toPath(), new byte[40]);
        assertEquals("default", WupFileLoader.loadWupObjectFromFile(app, dir.getPath(), "40272.dat", "40272", "default", "UTF-8"));
    }

    @Test
    public void downloadQueueRunsInOrderAndSkipsBadNames() throws Exception {
        // /missing answers 404; any other path answers 200 with the path itself as the body, so
        // each saved file shows which url filled it.
        HttpServer server = HostSupport.server(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/missing")) {
                answer(exchange, 404, new byte[0]);
            } else {
                answer(exchange, 200, path.getBytes());
            }
        });
        final File saveDir = new File(app.getFilesDir(), "save");
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        try {
            DownloadHandler handler = new DownloadHandler(app, saveDir.getPath(), new DownloadListener() {
                @Override
                public void onDownloadFinish(DownloadTask task) {
                    events.add("finish " + task.mName);
                }

                @Override
                public void onDownloadFail(DownloadTask task) {
                    events.add("fail " + task.mName);
                }
            });
            // Five requests: a normal one, one whose name climbs out of the folder, one with an
            // empty name, one that gets a 404 and a last normal one.
            handler.enqueue(Arrays.asList(request("a.txt", url(server, "/a")), request("../x", url(server, "/x")),
                    request("", url(server, "/empty")), request("gone.txt", url(server, "/missing")),
                    request("b.txt", url(server, "/b"))));
            // Only three events are expected, because both bad names are skipped with no callback;
            // their order matches the queue order.
            HostSupport.await(() -> events.size() == 3);
            assertEquals(Arrays.asList("finish a.txt", "fail gone.txt", "finish b.txt"), events);
            assertEquals("/a", new String(Files.readAllBytes(new File(saveDir, "a.txt").toPath())));
            assertEquals("/b", new String(Files.readAllBytes(new File(saveDir, "b.txt").toPath())));
            assertFalse(new File(saveDir, "a.txt.tmp").exists());
            // ../x would resolve into the files folder itself, so its absence there shows the name
            // was refused.
            assertFalse(new File(app.getFilesDir(), "x").exists());
        } finally {
            server.stop(0);
        }
    }

    private static DownloadRequest request(final String name, final String url) {
        return new DownloadRequest() {
            @Override
            public String getLocalName() {
                return name;
            }

            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    /**
     * Returns 0 when execute succeeds, otherwise the HttpException's error code.
     */
    private static int errorCode(String url) {
        try {
            HttpConnection.create(ProxyApplication.getContext(), url).execute();
            return 0;
        } catch (HttpException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void httpConnectionErrorCodes() throws Exception {
        HttpServer server = HostSupport.server(exchange -> answer(exchange, 404, new byte[0]));
        try {
            // With a network present, a 404 reply gives -2596.
            assertEquals(-2596, errorCode(url(server, "/none")));
            // With no active network, the same url gives -1052.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertEquals(-1052, errorCode(url(server, "/none")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void httpConnectionFollowsRedirectsAndReadsLengths() throws Exception {
        HttpServer server = HostSupport.server(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/old")) {
                // /old redirects with a relative Location, which the connection follows to /new.
                exchange.getResponseHeaders().add("Location", "/new");
                answer(exchange, 302, new byte[0]);
            } else {
                // The reply is partial, 4 bytes out of a 1000-byte whole, so getContentRangeTotal
                // gives 1000 and getContentLength gives 4.
                exchange.getResponseHeaders().add("Content-Range", "bytes 0-3/1000");
                answer(exchange, 206, "body".getBytes());
            }
        });
        try {
            HttpConnection connection = HttpConnection.create(app, url(server, "/old"));
            assertEquals(206, connection.execute());
            assertEquals(1000, connection.getContentRangeTotal());
            assertEquals(4, connection.getContentLength());
            InputStream in = connection.getInputStream();
            assertEquals("body", new String(in.readAllBytes()));
            connection.close();
        } finally {
            server.stop(0);
        }
    }
}
