/*
 * Sends log calls to android.util.Log only after configure has turned logging on. By default,
 * info, debug, warn and error print only when the composed tag contains one of the strings given
 * to setFilters. Each tag is built as k_, then a per-process part from the configured index, then
 * the current thread id, then the caller's tag. Throwables skip the filter and are logged whenever
 * logging is on. writeLogFile appends text to a file on external storage through appendToFile, and
 * appendToFile reports its own failures back through logThrowable.
 */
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

public class ErrorLogger {
    private static String processTag;
    private static boolean directLog;
    private static boolean enabled;
    private static int processIndex;
    private static List filters;
    private static AbstractTask fileLogTask;

    /**
     * Replaces the whole filter set. Passing null or no strings leaves it empty, and then
     * matchesFilter rejects every tag, so the four message methods print nothing while directLog
     * is false.
     */
    public static void setFilters(String... newFilters) {
        if (filters.size() > 0) {
            filters.clear();
        }
        if (newFilters != null) {
            for (int j = 0; j < newFilters.length; j++) {
                filters.add(newFilters[j]);
            }
        }
    }

    /**
     * processIndex is read only when getProcessTag first builds and caches its tag, so changing it
     * after the first tagged log call does not change later tags.
     */
    public static void configure(boolean enable, int processIndex) {
        enabled = enable;
        ErrorLogger.processIndex = processIndex;
    }

    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * When directLog is set, the caller's raw tag is used and the filters are skipped; otherwise
     * the composed tag must pass matchesFilter.
     */
    public static void info(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.i(tag, msg);
        } else {
            String fullTag = buildTag(tag);
            if (matchesFilter(fullTag)) {
                Log.i(fullTag, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.d(tag, msg);
        } else {
            String fullTag = buildTag(tag);
            if (matchesFilter(fullTag)) {
                Log.d(fullTag, msg);
            }
        }
    }

    public static void logThrowable(Throwable throwable) {
        logThrowable(null, throwable);
    }

    /**
     * Unlike the message methods, this ignores directLog and the filters. A null tag gives the
     * bare prefix, for example k_ptag:3_12 for process index 3 on thread 12.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        if (throwable != null) {
            if (!isEnabled()) {
                return;
            }
            Log.w(buildTag(tag), throwable);
        }
    }

    public static void warn(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.w(tag, msg);
        } else if (matchesFilter(buildTag(tag))) {
            Log.w(buildTag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!isEnabled()) {
        } else if (directLog) {
            Log.e(tag, msg);
        } else if (matchesFilter(buildTag(tag))) {
            Log.e(buildTag(tag), msg);
        }
    }

    /**
     * Uses the same gating as logThrowable, but logs at error level with the fixed message "error"
     * under the bare prefix tag.
     */
    public static void logError(Throwable throwable) {
        if (throwable != null) {
            if (!isEnabled()) {
                return;
            }
            String stag = buildTag(null);
            Log.e(stag, "error", throwable);
        }
    }

    /**
     * Builds the path from the sdcard path plus KingMaster/log.txt, adding a separator only when
     * the path lacks a trailing one. An empty sdcard path means nothing is written.
     */
    public static void writeLogFile(String msg) {
        String sdcardPath = StorageUtils.getSdcardPath();
        if (!TextUtils.isEmpty(sdcardPath)) {
            StringBuffer path = new StringBuffer();
            path.append(sdcardPath);
            if (!sdcardPath.endsWith(File.separator))
                path.append(File.separator);
            path.append("KingMaster/log.txt");
            File file = new File(path.toString());
            appendToFile(file, msg);
        }
    }

    public static void appendToFile(File file, String msg) {
        FileOutputStream out = null;
        try {
            // Writes only when external storage reports the mounted state. The file and any
            // missing parent directories are created on first use, and later writes append to it.
            if (!"mounted".equals(Environment.getExternalStorageState()))
                return;
            if (!file.exists()) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                file.createNewFile();
            }
            out = new FileOutputStream(file, true);
            // getBytes encodes with the platform default charset.
            out.write(msg.getBytes());
        } catch (Exception e) {
            logThrowable("common", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logThrowable("common", e);
                }
            }
        }
    }

    /**
     * Uses a substring match, so the filter "net" accepts the tag k_ptag:0_5_network.
     */
    private static boolean matchesFilter(String tag) {
        if (filters != null && filters.size() >= 1 && !TextUtils.isEmpty(tag)) {
            for (Iterator iterator = filters.iterator(); iterator.hasNext(); ) {
                String filter = (String) iterator.next();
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
            processTag = "ptag:" + processIndex;
            return processTag;
        }
    }

    private static String buildTag(String tag) {
        StringBuffer fullTag = new StringBuffer();
        fullTag.append("k_");
        fullTag.append(getProcessTag());
        fullTag.append("_");
        fullTag.append(Thread.currentThread().getId());
        if (!TextUtils.isEmpty(tag)) {
            fullTag.append("_");
            fullTag.append(tag);
        }
        return fullTag.toString();
    }

    static {
        processTag = null;
        directLog = false;
        enabled = false;
        processIndex = -1;
        filters = new ArrayList();
        fileLogTask = new FileLogTask();
    }
}
