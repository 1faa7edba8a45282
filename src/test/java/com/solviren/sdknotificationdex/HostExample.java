/*
 * Drives the plug-in as a host would under Robolectric, with each step chosen by a system
 * property. showTiles builds one cloud list item per tile id and runs a synchronous center
 * refresh. It waits for the quick manager's data change, then creates and prints every tile and
 * clicks the chosen one. settle and checkCloudLists keep pumping the background executor and the
 * paused main looper, since Robolectric runs posted work only when idled.
 */
package com.solviren.sdknotificationdex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListManager;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.sdknotificationdex.deximpl.CloudListManager;
import com.solviren.sdknotificationdex.deximpl.NotificationCenterHelper;
import com.solviren.sdknotificationdex.deximpl.NotifyDynamicQuickManager;
import com.solviren.sdknotificationdex.deximpl.ProxyApplication;
import com.solviren.sdknotificationdex.deximpl.QuickManagerListener;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, as an example: mvn -q test -Dtest=HostExample -Dtiles=id,id,... [-Dclick=id]
 * [-Dshark.dir=folder]. It starts the plug-in, hands it a cloud list of the given tile ids, shows
 * the tiles, clicks one, and checks the server folder for updated cloud lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Host version 1 and no package provider; init must come before getInstance, since the
        // plug-in's classes read this context.
        ProxyApplication.init(app, 1, null);
        NotifyDynamicQuickManager manager = NotifyDynamicQuickManager.getInstance(app);
        String tiles = System.getProperty("tiles", "");
        if (!tiles.isEmpty()) {
            // click may be null, in which case no handler id equals it and nothing is clicked.
            showTiles(manager, tiles.split(","), System.getProperty("click"));
        }
        if (System.getProperty("shark.dir") != null) {
            checkCloudLists(app);
        }
    }

    private static void showTiles(NotifyDynamicQuickManager manager, String[] ids, String click) throws Exception {
        List<NotifyDynamicCloudListItem> cloudList = new ArrayList<NotifyDynamicCloudListItem>();
        for (int i = 0; i < ids.length; i++) {
            NotifyDynamicCloudListItem item = new NotifyDynamicCloudListItem();
            // Each item gets dataType 2, the tile id as uniId and its position as priority, e.g.
            // -Dtiles=a,b gives a priority 0 and b priority 1.
            item.dataType = 2;
            item.uniId = ids[i];
            item.priority = i;
            cloudList.add(item);
        }
        NotifyDynamicCloudListManager.setCloudList(cloudList);
        final CountDownLatch changed = new CountDownLatch(1);
        // The listener is set before the refresh so its first onDataChanged can't be missed; the
        // latch counts only one change.
        manager.setListener(new QuickManagerListener() {
            @Override
            public void onDataChanged() {
                changed.countDown();
            }
        });
        NotificationCenterHelper.notifyCenterSync();
        // The result of await is ignored: after 10 s the tiles found so far are printed anyway.
        changed.await(10, TimeUnit.SECONDS);
        for (Object o : manager.getQuickSettingList()) {
            NotifyDynamicQuickSettingsInfo info = (NotifyDynamicQuickSettingsInfo) o;
            AbsQuickHandler handler = info.getAbsQuickHandler();
            handler.onCreate();
            print(handler);
            if (handler.getHandlerId().equals(click)) {
                handler.handleClickEvent(info.getNotifyDynamicCloudListItemInfo());
                // The click may queue background work and main-thread posts; settle lets both
                // finish before the state is printed again.
                settle();
                // The host shows its panel again.
                handler.onRecyle();
                handler.onCreate();
                System.out.print("after click: ");
                print(handler);
            }
        }
    }

    private static void print(AbsQuickHandler handler) {
        System.out.println(handler.getHandlerId() + " | " + handler.getTitle() + " | " + (handler.isSwitchOn() ? "on" : "off"));
    }

    private static void settle() throws Exception {
        // Two passes, because work run on the main looper in the first pass can queue new
        // background work for the second.
        for (int i = 0; i < 2; i++) {
            // Waits up to 30 s for a marker task to run on TaskExecutor, then runs the main
            // looper's tasks that fall due within the next 2 s of its clock.
            final CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            done.await(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        }
    }

    private static void checkCloudLists(Application app) throws Exception {
        final List<Integer> updated = new ArrayList<Integer>();
        // Registered before checkUpdate so no update broadcast is lost; each broadcast gives its
        // list id, or -1 when the extra is absent.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.add(intent.getIntExtra("cloud_list_id", -1));
            }
        }, new IntentFilter("com.solviren.master.action.CLOUD_LIST_UPDATE"));
        CloudListManager.getInstance().checkUpdate();
        // Downloads finish on the main looper; stop once 3 s pass with no new update.
        long quietSince = System.currentTimeMillis();
        int seen = 0;
        // For example, updates at 1 s and 2 s after the start end the loop at about 5 s; with no
        // update it ends after 3 s.
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            if (updated.size() != seen) {
                seen = updated.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        for (Integer id : updated) {
            System.out.println("cloud list updated: " + id);
        }
        if (updated.isEmpty()) {
            System.out.println("no cloud list update");
        }
    }
}
