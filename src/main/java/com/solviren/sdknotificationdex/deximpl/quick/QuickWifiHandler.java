/*
 * Runs a Wifi tile for a notification quick-settings panel. It listens for Wifi and airplane-mode
 * broadcasts, refreshes the tile's title and icon from WifiManager, and toggles Wifi when the tile
 * is tapped. A tap runs on TaskExecutor and either calls setWifiEnabled directly or, with root,
 * sends a binder transaction as a shell command. Follow-up work goes through one lazily created
 * Handler: a short re-enable check, a longer result check that records the outcome, and a delayed
 * tile refresh. The Handler exists only from the first click until onRecyle, so follow-up messages
 * are sent only in that window.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.Logger;
import com.solviren.sdknotificationdex.deximpl.ReflectionUtils;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.quick.utils.SdkUtils;

/**
 * Wifi快捷按钮，处理wifi数据更新和点击事件
 */
public class QuickWifiHandler extends AbsQuickHandler {

    // 适配开启的Msg
    private static final int MSG_ADAPTER_ENABLE_WIFI = 0;
    /**
     * Milliseconds to wait after a root "enable" command before checking whether Wifi actually
     * came up.
     */
    private static final long DELAY_ADAPTER_ENABLE_WIFI = 200;

    // 设置系统回应的Msg
    private static final int MSG_RESPONSE_RESULT = 1;
    /**
     * Milliseconds before judging a root toggle's result; the non-root path also reuses it to
     * delay its tile refresh.
     */
    private static final long DELAY_RESPONSE_RESULT = 800;

    // 更新数据的Msg
    private static final int MSG_UPDATE_INFO = 2;

    // Wifi Service的引用
    private WifiManager mWifiManager;

    /**
     * Created by initHandler on the first click and cleared by onRecyle; while it is null, every
     * send method does nothing.
     */
    private Handler mHandler = null;

    public QuickWifiHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info, int... objects) {
        super(context, exec, info, objects);
    }

    @Override
    protected AbsQuickHandler.QuickHandleReceiver createQuickHandleReceiver() {
        return new QuickHandleReceiver(this);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        // WIFI打开或关闭
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // 飞行模式打开或关闭
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

        return intentFilter;
    }

    @Override
    public String getHandlerId() {
        // Returns null when the cloud item is missing, and that null id is then passed on to the
        // statistics calls.
        if (getInfo() != null && getInfo().getNotifyDynamicCloudListItemInfo() != null) {
            return getInfo().getNotifyDynamicCloudListItemInfo().getUniId();
        }

        return null;
    }

    @Override
    public boolean isSwitchOn() {
        return isWifiOn();
    }

    // 接收开关状态变化的广播
    protected void handleOnReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // 只有当Wifi开关或飞行模式开关状态改变时才会受到广播
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // 延迟更新Icon和文字
            updateInfo();
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Airplane mode was just turned off, so the stored wifi_on setting decides whether
            // Wifi should be forced back on.
            if (!isAirPlaneOn()) {
                // 飞行模式被关闭，根据 wifi_on 的值判断是否需要开启Wifi
                boolean needUpdate = false;
                int state = getWifiValue();
                // getWifiValue returns 0 when the read fails, so a failed read never triggers the
                // re-enable; only a stored value other than 0 or 1, such as 2, does.
                if (state != 0 && state != 1) {
                    needUpdate = true;
                }

                if (needUpdate) {
                    // 直接尝试开启Wifi
                    TaskExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            // Passing false sends the "enable" command (status 1), whether or not
                            // root was granted; no click may have created mHandler yet, in which
                            // case the follow-up checks are skipped.
                            switchWifiWithRoot(false);
                        }
                    });
                }
            } else {
                // 飞行模式被打开，直接更新界面
                updateInfo();
            }
        }
    }

    /**
     * 接收到开关状态变化的广播后，不会立即更新图标和文字，而是500毫秒之后才进行更新。
     */
    private void updateInfo() {
        // The state broadcast arrives while Wifi may still be switching, so the refresh is delayed
        // and then done on the background executor with a UI update.
        BackgroundExecutor.postDelayed(new Runnable() {

            @Override
            public void run() {
                handleUpdateInfo(true);
            }
        }, 500);
    }

    /**
     * getObject() entries 0, 1 and 2 are read as resource ids: the default title, the icon for
     * "on" and the icon for "off"; all three must be present and be Integers.
     */
    public void handleUpdateInfo(boolean needUpdateUi) {
        boolean isOn = isWifiOn();
        String title = getContext().getResources().getString(((Integer) getObject().get(0)).intValue());
        Drawable drawable = null;

        if (isOn) {
            // 打开状态
            drawable = getContext().getResources().getDrawable(((Integer) getObject().get(1)).intValue());
            // The SSID replaces the default title only when it is readable; for example, a
            // connected "\"HomeNet\"" becomes HomeNet on API 17 and above.
            String ssid = getConnectWifiSsid();

            // 过滤 "0x" 与 <unknown ssid> 的值
            if (!TextUtils.isEmpty(ssid) && !ssid.contains("0x") && !ssid.contains("<unknown ssid>")) {
                title = subSsid(ssid);
            }

        } else {
            // 关闭状态
            drawable = getContext().getResources().getDrawable(((Integer) getObject().get(2)).intValue());
        }

        Logger.info("km_m_notification_center_AbsQuickHandler", "[method: handleUpdateInfo ] title : " + title);
        setTitle(title);
        setDrawable(drawable);

        // Callers that only need fresh title and icon values can pass false and skip the redraw.
        if (needUpdateUi) {
            super.updateUi();
        }
    }

    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem item) {
        // The Handler is created here, on the thread that delivers the click, so its messages are
        // handled on that thread's looper.
        initHandler();

        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (getExec().isRootPermition()) {
                    // The current state is read first so that switchWifiWithRoot can send its
                    // opposite.
                    switchWifiWithRoot(isWifiOn());
                } else {
                    switchWifiWithoutRoot();
                }
            }
        });
        // The click is counted right away, before the background toggle has finished or been
        // checked.
        super.statsClick();
    }

    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem item) {
        // The long-click statistic records whatever startSystemSetting returns for opening Wifi
        // settings.
        super.statsLongClick(startSystemSetting("android.settings.WIFI_SETTINGS", null));
    }

    @Override
    public void onRecyle() {
        super.onRecyle();
        // Pending messages are removed before the Handler reference is dropped; otherwise queued
        // checks would still run after recycling.
        removeMsg();
        mHandler = null;
    }

    /**
     * 判断当前Wifi是否打开
     * 
     * @return 是否打开
     */
    final boolean isWifiOn() {
        // The service is fetched lazily, and the same cached instance is shared by every Wifi
        // query in this class.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        }

        return mWifiManager.isWifiEnabled();
    }

    /**
     * 获取系统设置中 wifi_on 的值
     * 
     * @return wifi_on 的值，读取失败时为0
     */
    private int getWifiValue() {
        // Stays 0 if the setting is missing or cannot be read, and callers treat 0 as "do
        // nothing".
        int result = 0;
        try {
            result = Settings.System.getInt(getContext().getContentResolver(), Settings.System.WIFI_ON);
        } catch (Throwable e) {
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", e);
        }
        return result;
    }

    /**
     * 获取当前wifi的状态
     * 
     * @return {@link WifiManager#getWifiState()} 的返回值
     */
    final int getWifiState() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        }

        return mWifiManager.getWifiState();
    }

    /**
     * 判断是否开启飞行模式
     * 
     * @return 是否开启飞行模式
     */
    private boolean isAirPlaneOn() {
        // A missing setting defaults to 0, which counts as airplane mode off.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * 无Root权限的情况下，通过WifiManager切换Wifi开关
     */
    final void switchWifiWithoutRoot() {
        boolean isOn = isWifiOn();

        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        }
        // Asks WifiManager for the opposite of the state just read; the call's return value is
        // ignored.
        mWifiManager.setWifiEnabled(!isOn);

        // Nothing is verified on this path; the tile is only refreshed after the delay.
        sendUpdateInfoMsg();
    }

    // wifi设置的静态id
    static int sWifiId = -1;

    /**
     * 拥有Root权限的情况下，设置Wifi的开启与关闭
     * 
     * @param isWifiOn
     *            当前Wifi是否开启
     */
    final void switchWifiWithRoot(boolean isWifiOn) {
        // Clears any earlier follow-up messages so that checks from a previous tap cannot judge
        // this one.
        removeMsg();

        try {
            // The transaction code is looked up by reflection once and cached in the static field,
            // so every instance shares it afterwards.
            if (sWifiId == -1) {
                sWifiId = (Integer) ReflectionUtils.getStaticValue("android.net.wifi.IWifiManager$Stub", "TRANSACTION_setWifiEnabled");
            }
        } catch (Throwable e) {
            // 该版本未找到
            sWifiId = 13;
            Logger.logThrowable("km_m_notification_center_AbsQuickHandler", e);
        }

        // The command sends the opposite of the current state: a tile that is on sends 0, and one
        // that is off sends 1.
        int status = isWifiOn ? 0 : 1;

        // For example, with a cached id of 13 and Wifi off, the command reads "service call wifi
        // 13 i32 1".
        String command = "service call wifi " + sWifiId + " i32 " + status;

        runCommand(command);

        // Turning off is only checked for success after 800 ms; turning on is first rechecked
        // after 200 ms, and that recheck then schedules the same result check.
        if (isWifiOn) {
            // 延迟判断一次状态
            sendResponseResultMsg(isWifiOn);
        } else {
            // 延迟检查Wifi是否开启，未开启则强制开启
            sendAdapterEnableWifiMsg();
        }
    }

    /**
     * 执行命令
     * 
     * @param command
     *            命令行语句
     */
    final ICmdResult runCommand(String command) {
        // An empty command returns null without reaching the executor, and callers here ignore the
        // returned result either way.
        if (TextUtils.isEmpty(command)) {
            return null;
        }

        return getExec().runRootCommand(command);
    }

    /**
     * 判断当前Wifi是否打开，不是则尝试开启
     */
    final void adaptationEnableWifi() {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                boolean needEnable = false;

                // 判断当前Wifi状态，未开启则尝试重新开启
                int result = getWifiState();
                // Both ENABLED and ENABLING count as already on, so a radio that is still starting
                // is not sent a second command.
                if (result == WifiManager.WIFI_STATE_ENABLED || result == WifiManager.WIFI_STATE_ENABLING) {
                    // 已经打开，不需要重新开启
                    needEnable = false;
                } else {
                    needEnable = true;
                }

                // The retry adds this app's package name after the int argument, unlike the first
                // command.
                if (needEnable) {
                    // 重新开启
                    String command = "service call wifi " + sWifiId + " i32 1 s16 " + getContext().getPackageName();
                    runCommand(command);
                }

                // 发送回应消息，检查切换结果
                sendResponseResultMsg(false);
            }
        });
    }

    /**
     * 判断Wifi状态，若和点击前一致，表明切换失败，展示界面
     * 
     * @param isWifiOn
     *            当前Wifi是否开启
     */
    final void responeResult(final boolean isWifiOn) {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                boolean isFailed = false;
                int result = getWifiState();

                // 状态未切换或未知，视为失败
                isFailed = isWifiOn && result == WifiManager.WIFI_STATE_ENABLED;
                isFailed |= isWifiOn && result == WifiManager.WIFI_STATE_ENABLING;
                isFailed |= !isWifiOn && result == WifiManager.WIFI_STATE_DISABLED;
                isFailed |= !isWifiOn && result == WifiManager.WIFI_STATE_DISABLING;
                // isWifiOn is the state before the tap, so failure means the state still matches
                // it or is UNKNOWN. For example, before = true with state DISABLED is a success.
                isFailed |= result == WifiManager.WIFI_STATE_UNKNOWN;

                if (!isFailed) {
                    // 成功地切换了wifi，尝试发送广播更新ui

                    String broadCastCmd = "am broadcast -a android.net.wifi.WIFI_STATE_CHANGED --ez state " + !isWifiOn;
                    // On success a WIFI_STATE_CHANGED broadcast is sent through the shell, with a
                    // state extra equal to the new state.
                    runCommand(broadCastCmd);

                    // The operation code is 21 when Wifi was on before the tap and 20 when it was
                    // off; the third argument is 0 for success and 1 for failure.
                    NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isWifiOn ? 21 : 20, 0, null);
                } else {
                    // 切换失败
                    startSystemSetting("android.settings.WIFI_SETTINGS", null);
                    NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isWifiOn ? 21 : 20, 1, null);
                }
            }
        });
    }

    private void initHandler() {
        if (mHandler == null) {
            // Handles the three delayed messages; the result check and the re-enable check then
            // move their work onto TaskExecutor, so the Handler's thread never runs shell
            // commands.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_ADAPTER_ENABLE_WIFI:
                            adaptationEnableWifi();
                            break;
                        case MSG_RESPONSE_RESULT:
                            // msg.obj carries the boxed pre-tap state set by
                            // sendResponseResultMsg.
                            boolean isOn = (Boolean) msg.obj;
                            responeResult(isOn);
                            break;
                        case MSG_UPDATE_INFO:
                            handleUpdateInfo(true);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * 发送一个适配开启Wifi的Msg
     */
    private void sendAdapterEnableWifiMsg() {
        // Read once: onRecyle may clear mHandler on the main thread while a worker is here.
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_ADAPTER_ENABLE_WIFI);

            Message msg = handler.obtainMessage();
            msg.what = MSG_ADAPTER_ENABLE_WIFI;

            handler.sendMessageDelayed(msg, DELAY_ADAPTER_ENABLE_WIFI);
        }
    }

    /**
     * 发送一个检查切换结果的Msg
     */
    final void sendResponseResultMsg(boolean isWifiOn) {
        // The field is copied once, as in sendAdapterEnableWifiMsg, so a concurrent onRecyle
        // cannot null it between the check and its use.
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_RESPONSE_RESULT);

            Message msg = handler.obtainMessage();
            msg.what = MSG_RESPONSE_RESULT;
            // Only the latest pending result check survives, because any earlier one is removed
            // just above.
            msg.obj = isWifiOn;

            handler.sendMessageDelayed(msg, DELAY_RESPONSE_RESULT);
        }
    }

    /**
     * 发送一个更新数据信息的Msg
     */
    private void sendUpdateInfoMsg() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_INFO);
            // Reuses the 800 ms result delay so that the refresh follows the non-root toggle.
            handler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, DELAY_RESPONSE_RESULT);
        }
    }

    private void removeMsg() {
        // Unlike the send methods, this reads the field directly; it is called from onRecyle and
        // from switchWifiWithRoot.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ADAPTER_ENABLE_WIFI);
            mHandler.removeMessages(MSG_RESPONSE_RESULT);
            mHandler.removeMessages(MSG_UPDATE_INFO);
        }
    }

    private String getConnectWifiSsid() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        }

        // A null connection info yields a null SSID, which handleUpdateInfo treats as unreadable
        // and so keeps the default title.
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    /**
     * API 17 及以上，去除 SSID 前后的 `"`
     */
    public String subSsid(String ssid) {
        // The quotes are removed only when the string both starts and ends with one, so an
        // unquoted SSID is returned unchanged.
        if (SdkUtils.getSDKVersion() >= 17 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
            return ssid;
        }
        return ssid;
    }
}
