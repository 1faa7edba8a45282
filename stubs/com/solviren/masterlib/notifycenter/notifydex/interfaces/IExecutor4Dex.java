/*
 * Stand-in for the host app's root shell interface.
 */
package com.solviren.masterlib.notifycenter.notifydex.interfaces;

import java.util.List;

public interface IExecutor4Dex {
    boolean isRootPermition();

    ICmdResult runRootCommand(String command);

    List<ICmdResult> runRootCommands(List<String> commands);
}
