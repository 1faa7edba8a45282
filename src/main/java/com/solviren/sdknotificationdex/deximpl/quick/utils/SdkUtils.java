/*
 * Gives the device's API level, for callers that branch on platform features.
 */
package com.solviren.sdknotificationdex.deximpl.quick.utils;

import android.os.Build;

public class SdkUtils {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
