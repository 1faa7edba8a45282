/*
 * Stand-in for the host app's root command result.
 */
package com.solviren.masterlib.notifycenter.notifydex.interfaces;

public interface ICmdResult {
    boolean success();

    String getOutPut();
}
