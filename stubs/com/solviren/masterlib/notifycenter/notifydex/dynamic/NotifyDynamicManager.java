/*
 * Stand-in for the host app's plug-in loader: it loads the plug-in's tile factory by name, as the
 * host loads it from the plug-in.
 */
package com.solviren.masterlib.notifycenter.notifydex.dynamic;

import android.util.Log;

import com.solviren.masterlib.notifycenter.notifydex.interfaces.INotifyDynamicCompat;

public class NotifyDynamicManager {

    private static final NotifyDynamicManager sInstance = new NotifyDynamicManager();

    private INotifyDynamicCompat mCompat;

    public static NotifyDynamicManager getInstance() {
        return sInstance;
    }

    public synchronized INotifyDynamicCompat getCompat() {
        if (mCompat == null) {
            try {
                mCompat = (INotifyDynamicCompat) Class.forName("com.solviren.sdknotificationdex.deximpl.quick.QuickHandlerFactory").newInstance();
            } catch (Throwable t) {
                Log.w("NotifyDynamicManager", t);
            }
        }
        return mCompat;
    }
}
