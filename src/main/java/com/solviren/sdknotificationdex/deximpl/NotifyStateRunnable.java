/*
 * Runs notifyCenter where BackgroundExecutor executes it, stores the result in the shared flag,
 * and only then releases the latch. notifyCenterSync therefore reads the value after it has been
 * set.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

final class NotifyStateRunnable implements Runnable{
    final AtomicBoolean result;
    final CountDownLatch latch;
    NotifyStateRunnable(AtomicBoolean result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }
    @Override
    public void run() {
        result.set(NotificationCenterHelper.notifyCenter());
        latch.countDown();
    }
}
