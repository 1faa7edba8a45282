/*
 * Backs a quick-settings tile that opens the main system settings screen on both tap and long
 * press. A tap records operation code 20 with 0 or 1 from the launch result, while a long press
 * reports through statsLongClick. The title and icon come from the first two resource ids in
 * getObject().
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;

/**
 * 系统设置跳转
 */
public class QuickSystemSettingHandler extends AbsQuickHandler {
    /**
     * 构造器
     */
    public QuickSystemSettingHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }

    /**
     * 打开系统设置
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {
        boolean result = startSystemSetting("android.settings.SETTINGS", null);
        // A true result from startSystemSetting is saved as 0 and a false one as 1.
        NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20, result ? 0 : 1, null);
    }

    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {
        boolean result = startSystemSetting("android.settings.SETTINGS", null);
        statsLongClick(result);
    }

    /**
     * 从云控中获取UI中的文字和背景图片
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {
        // isUpdateUI is not consulted, so this only sets the title and icon and never calls
        // updateUi.
        String title = getContext().getResources().getString((Integer) getObject().get(0));
        Drawable drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));

        setTitle(title);
        setDrawable(drawable);
    }

    @Override
    public String getHandlerId() {
        NotifyDynamicQuickSettingsInfo itemInfo = getInfo();
        // Null is returned when the info or its cloud list item is missing; the statistic call in
        // handleClickEvent then receives a null id.
        if (itemInfo == null || itemInfo.getNotifyDynamicCloudListItemInfo() == null) {
            return null;
        }

        return itemInfo.getNotifyDynamicCloudListItemInfo().getUniId();
    }

    /**
     * 该类的开关始终为关闭状态
     */
    @Override
    public boolean isSwitchOn() {
        return false;
    }
}
