/*
 * Lets greenDAO store Kaabas entities, an id and two path strings, in the KAABAS table.
 * createTable and dropTable manage the schema, bindValues copies an entity into an insert or
 * update statement, and readKey and readEntity rebuild it from a cursor row. All of these share
 * one column order: Properties ordinals 0 to 2, the CREATE TABLE columns, bind indexes 1 to 3 and
 * cursor offsets 0 to 2 must change together, or values land in the wrong column.
 */
package com.jalderix.muslim.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalderix.muslim.db.kaabas.Kaabas;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KAABAS".
 */
public class KaabasDao extends AbstractDao<Kaabas, Long> {

    public static final String TABLENAME = "KAABAS";

    /**
     * Properties of entity Kaabas.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key maps to "_id", declared INTEGER PRIMARY KEY and so SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PathBg = new Property(1, String.class, "pathBg", false, "PATH_BG");
        public final static Property PathPointer = new Property(2, String.class, "pathPointer", false, "PATH_POINTER");
    }


    public KaabasDao(DaoConfig config) {
        super(config);
    }

    public KaabasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KAABAS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH_BG\" TEXT," + // 1: pathBg
                "\"PATH_POINTER\" TEXT);"); // 2: pathPointer
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KAABAS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Kaabas entity) {
        // Statements are reused and null fields are skipped, so without clearing, a field that is
        // null now would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL, so SQLite picks a new rowid, which
        // updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pathBg = entity.getPathBg();
        if (pathBg != null) {
            stmt.bindString(2, pathBg);
        }

        String pathPointer = entity.getPathPointer();
        if (pathPointer != null) {
            stmt.bindString(3, pathPointer);
        }
    }

    /**
     * Same binding as above for the platform statement type; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Kaabas entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pathBg = entity.getPathBg();
        if (pathBg != null) {
            stmt.bindString(2, pathBg);
        }

        String pathPointer = entity.getPathPointer();
        if (pathPointer != null) {
            stmt.bindString(3, pathPointer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, for example 0 for a plain query
        // on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Kaabas readEntity(Cursor cursor, int offset) {
        Kaabas entity = new Kaabas( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pathBg
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // pathPointer
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Kaabas entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPathBg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPathPointer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Kaabas entity, long rowId) {
        // Because _id is the rowid, the insert's rowId is the new key: a row inserted as 7 gives
        // the entity id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kaabas entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Kaabas entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
