/*
 * Drives the auto-rotation quick-settings tile by reading and writing
 * Settings.System.ACCELEROMETER_ROTATION. registerObserver attaches the handler's content observer
 * to that setting's URI, so changes made elsewhere reach the tile. A tap inverts the value and
 * redraws at once. A delayed task then re-reads the setting to record whether the toggle took
 * effect. Long press opens the display settings screen.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.Logger;

/**
 * 手机方向锁定响应类,对于方向锁定的操作都在它这里实现
 */
public class QuickRotationHandler extends AbsQuickHandler {
    /**
     * 构造函数
     */
    public QuickRotationHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }

    /**
     * 开关打开或关闭,实现反转
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {
        // The ContentResolver comes from the handler's content observer rather than from the
        // context; switchRotation does nothing when it is null.
        switchRotation(getQuickHandleObserver().getResolver());
    }

    /**
     * 长按打开系统设置中的显示设置
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {
        boolean result = startSystemSetting("android.settings.DISPLAY_SETTINGS", null);
        statsLongClick(result);
    }

    /**
     * 从云控DEX模板获取过来的数据更新UI
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {
        boolean isRotationOn = isAutoRotationOn();
        String title = getContext().getResources().getString((Integer) getObject().get(0));

        Drawable drawable;
        if (isRotationOn) {
            // Index 1 is the icon while auto-rotation is on and index 2 while it is off; index 0
            // is the title in both cases.
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));
        } else {
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(2));
        }

        setTitle(title);
        setDrawable(drawable);
        if(isUpdateUI) {
            updateUi();
        }
    }

    @Override
    protected void registerObserver() {
        if(getQuickHandleObserver() != null && getQuickHandleObserver().getResolver() != null) {
            // Only this one URI is watched, without descendants, and only when both the observer
            // and its resolver exist.
            getQuickHandleObserver().getResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, getQuickHandleObserver());
        }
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
     * 设置方向锁定的开关,在该类中使用这个
     */
    @Override
    public boolean isSwitchOn() {
        return isAutoRotationOn();
    }


    final boolean isAutoRotationOn() {
        int status = 0;
        try {
            // The two-argument getInt throws when the setting is missing. The exception is caught
            // and logged and status stays 0, so a missing setting reads as off.
            status = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Throwable th) {
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", th);
        }

        return status != 0;
    }


    private void switchRotation(ContentResolver contentResolver) {

        if(contentResolver == null){
            return;
        }

        final boolean isOpen = isAutoRotationOn();
        // Writes the inverse: 1 when rotation was off, 0 when it was on.
        int openOrClose = isOpen ? 0 : 1;

        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, openOrClose);
        // Notifies observers of the setting URI and passes the handler's own observer as the
        // source of the change.
        contentResolver.notifyChange(uri, getQuickHandleObserver());

        //更新UI
        handleUpdateInfo(true);

        //延迟100毫秒再检测一下,判断打开状态是否已改变
        BackgroundExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The setting is checked again later. If it was on (isOpen true) and now reads
                // off, code 21 is saved with 0; if the value did not flip, 1 is saved.
                boolean success = isOpen && !isAutoRotationOn() || !isOpen && isAutoRotationOn();
                int operationType = isOpen ? 21 : 20;
                NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), operationType, success ? 0 : 1, null);
            }
        }, 100);
    }
}
