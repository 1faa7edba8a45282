package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.Callable;

/**
 * Runs a Runnable and turns the outcome into a status: 0 on normal return, -1 after a logged
 * Throwable.
 */
class SafeCallable implements Callable {

    public Object call() {
        return runSafely();
    }

    public Integer runSafely() {
        Integer integer;
        try {
            // A null runnable throws here and also yields -1.
            runnable.run();
            integer = Integer.valueOf(0);
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable(throwable);
            integer = Integer.valueOf(-1);
        }
        return integer;
    }

    private Runnable runnable;

    public SafeCallable(Runnable runnable) {
        this.runnable = null;
        this.runnable = runnable;
    }
}
