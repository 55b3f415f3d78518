/*
 * Stores and queries Scripture verse rows in the shared "muslim" database via a lazily created
 * singleton; every call opens a new DaoSession. Bulk saves replace rows by uuid inside one
 * transaction. The queries narrow rows by a uuid prefix (uuid_q) combined with a chapter field.
 * Scripture's all-fields constructor looks up its ScriptureRecord through ScriptureRecordDb, so
 * each entity built that way costs one extra query.
 */
package com.jalderix.muslim.db.scripture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.base.library.util.CollectionUtils;
import com.base.library.retrofit_rx.RxRetrofitApp;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;
import com.jalderix.muslim.db.ScriptureDao;

import java.util.List;

public class ScriptureDb {

    private volatile static ScriptureDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private ScriptureDb() {
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static ScriptureDb getInstance() {
        if (db == null) {
            synchronized (ScriptureDb.class) {
                if (db == null) {
                    db = new ScriptureDb();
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

    public void save(Scripture scripture) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureDao().insertOrReplace(scripture);
    }

    public void save(List<Scripture> scriptureList) {
        // When CollectionUtils reports the list empty, the method returns before any database is
        // opened or transaction started.
        if (CollectionUtils.isEmpty(scriptureList)) {
            return ;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ScriptureDao dao = daoSession.getScriptureDao();
        dao.insertOrReplaceInTx(scriptureList);
        // Clears the DAO's identity-scope cache so the batch's objects are not held after the
        // transaction.
        dao.detachAll();
    }

    public void update(Scripture scripture) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureDao().update(scripture);
    }

    public void delete() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureDao().deleteAll();
    }

    public Scripture queryBy(String uuid) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // Returns null when no row has this uuid or when SQLite throws.
            return daoSession.getScriptureDao().queryBuilder().where(ScriptureDao.Properties.Uuid.eq(uuid)).unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Scripture queryBy(String chapters_uuid, String uuid_q) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // Matches the quran column exactly against chapters_uuid plus a uuid prefix, and keeps
            // the first row by Aya_number; limit(1) keeps unique() from throwing when several rows
            // match. Aya_number is a String, so the ordering is textual: "10" sorts before "2".
            return daoSession.getScriptureDao().queryBuilder()
                    .where(ScriptureDao.Properties.Quran.eq(chapters_uuid), ScriptureDao.Properties.Uuid.like(uuid_q+"%"))
                    .orderAsc(ScriptureDao.Properties.Aya_number)
                    .limit(1)
                    .build().forCurrentThread().unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Scripture> queryAll(String chapter_title, String uuid_q) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Returns rows of one sura title whose uuid starts with uuid_q, ordered by the int
        // Sura_number column, so numeric order holds here.
        return daoSession.getScriptureDao().queryBuilder()
                .where(ScriptureDao.Properties.Sura_title.eq(chapter_title), ScriptureDao.Properties.Uuid.like(uuid_q+"%"))
                .orderAsc(ScriptureDao.Properties.Sura_number)
                .build()
                .forCurrentThread()
                .list();
    }

    public long queryCountBy(String uuid_q) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // uuid_q is used as a LIKE prefix, so "%" or "_" in it act as wildcards; the count is 0
        // when nothing matches.
        return daoSession.getScriptureDao().queryBuilder().where(ScriptureDao.Properties.Uuid.like(uuid_q+"%")).count();
    }
}
