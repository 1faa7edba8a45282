/*
 * Stand-in for the host app's tile base class: the host's notification center shows each tile
 * from its title and drawable; here updateUi logs the tile instead of drawing it.
 */
package com.solviren.masterlib.notifycenter.notifydex.interfaces;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbsQuickHandler {

    private final Context mContext;
    private final IExecutor4Dex mExec;
    private final NotifyDynamicQuickSettingsInfo mInfo;
    private final List mObject = new ArrayList();
    private final QuickHandleObserver mObserver;
    private BroadcastReceiver mReceiver;
    private String mTitle;
    private Drawable mDrawable;

    public AbsQuickHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info, int... objects) {
        mContext = context;
        mExec = exec;
        mInfo = info;
        if (objects != null) {
            for (int object : objects) {
                mObject.add(object);
            }
        }
        mObserver = new QuickHandleObserver(this);
    }

    public Context getContext() {
        return mContext;
    }

    public IExecutor4Dex getExec() {
        return mExec;
    }

    public NotifyDynamicQuickSettingsInfo getInfo() {
        return mInfo;
    }

    public List getObject() {
        return mObject;
    }

    public abstract void handleClickEvent(NotifyDynamicCloudListItem item);

    public abstract void handleLongClickEvent(NotifyDynamicCloudListItem item);

    public abstract void handleUpdateInfo(boolean updateUi);

    public abstract String getHandlerId();

    public boolean isSwitchOn() {
        return false;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void updateUi() {
        Log.i("AbsQuickHandler", getHandlerId() + " | " + mTitle + " | " + (isSwitchOn() ? "on" : "off"));
    }

    public boolean startSystemSetting(String action, Bundle extras) {
        try {
            Intent intent = new Intent(action);
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Throwable t) {
            Log.w("AbsQuickHandler", t);
            return false;
        }
    }

    protected void statsClick() {
        NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 10, 0, null);
    }

    protected void statsLongClick(boolean started) {
        NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 11, started ? 0 : 1, null);
    }

    public void collapseNotifyCenter() {
        mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static class QuickHandleReceiver extends BroadcastReceiver {
        private final AbsQuickHandler mHandler;

        public QuickHandleReceiver(AbsQuickHandler handler) {
            mHandler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.handleOnReceive(context, intent);
        }
    }

    public static class QuickHandleObserver extends ContentObserver {
        private final AbsQuickHandler mHandler;

        public QuickHandleObserver(AbsQuickHandler handler) {
            super(new Handler(Looper.getMainLooper()));
            mHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            mHandler.handleUpdateInfo(true);
        }

        public ContentResolver getResolver() {
            return mHandler.getContext().getContentResolver();
        }
    }

    public QuickHandleObserver getQuickHandleObserver() {
        return mObserver;
    }

    protected QuickHandleReceiver createQuickHandleReceiver() {
        return null;
    }

    protected IntentFilter createIntentFilter() {
        return null;
    }

    protected void handleOnReceive(Context context, Intent intent) {
    }

    protected void registerObserver() {
    }

    protected void unRegisterObserver() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    /**
     * Called by the host when it shows the tile.
     */
    public void onCreate() {
        BroadcastReceiver receiver = createQuickHandleReceiver();
        IntentFilter filter = createIntentFilter();
        if (receiver != null && filter != null) {
            mContext.registerReceiver(receiver, filter);
            mReceiver = receiver;
        }
        registerObserver();
        handleUpdateInfo(false);
    }

    /**
     * Called by the host when it drops the tile.
     */
    public void onRecyle() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        unRegisterObserver();
    }

    public void handleLoadImageIcon(ImageView imageView, Map loadObj) {
    }
}
