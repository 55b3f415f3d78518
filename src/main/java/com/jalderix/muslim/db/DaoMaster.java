/*
 * Registers six DAO classes against one database and hands out DaoSession objects built from the
 * configurations they share. Creating and removing tables goes through the static createAllTables
 * and dropAllTables, which OpenHelper.onCreate and DevOpenHelper.onUpgrade call when a database
 * has no schema or an older SCHEMA_VERSION. newDevSession shows the required order: open the
 * helper, get a writable database, build the master, then a session.
 */
package com.jalderix.muslim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the master and to the open helpers; raising it makes an existing database go
     * through DevOpenHelper.onUpgrade, which drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each DAO creates its own table; with ifNotExists false, any table that already exists
        // makes the call fail.
        WallpaperDao.createTable(db, ifNotExists);
        ScriptureDao.createTable(db, ifNotExists);
        ScriptureRecordDao.createTable(db, ifNotExists);
        ScriptureCatalogDao.createTable(db, ifNotExists);
        KaabasDao.createTable(db, ifNotExists);
        ClockDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        WallpaperDao.dropTable(db, ifExists);
        ScriptureDao.dropTable(db, ifExists);
        ScriptureRecordDao.dropTable(db, ifExists);
        ScriptureCatalogDao.dropTable(db, ifExists);
        KaabasDao.dropTable(db, ifExists);
        ClockDao.dropTable(db, ifExists);

    }

    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        // Opening for writing runs onCreate or onUpgrade first when the stored version differs
        // from SCHEMA_VERSION.
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig with table metadata to daoConfigMap, which every
        // session clones; a DAO left out here makes its lookup in the DaoSession constructor
        // return null.
        registerDaoClass(WallpaperDao.class);
        registerDaoClass(ScriptureDao.class);
        registerDaoClass(ScriptureRecordDao.class);
        registerDaoClass(ScriptureCatalogDao.class);
        registerDaoClass(KaabasDao.class);
        registerDaoClass(ClockDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one cached object per key for the life of the session, so loading
        // the same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link #onCreate(org.greenrobot.greendao.database.Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only for a database with no schema yet.
            createAllTables(db, false);
        }
    }

 
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all six tables is lost; ifExists true keeps the drop from failing when
            // a table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
