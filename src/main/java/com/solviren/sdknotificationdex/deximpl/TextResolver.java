/*
 * Looks up another installed package's resources through the plug-in context and reads one text by
 * id. An unknown package throws NameNotFoundException.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.pm.PackageManager;

/**
 * Reads a text from another package's resources.
 */
public class TextResolver {

    private static final TextResolver sInstance = new TextResolver();

    public static TextResolver getInstance() {
        return sInstance;
    }

    public CharSequence getText(String packageName, int resid) throws PackageManager.NameNotFoundException {
        return ProxyApplication.getContext().getPackageManager().getResourcesForApplication(packageName).getText(resid);
    }
}
