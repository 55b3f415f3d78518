/*
 * Date and clock-format helpers that need no context from the caller; is24HourFormat reads the
 * device setting through RxRetrofitApp's application.
 */
package com.base.library.util;

import android.text.format.DateFormat;

import com.base.library.retrofit_rx.RxRetrofitApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Today, now, formatted with pattern (e.g. "yyyy-MM-dd"). */
    public static String getCurrentDate(String pattern) {
        // Locale.US keeps digits and month names Latin whatever the device language, so
        // "yyyy-MM-dd" gives the same text everywhere.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Whether the device is set to 24-hour time. */
    public static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(RxRetrofitApp.getApplication());
    }
}
