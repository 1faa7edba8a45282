/*
 * Stand-in for the host app's statistics: it logs each operation result as one line.
 */
package com.solviren.masterlib.notifycenter.notifydex.statistic;

import android.util.Log;

public class NotifyDynamicStatistic {

    public static void saveDexOperationResult(String id, int op, int result, String extra) {
        Log.i("NotifyDynamicStatistic", id + " " + op + " " + result + " " + extra);
    }
}
