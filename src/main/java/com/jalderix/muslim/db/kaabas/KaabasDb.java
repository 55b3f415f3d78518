/*
 * Wraps the greenDAO Kaabas table of the local "muslim" SQLite database behind a lazily created
 * process-wide instance. Each public method opens a new DaoSession on the helper's readable or
 * writable database and makes one DAO call, so no entity cache carries over between calls. Writes
 * let exceptions propagate, while the two queries turn failures into null or an empty list.
 */
package com.jalderix.muslim.db.kaabas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.base.library.retrofit_rx.RxRetrofitApp;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;
import com.jalderix.muslim.db.KaabasDao;

import java.util.Collections;
import java.util.List;

public class KaabasDb {

    /**
     * volatile lets the double-checked lock in getInstance hand a fully constructed object to
     * other threads.
     */
    private volatile static KaabasDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private KaabasDb() {
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static KaabasDb getInstance() {
        if (db == null) {
            synchronized (KaabasDb.class) {
                if (db == null) {
                    db = new KaabasDb();
                }
            }
        }
        return db;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName);
        }
        return  openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName);
        }
        return  openHelper.getWritableDatabase();
    }

    /**
     * This is a plain insert rather than insertOrReplace: if the entity's key matches an existing
     * row, the insert throws instead of overwriting it.
     */
    public void save(Kaabas kaabas) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getKaabasDao().insert(kaabas);
    }

    public void update(Kaabas kaabas) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getKaabasDao().update(kaabas);
    }

    public void delete() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getKaabasDao().deleteAll();
    }

    /**
     * Returns null both when no row has this id and when SQLite throws; if more than one row
     * matches, greenDAO's unique() throws its own exception, which is not caught here.
     */
    public Kaabas queryBy(int id) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            return daoSession.getKaabasDao().queryBuilder().where(KaabasDao.Properties.Id.eq(id)).unique();
        } catch (SQLiteException e){
            e.printStackTrace();
            return null;
        }
    }

    public List<Kaabas> queryAll() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        KaabasDao kaabasDao = daoSession.getKaabasDao();
        try {
            return kaabasDao.queryBuilder().list();
        } catch (Exception e) {
            // Any failure, not only a SQLite error, yields an immutable empty list, so callers
            // must not add to the result.
            return Collections.emptyList();
        }
    }
}
