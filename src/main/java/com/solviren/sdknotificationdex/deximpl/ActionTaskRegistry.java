/*
 * Maps an int key to one registered receiver that, on any of the given actions, creates the task
 * class by reflection and starts it on its own thread. Calling register again with the same key
 * first unregisters the earlier receiver, so a key never holds two. It needs ProxyApplication.init
 * to have run, since it registers on that context.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

/**
 * Starts a new task of the registered class on each matching broadcast, with or without package:
 * data. One receiver per key.
 */
public class ActionTaskRegistry {

    private static final SparseArray sReceivers = new SparseArray();

    public static synchronized void register(int key, final Class taskClass, String... actions) {
        Context context = ProxyApplication.getContext();
        // Replaces rather than adds: unregisterReceiver drops both of the old receiver's filters
        // at once.
        BroadcastReceiver old = (BroadcastReceiver) sReceivers.get(key);
        if (old != null) {
            context.unregisterReceiver(old);
        }
        IntentFilter filter = new IntentFilter();
        // The system's package broadcasts carry package: data, which only a filter with that
        // scheme matches; the receiver is registered with both filters.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addDataScheme("package");
        for (String action : actions) {
            filter.addAction(action);
            packageFilter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The class needs a public no-argument constructor and must extend AbstractTask.
                // Any failure is logged, and the broadcast is otherwise ignored.
                try {
                    ((AbstractTask) taskClass.newInstance()).startThread();
                } catch (Throwable t) {
                    ErrorLogger.logThrowable(t);
                }
            }
        };
        context.registerReceiver(receiver, filter);
        context.registerReceiver(receiver, packageFilter);
        sReceivers.put(key, receiver);
    }
}
