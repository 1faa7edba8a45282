/*
 * Runs runnables under a time limit using two single-thread executors. The primary executor queues
 * TimedRunnable wrappers in submission order. Each wrapper hands the real work to the secondary
 * executor and waits for it. When a wait times out, the secondary executor is shut down and
 * rebuilt on its next use, so a stuck runnable does not hold up later ones.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static volatile ExecutorService primaryExecutor = null;
    /**
     * A zero-length array used only as the monitor that guards creation of the primary executor.
     */
    private static final byte[] lock = new byte[0];
    static volatile ExecutorService secondaryExecutor = null;

    private static void initPrimaryExecutor() {
        if (primaryExecutor == null) {
            synchronized (lock) {
                if (primaryExecutor == null)
                    primaryExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("TaskThreadRunner1"));
            }
        }
    }

    /**
     * Not locked. TimedRunnable calls it from the primary executor's single thread.
     */
    static void initSecondaryExecutor() {
        if (secondaryExecutor == null)
            secondaryExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("TaskThreadRunner2"));
    }

    static void shutdownSecondaryExecutor() {
        if (secondaryExecutor != null) {
            try {
                secondaryExecutor.shutdownNow();
            } catch (Throwable throwable) {
                ErrorLogger.logThrowable(throwable);
            }
            // Cleared so the next TimedRunnable builds a fresh executor. shutdownNow interrupts
            // the stuck worker but does not wait for it to finish.
            secondaryExecutor = null;
        }
    }

    public static void execute(Runnable runnable) {
        // The default limit is 30000 ms, that is 30 seconds.
        executeWithTimeout(runnable, 30000L);
    }

    public static void executeWithTimeout(Runnable runnable, long timeoutMillis) {
        // A null runnable or a limit of zero or less is dropped without any log entry.
        if (runnable == null || timeoutMillis <= 0L)
            return;
        initPrimaryExecutor();
        primaryExecutor.execute(new TimedRunnable(runnable, timeoutMillis));
    }
}
