/*
 * Opens the plug-in's private SharedPreferences by name, and opens serialized object files for
 * reading.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class PrefsHelper {

    public static SharedPreferences getSharedPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An object stream over the file at path; the caller reads and owns it.
     */
    public static ObjectInputStream getData(String path) throws IOException {
        // The constructor reads the stream header, so a file that isn't an object stream fails
        // here with an IOException.
        return new ObjectInputStream(new FileInputStream(path));
    }
}
