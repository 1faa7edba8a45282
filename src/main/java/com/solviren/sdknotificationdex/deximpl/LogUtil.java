/*
 * Each call forwards its arguments unchanged, so filtering and output follow ErrorLogger's own
 * setup.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * Short logging calls that hand on to ErrorLogger.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        ErrorLogger.debug(tag, msg);
    }

    public static void e(Throwable throwable) {
        ErrorLogger.logThrowable(throwable);
    }

    public static void e(String tag, Throwable throwable) {
        ErrorLogger.logThrowable(tag, throwable);
    }
}
