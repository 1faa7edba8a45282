package com.solviren.sdknotificationdex.deximpl;

/**
 * Notified after cloud data has been loaded and reordered by the user's saved order.
 */
public abstract interface QuickManagerListener
{
    public abstract void onDataChanged();
}
