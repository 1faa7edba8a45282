/*
 * Backs a GPS tile. A click runs on TaskExecutor and takes one of three paths. With root on API 17
 * or above, it rewrites location_providers_allowed through shell commands. Below API 17, it flips
 * the GPS provider through Settings.Secure and checks the result 100 ms later. Otherwise it only
 * opens the location settings screen. Each click then posts handleUpdateInfo(true), and
 * PROVIDERS_CHANGED_ACTION broadcasts also refresh the tile. The on/off state is read through
 * isGPSOn.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.quick.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickGpsHandler extends AbsQuickHandler
{
    public QuickGpsHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info, int... types)
    {
        super(context, exec, info, types);
    }

    /**
     * Click event handler.
     * 
     * @param item
     *            : 将item的通用信息传递过来,第三方可能有一些需要用到的;
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem item)
    {
        TaskExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Root is used only from API 17 upward. A rooted device below 17 falls back to the
                // Settings.Secure path.
                if (getExec().isRootPermition() && SdkUtils.getSDKVersion() >= 17)
                {
                    switchGPSWithRoot();
                }
                else
                {
                    switchGPSWithoutRoot();
                }
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        handleUpdateInfo(true);
                    }
                });
            }
        });
    }

    final void switchGPSWithoutRoot()
    {
        if (SdkUtils.getSDKVersion() < 17)
        {
            // Snapshot of the state before the change; the delayed check compares against it.
            final boolean isGPSOn = isGPSOn();
            android.provider.Settings.Secure.setLocationProviderEnabled(getContext().getContentResolver(),
                    LocationManager.GPS_PROVIDER, !isGPSOn);
            BackgroundExecutor.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Success means the state now differs from the snapshot. For example, on
                    // before and off after gives success, so result 0 is recorded.
                    boolean success = (isGPSOn && !isGPSOn()) || (!isGPSOn && isGPSOn());
                    // The operation code depends on the state before the click: 21 when it was on,
                    // 20 when off.
                    int opstype = isGPSOn ? 21 : 20;
                    NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), opstype,
                            success ? 0 : 1, null);

                }
            }, 100);
        }
        else
        { // API 17及以上, 采用界面跳转的方式;
            // On this path nothing is written and no statistic is recorded; the user toggles GPS
            // in the settings screen.
            startSystemSetting(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
        }
    }

    final void switchGPSWithRoot()
    {
        List<String> cmds = new ArrayList<String>();
        // Turning off writes an empty provider list, which clears every provider listed and not
        // just GPS. Turning on writes both "gps" and "network".
        boolean isOn = isGPSOn();
        if (isOn)
        {
            cmds.add("settings put secure location_providers_allowed ''");
        } else
        {
            cmds.add("settings put secure location_providers_allowed 'gps,network'");
        }
        List<ICmdResult> results = getExec().runRootCommands(cmds);
        boolean isError = false;
        for (ICmdResult r : results) {
            if (r.success()) {
                continue;
            }
            isError = true;
            break;
        }

        if (!isError) {
            // This refresh comes on top of the one handleClickEvent posts after this method
            // returns.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run()
                {
                    handleUpdateInfo(true);
                }
            });
            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isOn ? 21 : 20, 0, null);
        } else {
            startSystemSetting(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
            // "!isOn ? 20 : 21" picks the same code as "isOn ? 21 : 20" in the success branch;
            // only the result value 1 differs.
            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), !isOn ? 20 : 21, 1, null);
        }
    }

    /**
     * Long click event handler.
     * 
     * @param item
     *            : 将item的通用信息传递过来,第三方可能有一些需要用到的;
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem item)
    {
        boolean isStarted = startSystemSetting(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, null);
        // Records whether the location settings screen could be started.
        statsLongClick(isStarted);
    }

    /**
     * 更新状态栏的gps UI显示
     * 
     * @param isUpdateUI
     *            : 是否立即调用updateUi()刷新UI;
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI)
    {
        boolean isGPSOn = isGPSOn();

        // Same getObject() layout as the other tiles: 0 is the title string id, 1 the icon when
        // on, 2 the icon when off.
        String title = getContext().getResources().getString((Integer) getObject().get(0));
        Drawable drawable = null;
        if (isGPSOn)
        {
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));
        } else
        {
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(2));
        }
        setTitle(title);
        setDrawable(drawable);
        if (isUpdateUI)
        {
            updateUi();
        }
    }

    @Override
    protected QuickHandleReceiver createQuickHandleReceiver()
    {
        return new QuickHandleReceiver(this);
    }

    @Override
    protected IntentFilter createIntentFilter()
    {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        return mIntentFilter;
    }

    /**
     * Broadcast processing method.
     * 
     * @param intent
     *            : content the user receive from dynamic broadcasting.
     */
    @Override
    protected void handleOnReceive(Context context, Intent intent)
    {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()))
        {
            handleUpdateInfo(true);
        }
    }

    // gps开关是否开启
    final boolean isGPSOn()
    {
        // Reads only the GPS provider, so a state with just the network provider enabled counts as
        // off.
        return android.provider.Settings.Secure.isLocationProviderEnabled(getContext().getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    @Override
    public String getHandlerId()
    {
        if(getInfo()!= null && getInfo().getNotifyDynamicCloudListItemInfo()!= null)
        {
            return getInfo().getNotifyDynamicCloudListItemInfo().getUniId();
        }
        return null;
    }

    @Override
    public boolean isSwitchOn()
    {
        return isGPSOn();
    }
}
