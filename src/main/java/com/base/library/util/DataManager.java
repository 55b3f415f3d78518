/*
 * One shared holder whose init keeps the application context of whatever context it is given, so
 * passing an Activity retains no screen.
 */
package com.base.library.util;

import android.content.Context;

/**
 * Holds the application context for the library; MuslimApp initialises it once at start, and
 * nothing more is asked of it.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();
    private Context context;

    public static DataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
