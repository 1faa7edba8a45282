/*
 * Reads and writes the system screen-brightness mode through the given context's content resolver.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class BrightnessSettings {

    public static ContentResolver getContentResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * Manual when the setting is unset.
     */
    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setBrightnessMode(Context context, int mode) {
        // Writing a system setting needs the app to hold the write-settings permission, or the
        // call fails.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
