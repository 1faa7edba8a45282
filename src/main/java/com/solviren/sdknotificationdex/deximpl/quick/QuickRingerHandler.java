/*
 * Drives the ringer quick-settings tile. A tap cycles through AudioManager from silent to vibrate
 * to normal and back to silent. It gives a short vibration when entering vibrate and records the
 * step and whether the mode changed. Long press opens the sound settings screen. handleUpdateInfo
 * picks one of three title and icon pairs for the current mode, and a RINGER_MODE_CHANGED_ACTION
 * receiver calls it again so the tile follows changes made anywhere. getRingerMode creates
 * mAudioManager lazily, and the other methods share it.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;

/**
 * 处理手机铃声设置响应
 */
public class QuickRingerHandler extends AbsQuickHandler {

    /**
     * 振动时间
     */
    private static final int VIBRATOR_DURATION = 300;

    /**
     * Set only inside getRingerMode, so any method that uses this field directly must call
     * getRingerMode first.
     */
    private AudioManager mAudioManager;

    /**
     * 构造函数
     */
    public QuickRingerHandler(Context context, IExecutor4Dex iExecutor4Dex, NotifyDynamicQuickSettingsInfo notifyDynamicCloudQuickSettingsItemInfo, int... objects) {
        super(context, iExecutor4Dex, notifyDynamicCloudQuickSettingsItemInfo, objects);
    }

    /**
     * 单击事件,改变手机铃声
     * 改变规则：静音->震动->普通->静音
     */
    @Override
    public void handleClickEvent(NotifyDynamicCloudListItem actionInfo) {
        switchRingerMode();
    }

    /**
     * 长按事件,打开系统设置界面中对应界面
     */
    @Override
    public void handleLongClickEvent(NotifyDynamicCloudListItem actionInfo) {
        boolean result = startSystemSetting("android.settings.SOUND_SETTINGS", null);
        statsLongClick(result);
    }

    /**
     * 从云控的DEX模板,设置UI、文字内容、背景形状
     *
     * @param isUpdateUI 是否刷新UI
     */
    @Override
    public void handleUpdateInfo(boolean isUpdateUI) {
        String title;
        Drawable drawable;

        // getObject() holds three pairs of string and drawable resource ids: indexes 0 and 1 for
        // silent, 2 and 3 for vibrate, and 4 and 5 for normal and any other mode.
        switch (getRingerMode()) {
            //静音模式
            case AudioManager.RINGER_MODE_SILENT:
                title = getContext().getResources().getString((Integer) getObject().get(0));
                drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));
                break;
            //振动的图标
            case AudioManager.RINGER_MODE_VIBRATE:
                title = getContext().getResources().getString((Integer) getObject().get(2));
                drawable = getContext().getResources().getDrawable((Integer) getObject().get(3));
                break;
            //默认情况,普通模式
            default:
                title = getContext().getResources().getString((Integer) getObject().get(4));
                drawable = getContext().getResources().getDrawable((Integer) getObject().get(5));
                break;
        }
        setTitle(title);
        setDrawable(drawable);
        if(isUpdateUI){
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
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        return filter;
    }

    @Override
    protected void handleOnReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
            // Fires for ringer changes made by this tile and by any other source, and redraws the
            // tile.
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

    @Override
    public boolean isSwitchOn() {
        // Vibrate and normal both count as on; only silent reports off.
        return getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * 判断当前的手机铃声的状态
     */
    private int getRingerMode() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager.getRingerMode();
    }

    /**
     * 切换手机铃声状态
     */
    public void switchRingerMode() {
        int actionType;
        boolean success;
        // This call also creates mAudioManager, which the setRingerMode calls below rely on.
        int ringerMode = getRingerMode();
        switch (ringerMode) {
            //当前是静音模式,切换到震动模式
            case AudioManager.RINGER_MODE_SILENT:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                // Only the step into vibrate gives tactile feedback, lasting VIBRATOR_DURATION.
                setVibrator();
                actionType = 22;
                break;
            //当前是震动模式,切换到普通模式
            case AudioManager.RINGER_MODE_VIBRATE:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                actionType = 20;
                break;
            //默认情况,切换到静音模式
            default:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                actionType = 21;
                break;
        }

        // The mode is read back right after it is set. For example, normal to silent saves code 21
        // with 0 if the new mode differs, or with 1 if the system kept the old mode. The tile
        // itself is redrawn by the broadcast receiver, not here.
        success = ringerMode != getRingerMode();
        NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), actionType, success ? 0 : 1, null);
    }

    /**
     * 打开手机震动
     */
    private void setVibrator() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATOR_DURATION);
    }
}
