/*
 * Holds the host-supplied state in static fields that other classes read. getContext returns null
 * until init has run, and a later init replaces all three values.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

/**
 * The plug-in's start: the host calls init with its context, its framework version and its
 * package provider before using any other class.
 */
public class ProxyApplication {

    private static Context sContext;
    private static int sVersion;
    private static PackageProvider sReport;

    public static void init(Context context, int version, PackageProvider report) {
        // The application context is kept when there is one, so the static field doesn't hold on
        // to an Activity or Service.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sVersion = version;
        sReport = report;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The host framework's version.
     */
    public static int getVersion() {
        return sVersion;
    }

    /**
     * The host's package provider; may be null.
     */
    public static PackageProvider takeReport() {
        return sReport;
    }

    /**
     * versionCode of this context's own package, 0 when it can't be read.
     */
    public static int getVersionCode() {
        // Any failure, including a null context before init, is logged and read as 0.
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t);
            return 0;
        }
    }
}
