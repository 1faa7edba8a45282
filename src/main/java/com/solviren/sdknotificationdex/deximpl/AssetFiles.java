/*
 * Copies an asset from the plug-in context's assets to a file, creating the file's parent folders
 * first.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFiles {

    /**
     * Copies the named asset to dest; throws IOException when the asset is missing.
     */
    public static void extractAsset(String name, File dest) throws IOException {
        InputStream in = ProxyApplication.getContext().getAssets().open(name);
        // The nested finally blocks close the input even when opening the output throws. If mkdirs
        // fails, the FileOutputStream is what reports it.
        try {
            dest.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
