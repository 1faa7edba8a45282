/*
 * Drives the mobile-data quick-settings tile. It reads whether mobile data is on through a
 * reflective getMobileDataEnabled call, then combines that with SIM presence and airplane mode to
 * pick the icon. It also listens for data-state and airplane-mode broadcasts so it can redraw
 * itself. On SDK 21 and above a tap only opens a system settings screen. On older versions the tap
 * flips the setting reflectively inside a TaskExecutor task, re-reads the state after a short
 * delay and records whether it changed. isMobileDataOn must run before
 * switchMobileDataLessLOLLIPOP, because isMobileDataOn is what fills mConnectivityManager.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.Logger;
import com.solviren.sdknotificationdex.deximpl.ReflectionUtils;
import com.solviren.sdknotificationdex.deximpl.quick.utils.SdkUtils;

/**
 * 手机流量开关响应类,对于流量的操作都在它这里实现
 */
public class QuickMobileDataHandler extends AbsQuickHandler {

    /**
     * Broadcast action string registered in createIntentFilter and matched again in
     * handleOnReceive; both places must use this same constant.
     */
    private static final String ACTION_ANY_DATA_STATE = "android.intent.action.ANY_DATA_STATE";

    private ConnectivityManager mConnectivityManager;

    /**
     * Written only by handleUpdateInfo. The delayed check in switchMobileData reads it right after
     * calling handleUpdateInfo(true), so at that point it reflects the state after the toggle.
     */
    boolean mIsMobileDataOn;

    /**
     * 构造函数
     */
    public QuickMobileDataHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }


    /**
     * 修改数据流量的设置
     * 如果版本不低于LOLLIPOP,只启动系统设置界面打开或者关闭
     * 如果是LOLLIPOP以下,程序自行处理打开数据流量设置
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {
        switchMobileData();
        statsClick();
    }


    /**
     * 打开系统设置的数据流量设置界面
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {
        // Long press opens the same settings action that a tap opens on SDK 21 and above.
        boolean result = startSystemSetting("android.settings.DATA_ROAMING_SETTINGS", null);
        statsLongClick(result);
    }

    /**
     * 从云控配置DEX模板中,获取对应的UI数据更新,并且设置形状
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {
        mIsMobileDataOn = isMobileDataOn();
        String title = getContext().getResources().getString((Integer) getObject().get(0));
        boolean hasSIM = hasSIM(getContext());
        Drawable drawable;
        // The index 1 icon needs all three conditions; with no SIM or with airplane mode on, the
        // index 2 icon is shown even if the data flag is true.
        if (mIsMobileDataOn && hasSIM && !isAirPlaneOn()) {
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));
        } else {
            drawable = getContext().getResources().getDrawable((Integer) getObject().get(2));
        }

        setTitle(title);
        setDrawable(drawable);
        if (isUpdateUI) {
            updateUi();
        }
    }

    @Override
    protected QuickHandleReceiver createQuickHandleReceiver() {
        return new QuickHandleReceiver(this);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ANY_DATA_STATE);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        return filter;
    }

    @Override
    protected void handleOnReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ANY_DATA_STATE.equals(action)
                || Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            Logger.debug("km_m_notification_center_AbsQuickHandler", "isOpen handleOnReceive: ");
            // Both actions lead to the same full refresh, with isUpdateUI true so the tile is
            // redrawn.
            handleUpdateInfo(true);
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
     * 设置修改数据流量的开关状态,在该类中使用
     */
    @Override
    public boolean isSwitchOn() {
        boolean hasSIM = hasSIM(getContext());
        return isMobileDataOn() && hasSIM && !isAirPlaneOn();
    }

    final boolean isMobileDataOn() {
        Boolean mobileDataEnabled = false;
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        try {
            // Calls the no-argument getMobileDataEnabled on the ConnectivityManager through
            // reflection; if the call throws, the exception is logged and the method reports
            // false.
            mobileDataEnabled = (Boolean) ReflectionUtils.invokeMethod(mConnectivityManager.getClass(), "getMobileDataEnabled", new Class[0], mConnectivityManager, new Object[0]);
            Logger.debug("km_m_notification_center_AbsQuickHandler", "isOpen isMobileDataOn: " + mobileDataEnabled);
        } catch (Throwable e) {
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", e);
        }

        return mobileDataEnabled;
    }

    private boolean isAirPlaneOn() {
        return (Settings.System.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    private void switchMobileData() {
        // Without a SIM the tap only refreshes the tile and records result 1 with the reason "no
        // sim"; no settings screen opens and nothing is switched.
        if (!hasSIM(getContext())) {
            handleUpdateInfo(true);
            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20, 1, "no sim");
            return;
        }

        if (SdkUtils.getSDKVersion() >= 21) {
            startSystemSetting("android.settings.DATA_ROAMING_SETTINGS", null);
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The current state is read first, which also initialises mConnectivityManager
                    // for switchMobileDataLessLOLLIPOP; the flip then requests the opposite of
                    // isOpen.
                    final boolean isOpen = isMobileDataOn();
                    switchMobileDataLessLOLLIPOP(isOpen);
                    BackgroundExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleUpdateInfo(true);

                            // Success means the state changed. For example, isOpen true with
                            // mIsMobileDataOn now false saves result 0 under operation code 21,
                            // while an unchanged true saves result 1.
                            boolean success = isOpen && !mIsMobileDataOn || !isOpen && mIsMobileDataOn;
                            int operationType = isOpen ? 21 : 20;
                            NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), operationType, success ? 0 : 1, null);
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * 5.0以下,直接调用源码中的setMobileDataEnabled
     *
     * @param isOpen 当前数据流量是否打开
     */
    final void switchMobileDataLessLOLLIPOP(boolean isOpen) {
        try {
            // Reads the mService field of the ConnectivityManager and calls setMobileDataEnabled
            // on it. It offers a (boolean) signature and a (String, boolean) signature, with
            // argument arrays paired by index and the package name in the String slot. Errors are
            // only logged, so the delayed check then sees no change.
            Object iConnectivityManager = ReflectionUtils.getFieldValue(mConnectivityManager.getClass(), "mService", mConnectivityManager);
            ReflectionUtils.invokeMethodOverloads(iConnectivityManager.getClass(),
                    "setMobileDataEnabled",
                    new Class[][]{new Class[]{boolean.class}, new Class[]{String.class, boolean.class}},
                    iConnectivityManager,
                    new Object[][]{new Object[]{!isOpen}, new Object[]{getContext().getPackageName(), !isOpen}});
        } catch (Throwable th) {
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", th);
        }
    }

    private boolean hasSIM(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only an absent or unknown SIM state counts as no SIM; every other state, such as a
        // locked SIM, counts as present.
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        }
        return true;
    }
}
