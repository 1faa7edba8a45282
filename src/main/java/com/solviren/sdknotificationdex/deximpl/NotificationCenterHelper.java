/*
 * Refreshes the NotifyDynamicQuickManager instance, if there is one, and reports whether it
 * existed. On the main thread the refresh runs directly. Elsewhere it is posted through
 * BackgroundExecutor as a NotifyStateRunnable, and the caller waits up to 3 seconds on the latch.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationCenterHelper {

	private static List notifiers = new ArrayList();
	static {
		notifiers.add(new Notifier());
	}

	/**
	 * Returns false only when no NotifyDynamicQuickManager instance exists.
	 */
	static boolean notifyCenter() {
		NotifyDynamicQuickManager manager = NotifyDynamicQuickManager.getInstance();
		if (manager != null) {
			manager.refresh();
			return true;
		}
		return false;
	}

	public static boolean notifyCenterSync() {
		boolean notified = false;
		if (ThreadUtils.isMainThread()) {
			notified = notifyCenter();
		} else {
			CountDownLatch latch = new CountDownLatch(1);
			AtomicBoolean result = new AtomicBoolean(false);
			BackgroundExecutor.post(new NotifyStateRunnable(result, latch));

			try {
				latch.await(3000L, TimeUnit.MILLISECONDS);
			} catch (Throwable th) {
				LogUtil.e("km_m_notification_center_NotifyCenterHelper", th);
			}
			// After a timeout the flag is still false, even if the refresh runs later.
			notified = result.get();
		}

		return notified;
	}
}
