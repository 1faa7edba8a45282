/*
 * Checks a fixed list of system folders for a file named su and answers true at the first one
 * found; one shared instance serves all callers.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.io.File;

/**
 * Tells whether the device has an su binary.
 */
public class RootPermissionHelper {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};

    private static final RootPermissionHelper sInstance = new RootPermissionHelper();

    public static RootPermissionHelper getInstance() {
        return sInstance;
    }

    public boolean isRootPermition() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
