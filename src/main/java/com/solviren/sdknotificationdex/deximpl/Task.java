/*
 * Handle passed to task code, giving its argument list and whether it is still running.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.List;

public interface Task {
    List getArgs();

    boolean isRunning();
}
