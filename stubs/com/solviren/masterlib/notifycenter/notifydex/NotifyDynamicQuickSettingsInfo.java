/*
 * Stand-in for the host app's tile entry: a cloud list item and the handler made for it.
 */
package com.solviren.masterlib.notifycenter.notifydex;

import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;

public class NotifyDynamicQuickSettingsInfo {

    private AbsQuickHandler mHandler;
    private NotifyDynamicCloudListItem mItem;

    public AbsQuickHandler getAbsQuickHandler() {
        return mHandler;
    }

    public void setAbsQuickHandler(AbsQuickHandler handler) {
        mHandler = handler;
    }

    public NotifyDynamicCloudListItem getNotifyDynamicCloudListItemInfo() {
        return mItem;
    }

    public void setNotifyDynamicCloudListItemInfo(NotifyDynamicCloudListItem item) {
        mItem = item;
    }

    public String getHandleId() {
        return mHandler == null ? null : mHandler.getHandlerId();
    }
}
