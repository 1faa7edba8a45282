/*
 * Tests the quick-tile panel through HostSupport, starting each test from a freshly reset plug-in.
 * Some tests publish a cloud list and check which tiles the manager keeps and in what order.
 * Others build one tile and drive its click, long click and refresh. System state is set through
 * Robolectric shadows, and results are read as titles, icon resource ids, started intents and log
 * lines. Asynchronous effects are checked only after settle or HostSupport.await has run
 * background work and the main looper.
 */
package com.solviren.sdknotificationdex.deximpl;

import static com.solviren.sdknotificationdex.deximpl.HostSupport.iconOf;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.item;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.lastStartedAction;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.logs;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.settle;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.tile;
import static com.solviren.sdknotificationdex.deximpl.HostSupport.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.solviren.masterlib.R;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListManager;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.sdknotificationdex.deximpl.quick.flashlight.FlashlightManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The tile panel as the host drives it: the list the manager builds, then each tile's click, long
 * click and refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTilesTest {

    /**
     * Application returned by HostSupport.start; it is used for system services, files and
     * broadcasts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so singletons and receivers from the previous test are dropped.
        app = HostSupport.start();
    }

    /**
     * Keeps the manager's order, so list assertions check ordering as well as membership.
     */
    private static List<String> ids(List<AbsQuickHandler> handlers) {
        List<String> ids = new ArrayList<String>();
        for (AbsQuickHandler handler : handlers) {
            ids.add(handler.getHandlerId());
        }
        return ids;
    }

    @Test
    public void knownSystemIdsBecomeTilesInPriorityOrder() throws Exception {
        // Known type-2 ids become tiles sorted by ascending priority: ringer 2, wifi 3, rotation
        // 4. The type-1 gps item and the unknown id are left out.
        List<AbsQuickHandler> handlers = tiles(item(2, "com.quick.wifi", 3), item(1, "com.quick.gps", 0),
                item(2, "com.quick.unknown", 1), item(2, "com.quick.ringer", 2), item(2, "com.quick.rotation", 4));
        assertEquals(Arrays.asList("com.quick.ringer", "com.quick.wifi", "com.quick.rotation"), ids(handlers));
        List<String> titles = new ArrayList<String>();
        for (AbsQuickHandler handler : handlers) {
            // onCreate must run on each tile before its title is read.
            handler.onCreate();
            titles.add(handler.getTitle());
        }
        assertEquals(Arrays.asList("Ring", "Wi-Fi", "Auto-rotate"), titles);
    }

    @Test
    public void savedOrderComesFirstAndRepeatedIdIsSkipped() throws Exception {
        // Writes a serialized ArrayList of ids to files/k_notify_quick/order, which the manager
        // reads as the saved order.
        File dir = new File(app.getFilesDir(), "k_notify_quick");
        dir.mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "order")));
        out.writeObject(new ArrayList<String>(Arrays.asList("com.quick.rotation", "com.quick.gps", "com.quick.rotation", "com.quick.wifi")));
        out.close();
        List<AbsQuickHandler> handlers = tiles(item(2, "com.quick.ringer", 0), item(2, "com.quick.wifi", 1),
                item(2, "com.quick.rotation", 2));
        // Trace: from the saved rotation, gps, rotation, wifi, the result keeps rotation, drops
        // gps (not in the cloud list) and the repeated rotation, then keeps wifi. Ringer is not in
        // the saved order, so it comes after.
        assertEquals(Arrays.asList("com.quick.rotation", "com.quick.wifi", "com.quick.ringer"), ids(handlers));
    }

    private NotifyDynamicCloudListItem appItem(String uniId, String pkg, int language, int openStyle, int min, int max) {
        // App items are type 4 and carry a package, a ".Main" class, the title "App <id>", an icon
        // URL, and the language, open style and version bounds under test.
        NotifyDynamicCloudListItem item = item(4, uniId, 0);
        item.pkgName = pkg;
        item.className = pkg + ".Main";
        item.title = "App " + uniId;
        item.iconUrl = "http://127.0.0.1/app.png";
        item.language = language;
        item.openStyle = openStyle;
        item.minVercode = min;
        item.maxVercode = max;
        return item;
    }

    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The shadow package manager reports this versionCode to the version checks.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appItemsAreKeptOnlyWhenEveryRuleAllows() throws Exception {
        install("com.example.app", 150);
        // With version 150 installed, kept passes min 100 with max -1 (no upper limit) and
        // in.range passes 150 to 150. Of the others, not.installed has no package, other.language
        // has language 0, needs.root has open style 0, too.old has max 120 below 150 and too.new
        // has min 151 above 150, so all five are dropped.
        List<AbsQuickHandler> handlers = tiles(
                appItem("kept", "com.example.app", 1, 1, 100, -1),
                appItem("in.range", "com.example.app", 1, 1, 150, 150),
                appItem("not.installed", "com.example.none", 1, 1, 0, -1),
                appItem("other.language", "com.example.app", 0, 1, 0, -1),
                appItem("needs.root", "com.example.app", 1, 0, 0, -1),
                appItem("too.old", "com.example.app", 1, 1, 0, 120),
                appItem("too.new", "com.example.app", 1, 1, 151, -1));
        assertEquals(Arrays.asList("kept", "in.range"), ids(handlers));
    }

    @Test
    public void refreshRebuildsFromTheHostsNewList() throws Exception {
        install("com.example.app", 1);
        // The app at priority 0 leads, followed by wifi at 1 and ringer at 5.
        assertEquals(Arrays.asList("app", "com.quick.wifi", "com.quick.ringer"), ids(tiles(item(2, "com.quick.wifi", 1),
                item(2, "com.quick.ringer", 5), appItem("app", "com.example.app", 1, 1, 0, -1))));
        shadowOf(app.getPackageManager()).removePackage("com.example.app");
        // After the package is removed, the same app item is dropped, and rotation at 3 follows
        // wifi at 1.
        assertEquals(Arrays.asList("com.quick.wifi", "com.quick.rotation"), ids(tiles(item(2, "com.quick.rotation", 3),
                item(2, "com.quick.wifi", 1), appItem("app", "com.example.app", 1, 1, 0, -1))));
    }

    private List<String> rebuiltBy(Intent broadcast) throws Exception {
        // A fresh latch listener is set before the broadcast. HostSupport.await runs the main
        // looper, where Robolectric delivers broadcasts, until the rebuild is reported.
        NotifyDynamicQuickManager manager = NotifyDynamicQuickManager.getInstance(app);
        CountDownLatch changed = new CountDownLatch(1);
        manager.setListener(changed::countDown);
        app.sendBroadcast(broadcast);
        HostSupport.await(() -> changed.getCount() == 0);
        return ids(HostSupport.handlers());
    }

    @Test
    public void packageAndCloudListBroadcastsRebuildTheList() throws Exception {
        // The app is not installed yet, so only wifi is listed.
        assertEquals(Arrays.asList("com.quick.wifi"), ids(tiles(item(2, "com.quick.wifi", 1),
                appItem("app", "com.example.app", 1, 1, 0, -1))));
        install("com.example.app", 1);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"));
        // The package-added broadcast for the now installed package triggers a rebuild in which
        // the app at priority 0 comes ahead of wifi.
        assertEquals(Arrays.asList("app", "com.quick.wifi"), rebuiltBy(added));

        // The list is replaced without the sync call that tiles makes, so the broadcast below must
        // make the manager read the new list.
        NotifyDynamicCloudListManager.setCloudList(Arrays.asList(item(2, "com.quick.rotation", 0)));
        assertEquals(Arrays.asList("com.quick.rotation"), rebuiltBy(new Intent("com.solviren.master.action.CLOUD_LIST_UPDATE")));
    }

    @Test
    public void appTileStartsItsActivityThroughTheRootShellAndLoadsItsIcon() throws Exception {
        install("com.example.app", 1);
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notify_center_wifi.png"));
        // The server returns the wifi PNG from the resources for every path, standing in as the
        // downloaded icon.
        HttpServer server = HostSupport.server(exchange -> HostSupport.answer(exchange, 200, png));
        try {
            NotifyDynamicCloudListItem item = appItem("app", "com.example.app", 1, 1, 0, -1);
            item.iconUrl = HostSupport.url(server, "/icon.png");
            AbsQuickHandler handler = tiles(item).get(0);
            handler.onCreate();
            assertEquals("App app", handler.getTitle());

            // The click receives the cloud item. Its statistic line is written asynchronously, so
            // the test waits for it before checking the other log lines.
            handler.handleClickEvent(item);
            HostSupport.await(() -> logs("NotifyDynamicStatistic").contains("app 20 1 null"));
            // The start command is logged under Executor4Dex with package and class quoted as one
            // component.
            assertTrue(logs("Executor4Dex").contains("am start -n 'com.example.app/com.example.app.Main'"));
            assertTrue(logs("NotifyDynamicStatistic").contains("com.example.app.Main 10 0 null"));

            ImageView view = new ImageView(app);
            handler.handleLoadImageIcon(view, new HashMap());
            // The installed app's icon shows at once; the downloaded one replaces it.
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Compares bitmap identity with the first bitmap shown, so the wait ends as soon as a
            // different bitmap is set.
            HostSupport.await(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != shown);
            assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());

            // Without an icon URL the installed app's icon stays.
            item.iconUrl = null;
            ImageView plain = new ImageView(app);
            handler.handleLoadImageIcon(plain, new HashMap());
            // Runs queued work and main-looper tasks before checking that a drawable is present.
            settle(100);
            assertNotNull(plain.getDrawable());
        } finally {
            // Stopping the server in finally frees its port and thread even when an assertion
            // fails; 0 means no wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void wifiTileSwitchesWifiAndFollowsItsBroadcast() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the first icon is the enabled one.
        wifi.setWifiEnabled(true);
        AbsQuickHandler handler = tile("com.quick.wifi");
        assertEquals(R.drawable.notify_center_wifi, iconOf(handler));

        handler.handleClickEvent(null);
        // A full second of looper time lets both the switch and the icon update that follows it
        // run.
        settle(1000);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.notify_center_wifi_disable, iconOf(handler));

        wifi.setWifiEnabled(true);
        // The state changes outside the tile, so only this broadcast tells the tile; settle(600)
        // gives the refresh time to run.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        settle(600);
        assertEquals(R.drawable.notify_center_wifi, iconOf(handler));

        handler.handleLongClickEvent(null);
        assertEquals("android.settings.WIFI_SETTINGS", lastStartedAction());
    }

    @Test
    public void mobileDataTileOpensDataSettingsAndNeedsASim() throws Exception {
        AbsQuickHandler handler = tile("com.quick.mobile.data");
        assertEquals("Mobile data", handler.getTitle());
        // With no SIM state set, the first icon is the disabled data icon.
        assertEquals(R.drawable.notify_center_data_disalbe, iconOf(handler));

        handler.handleClickEvent(null);
        // Neither click nor long click switches data; both open the data roaming settings screen.
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", lastStartedAction());
        handler.handleLongClickEvent(null);
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", lastStartedAction());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        handler.handleClickEvent(null);
        // With the SIM absent, the click records a statistic line ending in "no sim".
        assertTrue(logs("NotifyDynamicStatistic").contains("com.quick.mobile.data 20 1 no sim"));

        app.sendBroadcast(new Intent("android.intent.action.ANY_DATA_STATE"));
        settle(0);
        // The data-state broadcast leads to a refresh whose log line reports the tile as off.
        assertTrue(logs("AbsQuickHandler").contains("com.quick.mobile.data | Mobile data | off"));
    }

    @Test
    public void rotationTileSwitchesAutoRotateAndFollowsTheSetting() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        AbsQuickHandler handler = tile("com.quick.rotation");
        assertEquals(R.drawable.notify_center_rotation_disable, iconOf(handler));

        handler.handleClickEvent(null);
        // The setting and the icon change as soon as the tile is clicked; only the statistic line
        // needs settle.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.notify_center_rotation, iconOf(handler));
        settle(200);
        assertTrue(logs("NotifyDynamicStatistic").contains("com.quick.rotation 20 0 null"));

        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        // notifyChange on the setting's URI is sent explicitly so the tile's content observer
        // runs; settle(0) then applies the update.
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        settle(0);
        assertEquals(R.drawable.notify_center_rotation_disable, iconOf(handler));

        handler.handleLongClickEvent(null);
        assertEquals("android.settings.DISPLAY_SETTINGS", lastStartedAction());
    }

    @Test
    public void systemSettingTileOpensSettings() throws Exception {
        AbsQuickHandler handler = tile("com.quick.system.setting");
        assertEquals("Settings", handler.getTitle());
        assertEquals(R.drawable.notify_center_qs_system_setting, iconOf(handler));
        handler.handleClickEvent(null);
        // The click's statistic is already logged without settling, and both clicks open the same
        // screen.
        assertEquals("android.settings.SETTINGS", lastStartedAction());
        assertTrue(logs("NotifyDynamicStatistic").contains("com.quick.system.setting 20 0 null"));
        handler.handleLongClickEvent(null);
        assertEquals("android.settings.SETTINGS", lastStartedAction());
    }

    @Test
    public void gpsTileOpensLocationSettingsAndFollowsProviders() throws Exception {
        // The stand-in device's location service reports every provider off.
        AbsQuickHandler handler = tile("com.quick.gps");
        assertEquals("Location", handler.getTitle());
        assertEquals(R.drawable.notify_center_gps_disable, iconOf(handler));

        handler.handleClickEvent(null);
        settle(0);
        // The click opens location settings rather than switching a provider.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastStartedAction());

        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        settle(0);
        // Exactly two identical off lines must exist at this point, counting any logged before the
        // broadcast.
        assertEquals(2, java.util.Collections.frequency(logs("AbsQuickHandler"), "com.quick.gps | Location | off"));

        handler.handleLongClickEvent(null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastStartedAction());
    }

    @Test
    public void ringerTileCyclesSilentVibrateRing() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from normal ringing, so the cycle begins at Ring.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        AbsQuickHandler handler = tile("com.quick.ringer");
        assertEquals("Ring", handler.getTitle());

        handler.handleClickEvent(null);
        // The test sends the ringer broadcast itself after the click; the title and icon follow
        // once it is handled.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        settle(0);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Silent", handler.getTitle());
        assertEquals(R.drawable.notify_center_mute, iconOf(handler));

        handler.handleClickEvent(null);
        // From here handleUpdateInfo(true) refreshes the tile instead of a broadcast; the cycle
        // runs Silent, Vibrate, Ring.
        handler.handleUpdateInfo(true);
        assertEquals("Vibrate", handler.getTitle());
        assertEquals(R.drawable.notify_center_vibrate, iconOf(handler));
        handler.handleClickEvent(null);
        handler.handleUpdateInfo(true);
        assertEquals("Ring", handler.getTitle());
        // There is one statistic line per step, and containsAll ignores their order.
        assertTrue(logs("NotifyDynamicStatistic").containsAll(Arrays.asList(
                "com.quick.ringer 21 0 null", "com.quick.ringer 22 0 null", "com.quick.ringer 20 0 null")));

        handler.handleLongClickEvent(null);
        assertEquals("android.settings.SOUND_SETTINGS", lastStartedAction());
    }

    @Test
    public void speedUpTileStartsTheHostsActivity() throws Exception {
        AbsQuickHandler handler = tile("com.quick.km");
        assertEquals("Speed up", handler.getTitle());
        handler.handleClickEvent(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solviren.master.main.ui.KmMainActivity", started.getComponent().getClassName());
        // getIntExtra's default of 0 makes this fail when the extra is missing, so the started
        // intent must carry action_type 1.
        assertEquals(1, started.getIntExtra("action_type", 0));
        assertTrue(logs("NotifyDynamicStatistic").contains("com.quick.km 20 0 null"));
    }

    @Test
    public void bluetoothTileSwitchesTheAdapterAndFollowsItsBroadcast() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts disabled, so the first icon is the disabled one.
        adapter.disable();
        AbsQuickHandler handler = tile("com.quick.blue.tooth");
        assertEquals(R.drawable.notify_center_bluetooth_disable, iconOf(handler));

        handler.handleClickEvent(null);
        settle(0);
        // The switch goes through background work, so settle runs before the adapter state is
        // checked.
        assertTrue(adapter.isEnabled());
        assertEquals(R.drawable.notify_center_bluetooth, iconOf(handler));

        adapter.disable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        settle(0);
        assertEquals(R.drawable.notify_center_bluetooth_disable, iconOf(handler));

        handler.handleLongClickEvent(null);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, lastStartedAction());
    }

    @Test
    public void airplaneTileOpensItsSettingsAndFollowsItsBroadcast() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0);
        AbsQuickHandler handler = tile("com.quick.air.plane");
        assertEquals(R.drawable.notify_center_airplane_disable, iconOf(handler));

        handler.handleClickEvent(null);
        settle(0);
        // The click only opens the airplane-mode settings screen.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, lastStartedAction());

        Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 1);
        // The setting is written directly and announced by the broadcast; settle(300) runs
        // main-looper tasks due within 300 ms.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        settle(300);
        assertEquals(R.drawable.notify_center_airplane, iconOf(handler));

        handler.handleLongClickEvent(null);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, lastStartedAction());
    }

    @Test
    public void flashlightTileSwitchesTheTorch() throws Exception {
        // The flash feature and camera "0" with a flash unit are declared through shadows so the
        // tile finds a torch to drive.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        AbsQuickHandler handler = tile("com.quick.flash.light");
        assertEquals(R.drawable.notify_center_flashlight_disable, iconOf(handler));

        handler.handleClickEvent(null);
        settle(0);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notify_center_flashlight, iconOf(handler));

        // The host recycles the tile and shows it again: the torch is off and the tile says so.
        handler.onRecyle();
        handler.onCreate();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notify_center_flashlight_disable, iconOf(handler));

        handler.handleClickEvent(null);
        settle(0);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notify_center_flashlight, iconOf(handler));

        // A second click turns the torch off again.
        handler.handleClickEvent(null);
        settle(0);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.notify_center_flashlight_disable, iconOf(handler));

        // A state the manager reports on its own shows on the tile too.
        FlashlightManager.getInstance(app).openFlashlight();
        settle(0);
        assertEquals(R.drawable.notify_center_flashlight, iconOf(handler));
        handler.onRecyle();
    }

    @Test
    public void autoBrightnessTileSwitchesTheModeAndFollowsIt() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // Manual mode first, so the first icon is the disabled auto icon.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        AbsQuickHandler handler = tile("com.quick.auto.brightness");
        assertEquals(R.drawable.notify_center_auto_disable, iconOf(handler));

        handler.handleClickEvent(null);
        // The mode and the icon change as soon as the tile is clicked.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.notify_center_auto, iconOf(handler));

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The mode changes outside the tile; this broadcast makes the tile read it again.
        app.sendBroadcast(new Intent("action_update_brightness"));
        settle(0);
        assertEquals(R.drawable.notify_center_auto_disable, iconOf(handler));

        handler.handleLongClickEvent(null);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, lastStartedAction());
    }
}
