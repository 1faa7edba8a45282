/*
 * Checks the plug-in's entry path without HostSupport's reset. After ProxyApplication.init, the
 * compat that NotifyDynamicManager hands out must be a QuickHandlerFactory. That factory must then
 * build the Wi-Fi tile from a cloud item, an Executor4Dex and the host's title and icon resource
 * ids.
 */
package com.solviren.sdknotificationdex.deximpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.solviren.masterlib.R;
import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.dynamic.NotifyDynamicManager;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.INotifyDynamicCompat;
import com.solviren.masterlib.notifycenter.notifydex.Executor4Dex;
import com.solviren.sdknotificationdex.deximpl.quick.QuickHandlerFactory;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the plug-in the way the host does and makes one tile through the host's loader.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @Test
    public void hostLoadsFactoryAndWifiTileShowsItsTitle() {
        Context context = RuntimeEnvironment.getApplication();
        ProxyApplication.init(context, 1, null);
        INotifyDynamicCompat compat = NotifyDynamicManager.getInstance().getCompat();
        // The compat object is what the host calls to make tiles, so this check proves that init
        // installed the plug-in's factory.
        assertTrue(compat instanceof QuickHandlerFactory);

        NotifyDynamicCloudListItem item = new NotifyDynamicCloudListItem();
        item.dataType = 2;
        item.uniId = "com.quick.wifi";
        NotifyDynamicQuickSettingsInfo info = new NotifyDynamicQuickSettingsInfo();
        info.setNotifyDynamicCloudListItemInfo(item);
        // Type 2 and the item's id select the tile; the string resource supplies the title and the
        // two drawables are the enabled and disabled icons.
        AbsQuickHandler handler = compat.getNotifyCenterQuickHandlerById(context, new Executor4Dex(), 2, item.uniId, info,
                R.string.notify_center_quick_settings_wifi, R.drawable.notify_center_wifi, R.drawable.notify_center_wifi_disable);
        // No onCreate is called here; this one refresh is the only step between building the
        // handler and reading its title.
        handler.handleUpdateInfo(false);
        assertEquals("Wi-Fi", handler.getTitle());
        assertEquals("com.quick.wifi", handler.getHandlerId());
    }
}
