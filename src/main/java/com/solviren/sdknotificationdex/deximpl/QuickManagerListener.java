/*
 * Notified after the quick-setting tile list has been rebuilt.
 */
package com.solviren.sdknotificationdex.deximpl;

public interface QuickManagerListener
{
    void onDataChanged();
}
