/*
 * Runs on the primary executor's thread and waits up to timeoutMillis for the wrapped runnable.
 * That runnable runs on the secondary executor inside a SafeFutureTask. Every failure, including
 * the timeout, is logged instead of thrown.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TimedRunnable implements Runnable {

    final Runnable runnable;
    final long timeoutMillis;

    TimedRunnable(Runnable runnable, long timeoutMillis) {
        this.runnable = runnable;
        this.timeoutMillis = timeoutMillis;
    }

    public void run() {
        try {
            TaskExecutor.initSecondaryExecutor();
            FutureTask futureTask = new SafeFutureTask(runnable);
            TaskExecutor.secondaryExecutor.execute(futureTask);
            try {
                // get blocks the primary thread, so each queued runnable holds up the ones behind
                // it for at most timeoutMillis.
                futureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ErrorLogger.logThrowable(e);
            } catch (ExecutionException e) {
                ErrorLogger.logThrowable(e);
            } catch (TimeoutException e) {
                // a timed-out task blocks the worker, so drop that executor
                TaskExecutor.shutdownSecondaryExecutor();
                ErrorLogger.logThrowable(e);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable(throwable);
        }
    }
}
