/*
 * Opens the shared database through one lazily created instance and reads every Wallpaper row from
 * it. The instance holds the application context from RxRetrofitApp rather than a screen's
 * context. Each queryAll call builds a fresh DaoMaster and DaoSession over the readable database,
 * so no session state is kept between calls.
 */
package com.jalderix.muslim.db.wallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.library.retrofit_rx.RxRetrofitApp;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;
import com.jalderix.muslim.db.WallpaperDao;

import java.util.Collections;
import java.util.List;

/**
 * Access to Wallpaper rows in the shared "muslim" database, as a lazily created singleton.
 */
public class WallpaperDb {

    /**
     * volatile makes the fully built instance visible to other threads that return it after the
     * first null check without taking the lock.
     */
    private volatile static WallpaperDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private WallpaperDb() {
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static WallpaperDb getInstance() {
        if (db == null) {
            synchronized (WallpaperDb.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance.
                if (db == null) {
                    db = new WallpaperDb();
                }
            }
        }
        return db;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName);
        }
        return openHelper.getReadableDatabase();
    }

    /**
     * Any exception yields an empty list, so this never returns null.
     */
    public List<Wallpaper> queryAll() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        WallpaperDao wallpaperDao = daoSession.getWallpaperDao();
        try {
            return wallpaperDao.queryBuilder().list();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
