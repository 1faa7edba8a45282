/*
 * Backs a quick-settings tile that, when tapped, collapses the notification center and launches
 * KM_ACTIVITY inside the current app's package with ACTION_TYPE set to ACTION_AUTO_KILL. A tap
 * runs startKmOptimizationActivity and then statsClick. The launch records its own outcome through
 * NotifyDynamicStatistic, so one tap produces two statistic entries. Long press does nothing, and
 * isSwitchOn is fixed at false, so the tile has no on or off state. The title and icon come from
 * the first two resource ids in getObject().
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.Logger;

/**
 * 管理大师一键加速,实现与启动
 */
public class QuickKmOptimizationHandler extends AbsQuickHandler {

    /**
     * Fully qualified class name that the ComponentName in startKmOptimizationActivity resolves
     * against getContext()'s package; if no such activity exists, startActivity throws and the
     * failure branch runs.
     */
    private static final String KM_ACTIVITY = "com.solviren.master.main.ui.KmMainActivity";
    public static final String ACTION_TYPE = "action_type";
    public static final int ACTION_AUTO_KILL = 1;

    /**
     * 构造函数
     */
    public QuickKmOptimizationHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }

    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {
        startKmOptimizationActivity();
        statsClick();
    }

    /**
     * 长按事件
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {
        //目前还没有
    }

    /**
     * 从云控配置中获取数据,然后设置UI
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {
        // Index 0 holds a string resource id and index 1 a drawable id. isUpdateUI is not
        // consulted, so this method never calls updateUi itself.
        String title = getContext().getResources().getString((Integer) getObject().get(0));
        Drawable drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));

        setTitle(title);
        setDrawable(drawable);
    }

    @Override
    public String getHandlerId() {
        NotifyDynamicQuickSettingsInfo itemInfo = getInfo();
        if (itemInfo == null || itemInfo.getNotifyDynamicCloudListItemInfo() == null) {
            return null;
        }

        return itemInfo.getNotifyDynamicCloudListItemInfo().getUniId();
    }

    /**
     * 设置Handler的开关状态,在该类中不使用
     */
    @Override
    public boolean isSwitchOn() {
        return false;
    }

    private void startKmOptimizationActivity() {
        // The panel is collapsed before the launch is attempted, so it closes even when the launch
        // then fails.
        collapseNotifyCenter();
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getContext(), KM_ACTIVITY));
            intent.putExtra(ACTION_TYPE, ACTION_AUTO_KILL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// required when starting from a non-activity context
            getContext().startActivity(intent);
            // Operation code 20 is saved with result 0 only after startActivity returns without
            // throwing; any Throwable, such as a missing activity, records result 1 instead.
            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20, 0, null);
        } catch (Throwable th) {
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", th);
            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20, 1, null);
        }
    }
}
