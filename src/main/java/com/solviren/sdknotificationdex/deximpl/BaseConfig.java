/*
 * run takes no argument, so AbstractTask's run(Task) reaches it too; the thread ends after one
 * refresh.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * Base of the tasks that ActionTaskRegistry starts on a broadcast: refreshes the notification
 * center.
 */
public class BaseConfig extends AbstractTask {

    @Override
    public void run() {
        NotificationCenterHelper.notifyCenter();
    }
}
