/*
 * Subclasses override run() or run(Task), and startThread wraps the task in a new CountedTask
 * thread, optionally keeps it in sKeepThreadList, then starts it. stopThread only interrupts that
 * thread, so a long run must check its interrupt flag to end early.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of work that runs on its own CountedTask thread. Each startThread starts a new thread;
 * CountedTask's lock on the task serialises their bodies.
 */
public abstract class AbstractTask {

    static AtomicInteger sNowAllCount = new AtomicInteger(0);
    static int sPeakCount = 0;
    static List sKeepThreadList = Collections.synchronizedList(new ArrayList());

    final Object LOCK_THREAD = new Object();
    TaskThread mThread;

    public void run() {
    }

    public void run(Task task) {
        run();
    }

    public void startThread() {
        startThread(false);
    }

    /**
     * LOCK_THREAD makes creating, listing and starting the thread one step as seen by stopThread.
     * A second call replaces mThread, so the earlier thread can no longer be interrupted through
     * this task.
     */
    public void startThread(boolean keepThread) {
        synchronized (LOCK_THREAD) {
            mThread = new CountedTask(this, null, keepThread);
            if (keepThread) {
                sKeepThreadList.add(mThread);
            }
            mThread.start();
        }
    }

    public void stopThread() {
        synchronized (LOCK_THREAD) {
            if (mThread != null) {
                mThread.interrupt();
            }
        }
    }
}
