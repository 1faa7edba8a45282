/*
 * Provides a placeholder quick-settings handler whose click, long-press and update callbacks are
 * all empty. A tile backed by it gets no title or icon from here and changes no system state.
 * isSwitchOn is not overridden in this class.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;

/**
 * 快捷开关响应类
 */
public class QuickSwitchHandler extends AbsQuickHandler {
    /**
     * 构造函数
     */
    public QuickSwitchHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }

    /**
     * 点击事件
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {

    }

    /**
     * 长按事件
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {

    }

    /**
     * 更新快捷开关信息,此处为空实现
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {

    }

    @Override
    public String getHandlerId() {
        // Returns null without consulting getInfo(), so this handler never reports a cloud item
        // id.
        return null;
    }
}
