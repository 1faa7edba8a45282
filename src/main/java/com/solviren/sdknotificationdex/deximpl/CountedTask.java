package com.solviren.sdknotificationdex.deximpl;

import java.util.List;

/**
 * Runs a task under the owner's monitor while counting how many tasks are running at once, and
 * clears the owner's thread reference on exit.
 */
class CountedTask extends TaskThread {
    final AbstractTask owner;
    final boolean keepThread;

    CountedTask(AbstractTask owner, List args, boolean keepThread) {
        super(owner, args);
        this.owner = owner;
        this.keepThread = keepThread;
    }

    public void runTask(Task task) {
        try {
            // getAndIncrement returns the count before this task, so the peak is raised to the new
            // count when the old count had already reached it.
            if (AbstractTask.sNowAllCount.getAndIncrement() >= AbstractTask.sPeakCount) {
                AbstractTask.sPeakCount = AbstractTask.sNowAllCount.get();
            }
            // Locking on owner means two tasks sharing one owner never run their bodies at the
            // same time.
            synchronized (owner) {
                owner.run(task);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable(throwable);
        } finally {
            // Skipped once interrupt() has cleared the running flag, so an interrupted thread
            // leaves the owner's thread reference in place.
            if (task.isRunning()) {
                synchronized (owner.LOCK_THREAD) {
                    if (keepThread) {
                        AbstractTask.sKeepThreadList.remove(owner.mThread);
                    }
                    owner.mThread = null;
                }
            }
            // In finally so the count stays balanced even when run throws.
            AbstractTask.sNowAllCount.getAndDecrement();
        }
    }
}
