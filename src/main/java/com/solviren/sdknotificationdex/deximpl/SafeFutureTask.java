/*
 * FutureTask whose computation is a SafeCallable, so get yields its 0 or -1 status.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.FutureTask;

class SafeFutureTask extends FutureTask {

    public SafeFutureTask(Runnable runnable) {
        super(new SafeCallable(runnable));
    }
}
