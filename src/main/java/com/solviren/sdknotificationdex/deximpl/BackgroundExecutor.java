/*
 * Runs every posted Runnable on the main thread through one shared Handler, in posting order, with
 * delayed ones after their delay.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main looper, where the tiles refresh their UI.
 */
public class BackgroundExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
