/*
 * Holds the tile list in display order and a map from handler id to tile, and keeps the two in
 * step. Add and remove both key on the tile handler's id, so each id appears at most once and the
 * first tile added for an id wins. Cloud items are kept in a separate list that clear leaves
 * untouched.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class QuickSettingsStore {

    QuickSettingsStore(final NotifyDynamicQuickManager manager) {
        this.manager = manager;
        this.quickSettingList = new ArrayList();
        this.handlerIdMap = new HashMap();
        this.cloudItems = new ArrayList();
        this.filteredItems = new ArrayList();
        this.extraItems = new ArrayList();
    }

    final NotifyDynamicQuickManager manager;
    List quickSettingList;
    HashMap handlerIdMap;
    private List extraItems;
    private List filteredItems;
    private List cloudItems;

    /**
     * A null info or a null handler id adds nothing, and a second tile with an id already present
     * is ignored, which also keeps order stable on re-adds.
     */
    void addQuickSetting(final NotifyDynamicQuickSettingsInfo info) {
        if ( info != null )
        {
            String handlerId = info.getAbsQuickHandler().getHandlerId();
            if ( handlerId != null && !this.handlerIdMap.containsKey( handlerId ) )
            {
                this.quickSettingList.add( info );
                this.handlerIdMap.put( handlerId, info );
            }
        }
    }

    /**
     * Empties only the tile list and id map; cloudItems keeps its contents across rebuilds.
     */
    final void clear() {
        this.quickSettingList.clear();
        this.handlerIdMap.clear();
    }

    /**
     * Acts only if the id is mapped. The list removal then uses equals on the info object itself.
     */
    final void removeQuickSetting(final NotifyDynamicQuickSettingsInfo info) {
        if ( info != null )
        {
            String handlerId = info.getAbsQuickHandler().getHandlerId();
            if ( handlerId != null && this.handlerIdMap.containsKey( handlerId ) )
            {
                this.handlerIdMap.remove( handlerId );
                this.quickSettingList.remove( info );
            }
        }
    }

    void addCloudItem(NotifyDynamicCloudListItem item) {
        // Duplicates are detected with the item's equals through contains.
        if ( item != null &&!this.cloudItems.contains(item))
        {
            this.cloudItems.add( item );
        }
    }
}
