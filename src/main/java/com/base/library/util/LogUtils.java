/*
 * Writes error messages to Logcat under the app-wide tag "muslim".
 */
package com.base.library.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "muslim";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
