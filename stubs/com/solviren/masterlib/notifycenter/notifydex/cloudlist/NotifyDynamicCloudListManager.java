/*
 * Stand-in for the host app's cloud list store: the host sets its list, the plug-in reads a copy.
 */
package com.solviren.masterlib.notifycenter.notifydex.cloudlist;

import java.util.ArrayList;
import java.util.List;

public class NotifyDynamicCloudListManager {

    private static List sCloudList = new ArrayList();

    public static synchronized void setCloudList(List list) {
        sCloudList = new ArrayList(list);
    }

    public static synchronized List getCloudList() {
        return new ArrayList(sCloudList);
    }
}
