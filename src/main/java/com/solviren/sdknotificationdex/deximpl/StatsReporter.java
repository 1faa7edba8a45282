/*
 * Passes the clicked tile's class name to NotifyDynamicStatistic with the fixed arguments 10, 0
 * and null; callers supply only the name.
 */
package com.solviren.sdknotificationdex.deximpl;

import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;

public class StatsReporter {

    /**
     * Hands an app tile's click to the host's statistics.
     */
    public static void reportQuickAppClick(String className) {
        NotifyDynamicStatistic.saveDexOperationResult(className, 10, 0, null);
    }
}
