/*
 * Task body that appends its first argument, as a String, to the log file through
 * ErrorLogger.writeLogFile.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.List;

final class FileLogTask extends AbstractTask {

    public void run(Task task) {
        List list = task.getArgs();
        if (list != null && list.size() > 0) {
            ErrorLogger.writeLogFile((String) list.get(0));
        }
    }
}
