/*
 * Single shared logger of event names at info level under the tag "Analytics";
 * BaseActivity.logEvent feeds it resolved string resources.
 */
package com.base.library.util;

import android.util.Log;

/**
 * Stand-in for an analytics service: it only logs each event name. No analytics SDK is used.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(String event) {
        Log.i("Analytics", event);
    }
}
