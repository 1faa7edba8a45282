package com.solviren.sdknotificationdex.deximpl;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static logging facade. Nothing is logged until configure(true, ...). Unless directLog is set,
 * level logs appear only when the built tag matches a filter.
 */
public class ErrorLogger {
    private static String processTag;
    private static boolean directLog;
    private static boolean enabled;
    private static int processIndex;
    private static List filters;
    private static AbstractTask defaultHandler;

    public static void setFilters(String... strArra) {
        if (filters.size() > 0) {
            filters.clear();
        }
        // A null array just leaves the filter list empty.
        if (strArra != null) {
            String as[] = strArra;
            int i = as.length;
            String filter;
            for (int j = 0; j < i; j++) {
                filter = as[j];
                filters.add(filter);
            }
        }
    }

    /**
     * Call this before the first log. The process index is copied into the cached tag on first
     * use, and later changes are ignored.
     */
    public static void configure(boolean enable, int processIndex) {
        enabled = enable;
        ErrorLogger.processIndex = processIndex;
    }

    private static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String s1) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.i(tag, s1);
        } else {
            // With directLog off, the tag is rewritten and logged only if a filter matches.
            String s2 = buildTag(tag);
            if (matchesFilter(s2)) {
                Log.i(s2, s1);
                return;
            }
        }
    }

    public static void debug(String tag, String s1) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.d(tag, s1);
        } else {
            String s2 = buildTag(tag);
            if (matchesFilter(s2)) {
                Log.d(s2, s1);
                return;
            }
        }
    }

    public static void logThrowable(Throwable throwable) {
        logThrowable(null, throwable);
    }

    public static void logThrowable(String s1, Throwable throwable) {
        // Throwables ignore filters and directLog; they are logged whenever logging is enabled.
        if (throwable != null) {
            if (!isEnabled()) {
                return;
            }
            String s2 = buildTag(s1);
            Log.w(s2, throwable);
            return;
        }
    }

    public static void warn(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.w(tag, msg);
        } else if (matchesFilter(buildTag(tag))) {
            Log.w(buildTag(tag), msg);
            return;
        }
    }

    public static void error(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.e(tag, msg);
        } else if (matchesFilter(buildTag(tag))) {
            Log.e(buildTag(tag), msg);
            return;
        }
    }

    public static void logError(Throwable throwable) {
        if (throwable != null) {
            if (!isEnabled()) {
                return;
            }
            String stag = buildTag(null);
            // Uses the process and thread tag with no caller tag and a fixed "error" message.
            Log.e(stag, "error", throwable);
            return;
        }
        return;
    }

    public static void writeLogFile(String s1) {
        // Appends to KingMaster/log.txt under the sdcard path; nothing happens if that path is
        // empty.
        String s2 = StorageUtils.getSdcardPath();
        if (!TextUtils.isEmpty(s2)) {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(s2);
            if (!s2.endsWith(File.separator))
                stringbuffer.append(File.separator);
            stringbuffer.append("KingMaster/log.txt");
            File file = new File(stringbuffer.toString());
            appendToFile(file, s1);
        }
    }

    public static void appendToFile(File file, String s1) {
        FileOutputStream fileoutputstream;
        fileoutputstream = null;
        try {
            // Skipped unless the external storage state is "mounted".
            if (!"mounted".equals(Environment.getExternalStorageState()))
                return;
            if (!file.exists()) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opened in append mode, so each call adds to the end of the file.
            fileoutputstream = new FileOutputStream(file, true);
            // getBytes uses the platform default charset.
            fileoutputstream.write(s1.getBytes());
            return;
        } catch (Exception exception) {
            logThrowable("common", exception);
            return;
        } finally {
            if (fileoutputstream != null) {
                try {
                    fileoutputstream.close();
                } catch (IOException ioexception) {
                    logThrowable("common", ioexception);
                }
            }
        }
    }

    private static boolean matchesFilter(String tag) {
        // With no filters or an empty tag nothing matches, so filtered logging stays silent.
        if (filters != null && filters.size() >= 1 && !TextUtils.isEmpty(tag)) {
            for (Iterator iterator = filters.iterator(); iterator.hasNext(); ) {
                String filter = (String) iterator.next();
                // Substring match: the filter "net" matches the tag "k_ptag:2_17_network".
                if (tag.contains(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getProcessTag() {
        if (processTag != null) {
            return processTag;
        } else {
            // Built once; for example, processIndex 2 gives "ptag:2".
            processTag = "ptag:" + processIndex;
            return processTag;
        }
    }

    /**
     * Format is k_<processTag>_<threadId>[_<tag>], for example "k_ptag:-1_1_common" when configure
     * was never called.
     */
    private static String buildTag(String s1) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("k_");
        stringbuffer.append(getProcessTag());
        stringbuffer.append("_");
        stringbuffer.append(Thread.currentThread().getId());
        if (!TextUtils.isEmpty(s1)) {
            stringbuffer.append("_");
            stringbuffer.append(s1);
        }
        return stringbuffer.toString();
    }

    static {
        processTag = null;
        directLog = false;
        enabled = false;
        processIndex = -1;
        filters = new ArrayList();
        defaultHandler = new FileLogTask();
    }
}
