/*
 * Keeps reply text per cache url in a SQLite table, next to the millisecond time it was stored.
 * queryStoredBy reads one row and saveCookie writes one. queryCookieBy chains them around a
 * network fetch: it reads, and only on a miss does a blocking GET on an IO worker, passes the body
 * through HttpManager.judge, then saves and returns it. A single lazily built instance owns the
 * SQLiteOpenHelper that every call shares.
 */
package com.base.library.retrofit_rx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.base.library.retrofit_rx.RxRetrofitApp;
import com.base.library.retrofit_rx.http.HttpManager;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The reply cache of the HTTP layer, in its own SQLite database: one judged reply per cache url.
 * queryCookieBy reads through: on a miss it GETs the url, judges and stores the reply.
 */
public class CookieDbUtil {
    private static final String DB_NAME = "rx_cookie";
    private static final String TABLE = "cookie";
    /** Bounds the read-through fetch as a whole, in seconds. */
    private static final int FETCH_SECONDS = 10;
    /**
     * volatile makes the double-checked locking in getInstance hold: a thread that sees a non-null
     * instance also sees its helper fully assigned.
     */
    private static volatile CookieDbUtil instance;

    private final SQLiteOpenHelper helper;

    private CookieDbUtil(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // url is the primary key, which is what lets saveCookie's CONFLICT_REPLACE
                // overwrite the old row for a url instead of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, resulte TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static CookieDbUtil getInstance() {
        if (instance == null) {
            synchronized (CookieDbUtil.class) {
                if (instance == null) {
                    instance = new CookieDbUtil(RxRetrofitApp.getApplication());
                }
            }
        }
        return instance;
    }

    public void saveCookie(CookieResulte cookie) {
        ContentValues values = new ContentValues();
        values.put("url", cookie.getUrl());
        values.put("resulte", cookie.getResulte());
        values.put("time", cookie.getTime());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored reply for url, or null. */
    public CookieResulte queryStoredBy(String url) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"url", "resulte", "time"},
                "url = ?", new String[]{url}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new CookieResulte(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
        } finally {
            cursor.close();
        }
    }

    /**
     * The stored reply for url; on a miss, the url is fetched on a worker thread while this thread
     * waits (at most FETCH_SECONDS), and the judged reply is stored and returned. Null if that
     * fails too.
     */
    public CookieResulte queryCookieBy(String url) {
        // A stored row is returned whatever its time; nothing in this method compares it with the
        // clock.
        CookieResulte stored = queryStoredBy(url);
        if (stored != null) {
            return stored;
        }
        try {
            // fromCallable defers the GET until subscription, subscribeOn moves it to an IO
            // worker, and toBlocking().first() parks the caller until the single value arrives. A
            // checked exception thrown in call comes out wrapped in a RuntimeException, which is
            // why the catch below covers network errors too.
            String resulte = Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .callTimeout(FETCH_SECONDS, TimeUnit.SECONDS)
                            .build();
                    // try-with-resources closes the response, and with it the connection, once the
                    // body has been read.
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        return HttpManager.judge(response.body().string());
                    }
                }
            }).subscribeOn(Schedulers.io()).toBlocking().first();
            CookieResulte fetched = new CookieResulte(url, resulte, System.currentTimeMillis());
            saveCookie(fetched);
            return fetched;
        } catch (RuntimeException e) {
            Log.w("CookieDbUtil", "read-through of " + url + " failed", e);
            return null;
        }
    }
}
