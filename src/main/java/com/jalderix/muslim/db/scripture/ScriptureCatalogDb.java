/*
 * Reads and writes ScriptureCatalog rows in the shared "muslim" database through a lazily created
 * singleton that opens a fresh DaoSession per call. Lookups match on the Display_id language code.
 * queryAllBy matches it as a substring and orders by Number, while the two-argument form filters
 * by a title substring and a Display_id prefix. The queryAll overloads call those and fall back to
 * Arabic or English rows when the requested language has none. exitSpBy uses the same substring
 * match to tell whether any rows for a language are stored.
 */
package com.jalderix.muslim.db.scripture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.base.library.util.CollectionUtils;
import com.base.library.retrofit_rx.RxRetrofitApp;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;
import com.jalderix.muslim.db.ScriptureCatalogDao;

import java.util.List;

public class ScriptureCatalogDb {

    private volatile static ScriptureCatalogDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private ScriptureCatalogDb() {
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static ScriptureCatalogDb getInstance() {
        if (db == null) {
            synchronized (ScriptureCatalogDb.class) {
                if (db == null) {
                    db = new ScriptureCatalogDb();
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

    public void save(ScriptureCatalog scriptureCatalog) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureCatalogDao().insertOrReplace(scriptureCatalog);
    }

    /**
     * The whole list is written in one transaction, replacing rows with the same key; detachAll
     * then drops the DAO's identity-scope cache so it does not keep the saved objects.
     */
    public void save(List<ScriptureCatalog> scriptureCatalogs) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ScriptureCatalogDao dao = daoSession.getScriptureCatalogDao();
        dao.insertOrReplaceInTx(scriptureCatalogs);
        dao.detachAll();
    }

    public void update(ScriptureCatalog scriptureCatalog) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureCatalogDao().update(scriptureCatalog);
    }

    public void delete() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureCatalogDao().deleteAll();
    }

    /**
     * Exact match on Display_id; if more than one row matches, greenDAO's unique() throws an
     * exception that the SQLiteException handler does not catch.
     */
    public ScriptureCatalog queryBy(String _displayId) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            return daoSession.getScriptureCatalogDao().queryBuilder().where(ScriptureCatalogDao.Properties.Display_id.eq(_displayId)).unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     *  支持多语言查询
     * @param _displayId  语言代码
     */
    public List<ScriptureCatalog> queryAll(String _displayId ){
        // If "ur" finds nothing, it does not contain "ar", so English rows are returned; "ar_SA"
        // with no rows falls back to "ar". The fallback result is returned even when it is empty
        // too, and a null code throws NullPointerException at indexOf once the first lookup finds
        // nothing.
        List<ScriptureCatalog> list = queryAllBy(_displayId);
        if (CollectionUtils.isEmpty(list)) {
            if (_displayId.indexOf("ar")>=0) {
                return queryAllBy("ar");
            } else {
                return queryAllBy("en");
            }
        }
        return list;
    }


    /**
     * SQLite LIKE is case-insensitive for ASCII, and "_" or "%" inside keyword act as wildcards,
     * so "zh_CN" also matches "zh-CN".
     */
    public List<ScriptureCatalog> queryAllBy(String keyword) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getScriptureCatalogDao().queryBuilder()
                .where(ScriptureCatalogDao.Properties.Display_id.like("%" + keyword + "%"))
                .orderAsc(ScriptureCatalogDao.Properties.Number)
                .build().forCurrentThread().list();
    }

    /**
     *  支持多语言查询
     * @param title  title
     * @param _displayId  语言代码
     */
    public List<ScriptureCatalog> queryAll(String title, String _displayId){
        List<ScriptureCatalog> list = queryAllBy(title, _displayId);
        if (CollectionUtils.isEmpty(list)) {
            if (_displayId.indexOf("ar")>=0) {
                return queryAllBy(title, "ar");
            } else {
                return queryAllBy(title, "en");
            }
        }
        return list;
    }

    public List<ScriptureCatalog> queryAllBy(String title, String _display_id) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Title is matched anywhere but the language code only as a prefix, so "en" matches both
        // "en" and "en_US"; unlike the one-argument queryAllBy, the result has no ordering.
        return daoSession.getScriptureCatalogDao().queryBuilder()
                .where(ScriptureCatalogDao.Properties.Title.like("%" + title + "%"),ScriptureCatalogDao.Properties.Display_id.like(_display_id+"%"))
                .build()
                .forCurrentThread()
                .list();
    }

    public Boolean exitSpBy(String keyword) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Counts rows instead of loading them, using the same substring match as queryAllBy.
        long count = daoSession.getScriptureCatalogDao().queryBuilder().where(ScriptureCatalogDao.Properties.Display_id.like("%" + keyword + "%")).count();
        return count > 0;
    }
}
