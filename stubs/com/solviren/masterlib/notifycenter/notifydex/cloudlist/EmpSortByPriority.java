/*
 * Stand-in for the host app's cloud list order: smaller priority first.
 */
package com.solviren.masterlib.notifycenter.notifydex.cloudlist;

import java.util.Comparator;

public class EmpSortByPriority implements Comparator<NotifyDynamicCloudListItem> {
    @Override
    public int compare(NotifyDynamicCloudListItem a, NotifyDynamicCloudListItem b) {
        return Integer.compare(a.priority, b.priority);
    }
}
