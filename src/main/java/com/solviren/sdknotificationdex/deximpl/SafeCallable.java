/*
 * Runs the wrapped runnable and turns the outcome into a status: 0 on a normal return, or -1 when
 * it threw, in which case the throwable is logged. This keeps exceptions from the runnable out of
 * the surrounding future.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.Callable;

class SafeCallable implements Callable {

    public Object call() {
        return runSafely();
    }

    public Integer runSafely() {
        Integer status;
        try {
            runnable.run();
            status = 0;
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable(throwable);
            status = -1;
        }
        return status;
    }

    private Runnable runnable;

    public SafeCallable(Runnable runnable) {
        this.runnable = runnable;
    }
}
