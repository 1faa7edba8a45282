/*
 * Returns the absolute path of the shared external storage root as the platform reports it.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.os.Environment;

public class StorageUtils {

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
