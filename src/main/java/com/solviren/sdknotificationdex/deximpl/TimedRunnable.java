package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs the wrapped task on the secondary executor and blocks the primary thread until the task
 * finishes or times out, so queued tasks run one at a time.
 */
final class TimedRunnable implements Runnable {

    final Runnable runnable;
    final long timeoutMillis;

    TimedRunnable(Runnable runnable, long l) {
        this.runnable = runnable;
        timeoutMillis = l;
    }

    public void run() {
        try {
            TaskExecutor.initSecondaryExecutor();
            // SafeFutureTask catches the task's own exceptions, so get() mostly ends in success,
            // timeout or interrupt.
            FutureTask futuretask = new SafeFutureTask(runnable);
            TaskExecutor.secondaryExecutor.execute(futuretask);
            try {
                // Blocks for at most timeoutMillis, for example 30000 when queued through execute.
                futuretask.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException interruptedexception) {
                ErrorLogger.logThrowable(interruptedexception);
            } catch (ExecutionException executionexception) {
                ErrorLogger.logThrowable(executionexception);
            } catch (TimeoutException timeoutexception) {
                // a timed-out task blocks the worker, so drop that executor
                TaskExecutor.shutdownSecondaryExecutor();
                ErrorLogger.logThrowable(timeoutexception);
            }
        } catch (Throwable throwable) {
            // Any other failure is logged so the primary thread keeps running later tasks.
            ErrorLogger.logThrowable(throwable);
        }
    }
}
