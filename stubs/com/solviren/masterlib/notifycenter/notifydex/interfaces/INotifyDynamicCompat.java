/*
 * Stand-in for the host app's interface of the plug-in's tile factory.
 */
package com.solviren.masterlib.notifycenter.notifydex.interfaces;

import android.content.Context;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;

public interface INotifyDynamicCompat {
    AbsQuickHandler getNotifyCenterQuickHandlerById(Context context, IExecutor4Dex exec, int type, String uniId,
            NotifyDynamicQuickSettingsInfo info, int... params);
}
