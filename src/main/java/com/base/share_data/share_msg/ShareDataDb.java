/*
 * Lazily built singleton over a one-table SQLite database. savrOrUpdate turns an object into JSON
 * with fastjson and writes row "1", and queryBy parses a row back into a User. ShareSparse calls
 * it on a cache miss and when asked to persist.
 */
package com.base.share_data.share_msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.base.library.retrofit_rx.RxRetrofitApp;
import com.base.share_data.user.User;

/**
 * Keeps the User across restarts, as JSON text under key "1" in its own SQLite database
 * "share_data". Safe to call from any thread.
 */
public class ShareDataDb {
    private static final String TABLE = "share";
    private static final String USER_KEY = "1";
    /**
     * volatile makes getInstance's double-checked locking hold, so no thread sees the instance
     * before its helper is set.
     */
    private static volatile ShareDataDb instance;

    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(RxRetrofitApp.getApplication(), "share_data", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // name is the primary key, which CONFLICT_REPLACE relies on to overwrite row "1"
            // rather than add another.
            db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    public static ShareDataDb getInstance() {
        if (instance == null) {
            synchronized (ShareDataDb.class) {
                if (instance == null) {
                    instance = new ShareDataDb();
                }
            }
        }
        return instance;
    }

    /** The User stored under key, or null (for "1": first launch). */
    public Object queryBy(String key) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"value"}, "name = ?",
                new String[]{key}, null, null, null);
        try {
            // fastjson fills a new User from the stored JSON; fields missing from the text keep
            // their User defaults.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), User.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores the User under "1", replacing what was there. */
    public void savrOrUpdate(Object user) {
        ContentValues values = new ContentValues();
        values.put("name", USER_KEY);
        values.put("value", JSON.toJSONString(user));
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
