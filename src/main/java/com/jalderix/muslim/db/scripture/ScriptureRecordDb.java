/*
 * Persists per-verse user data (note, favorite and read flags with their timestamps) in the shared
 * "muslim" database through a lazily created singleton that opens a new DaoSession per call.
 * Records are keyed by the quran text, so a replace with the same quran overwrites the existing
 * record whatever its userId. queryBy is what Scripture's all-fields constructor calls to attach a
 * record. The note and favorite list queries and their counts filter by user with matching
 * conditions.
 */
package com.jalderix.muslim.db.scripture;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.base.library.retrofit_rx.RxRetrofitApp;
import com.base.share_data.user.User;
import com.jalderix.muslim.db.DaoMaster;
import com.jalderix.muslim.db.DaoSession;
import com.jalderix.muslim.db.ScriptureRecordDao;

import java.util.List;

public class ScriptureRecordDb {
    private volatile static ScriptureRecordDb db;

    private Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private static final String dbName = "muslim";

    private ScriptureRecordDb() {
        context = RxRetrofitApp.getApplication();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
    }

    public static ScriptureRecordDb getInstance() {
        if (db == null) {
            synchronized (ScriptureRecordDb.class) {
                if (db == null) {
                    db = new ScriptureRecordDb();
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

    public void saveOrUpdate(ScriptureRecord scriptureRecord) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // insertOrReplace keys on quran, so saving a note for a verse that already has a record
        // replaces every column, including favorite and read.
        daoSession.getScriptureRecordDao().insertOrReplace(scriptureRecord);
    }

    public void save(List<ScriptureRecord> scriptureRecords) {
        DaoSession daoSession = new DaoMaster(getWritableDatabase()).newSession();
        ScriptureRecordDao dao = daoSession.getScriptureRecordDao();
        // The transaction runs on greenDAO's async executor, and this method returns before the
        // write happens; no handle is kept, so callers cannot wait for it, and the list should not
        // be changed until the write has run.
        daoSession
            .startAsyncSession()
            .runInTx(() -> {
                dao.insertOrReplaceInTx(scriptureRecords);
                dao.detachAll();
            });
    }

    public void update(ScriptureRecord scriptureRecord) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getScriptureRecordDao().update(scriptureRecord);
    }

    public void delete() {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Removes the records of every user, not only the current one.
        daoSession.getScriptureRecordDao().deleteAll();
    }

    /**
     * Returns null when this verse has no record or when SQLite throws.
     */
    public ScriptureRecord queryBy(String quran) {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            return daoSession.getScriptureRecordDao().queryBuilder().where(ScriptureRecordDao.Properties.Quran.eq(quran)).unique();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ScriptureRecord> queryNoteAll(String userId)  {
        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // notEq("") becomes SQL note <> '', which is not true for NULL, so records with a null
            // note are left out along with empty ones; results come oldest NoteTime first.
            return daoSession.getScriptureRecordDao().queryBuilder()
                    .where(ScriptureRecordDao.Properties.UserId.eq(userId),
                            ScriptureRecordDao.Properties.Note.notEq(""))
                    .orderAsc(ScriptureRecordDao.Properties.NoteTime)
                    .build().forCurrentThread().list();
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Callers get null, not an empty list, on a SQLite error.
            return null;
        }
    }

    public List<ScriptureRecord> queryFvAll(String userId) {

        try {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            DaoSession daoSession = daoMaster.newSession();
            // Returns only records flagged favorite for this user, oldest FavoriteTime first; a
            // SQLite error gives null.
            return daoSession.getScriptureRecordDao().queryBuilder()
                    .where(ScriptureRecordDao.Properties.UserId.eq(userId),
                            ScriptureRecordDao.Properties.Favorite.eq(true))
                    .orderAsc(ScriptureRecordDao.Properties.FavoriteTime)
                    .build().forCurrentThread().list();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long queryCountNote(User user) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Uses the same conditions as queryNoteAll, counted in SQL; a null user throws
        // NullPointerException at getId().
        return daoSession.getScriptureRecordDao().queryBuilder()
                .where(ScriptureRecordDao.Properties.UserId.eq(user.getId()),
                        ScriptureRecordDao.Properties.Note.notEq(""))
                .count();
    }

    public long queryCountFv(User user) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Counts the rows that queryFvAll would return for this user.
        return daoSession.getScriptureRecordDao().queryBuilder()
                .where(ScriptureRecordDao.Properties.UserId.eq(user.getId()),
                        ScriptureRecordDao.Properties.Favorite.eq(true))
                .count();
    }
}
