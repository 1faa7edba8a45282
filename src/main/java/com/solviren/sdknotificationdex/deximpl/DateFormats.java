/*
 * Formats epoch milliseconds in the default time zone and locale with a new SimpleDateFormat per
 * call, so threads never share a formatter; an invalid pattern throws.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

    /**
     * A null or empty pattern means yyyy-MM-dd HH:mm:ss.
     */
    public static String format2(String pattern, long millis) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
