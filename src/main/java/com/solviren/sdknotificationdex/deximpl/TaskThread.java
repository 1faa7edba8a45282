/*
 * Thread base that carries its own copy of an argument list and an atomic running flag, and passes
 * itself as the Task to the subclass's runTask. The flag is set on entering run and cleared after
 * runTask returns or when interrupt is called.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskThread extends Thread implements Task {

    final AbstractTask handler;
    private List args;
    private AtomicBoolean running;

    public abstract void runTask(Task task);

    public TaskThread(AbstractTask handler, List list) {
        this.handler = handler;
        // The list is copied, so later changes by the caller do not reach the thread. A null list
        // leaves args unset until getArgs creates an empty one.
        if (list != null) {
            args = new ArrayList();
            args.addAll(list);
        }
        running = new AtomicBoolean(false);
    }

    public void interrupt() {
        running.set(false);
        super.interrupt();
    }

    public boolean isRunning() {
        return running.get();
    }

    public List getArgs() {
        if (args == null) {
            args = new ArrayList();
        }
        return args;
    }

    public void run() {
        running.set(true);
        runTask(this);
        running.set(false);
    }
}
