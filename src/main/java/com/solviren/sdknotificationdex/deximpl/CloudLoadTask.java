/*
 * Rebuilds the manager's tile list when run: it fetches the cloud list, clears the store, loads
 * the cloud entries, applies the saved user order, then calls the listener if one is set.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListManager;

import java.util.List;

class CloudLoadTask extends AbstractTask
{
    CloudLoadTask(NotifyDynamicQuickManager manager) {
        this.manager = manager;
    }

    final NotifyDynamicQuickManager manager;

    @Override
    public void run()
    {
        List list = NotifyDynamicCloudListManager.getCloudList();
        manager.clearQuickSettingList();
        manager.loadCloudData( list );
        manager.sortByUser();
        if ( manager.listener != null )
        {
            manager.listener.onDataChanged();
        }
    }
}
