/*
 * Gives the app one entry point to Clock rows in the "muslim" database. getInstance creates a
 * single ClockDb on first use, holding one DevOpenHelper. Every method wraps the helper's database
 * in a fresh DaoMaster and DaoSession for one DAO call, so no session state is kept between calls.
 * Failing reads return null or an empty list, while saveAll and update let exceptions through.
 */
package com.jalderix.muslim.db.clock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.base.library.retrofit_rx.RxRetrofitApp;
import com.jalderix.muslim.db.ClockDao;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;

import java.util.Collections;
import java.util.List;

/**
 * Access to Clock rows in the shared "muslim" database, as a lazily created singleton.
 */
public class ClockDb {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ClockDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private ClockDb() {
        // Taken from the application, not a screen, so the helper held by the singleton keeps no
        // Activity alive.
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static ClockDb getInstance() {
        if (db == null) {
            synchronized (ClockDb.class) {
                // Checked again under the lock, so two threads racing past the first check still
                // build only one instance.
                if (db == null) {
                    db = new ClockDb();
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

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Inserts clocks without an id (their new ids are set on them) and replaces those with one,
     * so rows written again keep their ids.
     */
    public void saveAll(List<Clock> clocks) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // The whole list is written in one transaction.
        daoSession.getClockDao().insertOrReplaceInTx(clocks);
    }

    public void update(Clock clock) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Matches by id, so the clock must already have one.
        daoSession.getClockDao().update(clock);
    }

    /**
     * Returns null both when no row has this id and when SQLite throws.
     */
    public Clock queryBy(int id) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // unique() throws on several matches; the id is the primary key, so at most one row
            // matches. Only SQLiteException is caught.
            return daoSession.getClockDao().queryBuilder().where(ClockDao.Properties.Id.eq(id)).unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The rows of one prayer (one per day), earliest first.
     */
    public List<Clock> queryBy(String iconId) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        try {
            return daoSession.getClockDao().queryBuilder().where(ClockDao.Properties.IconId.eq(iconId))
                    .orderAsc(ClockDao.Properties.TimeMill).list();
        } catch (Exception e) {
            // An immutable list: callers may read it but not add to it.
            return Collections.emptyList();
        }
    }

    /**
     * The clock whose alarm time is the earliest one strictly after now, or null.
     */
    public Clock queryByMore(long now) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // gt is strict: with alarms at 05:00 and 12:30 and now exactly 05:00, the 12:30 clock
            // is returned. limit(1) keeps unique() from seeing more than one row.
            return daoSession.getClockDao().queryBuilder().where(ClockDao.Properties.ClockTime.gt(now))
                    .orderAsc(ClockDao.Properties.ClockTime).limit(1).unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every clock, by day and prayer time. Any exception yields an empty list, so this never returns null.
     */
    public List<Clock> queryAll() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        try {
            // Day first: with a night-portion rule Isha can fall minutes after the next day's Fajr.
            return daoSession.getClockDao().queryBuilder()
                    .orderAsc(ClockDao.Properties.TimeYMD, ClockDao.Properties.TimeMill).list();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
