/*
 * Maps Clock objects to rows of the CLOCK SQLite table for greenDAO: it creates and drops the
 * table, writes an entity's fields into insert or update statements, and builds or refreshes
 * entities from cursor rows. Column order is the contract shared by every method here: Properties
 * ordinal n is cursor column offset+n and statement parameter n+1. createTable, both bindValues
 * overloads and both readEntity methods therefore have to change together. The row id is the key;
 * an entity saved with no id gets one from SQLite on insert, and updateKeyAfterInsert copies it
 * back.
 */
package com.jalderix.muslim.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalderix.muslim.db.clock.Clock;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The key type is the boxed Long so that an entity not yet inserted can carry a null id.
 */
public class ClockDao extends AbstractDao<Clock, Long> {

    public static final String TABLENAME = "CLOCK";

    /**
     * Properties of entity Clock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 here are the cursor offsets readEntity uses and one less than the
         * parameter indexes bindValues uses; true on Id marks the primary key, stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeMill = new Property(1, long.class, "timeMill", false, "TIME_MILL");
        public final static Property TimeYMD = new Property(2, String.class, "timeYMD", false, "TIME_YMD");
        public final static Property PreMunite = new Property(3, int.class, "preMunite", false, "PRE_MUNITE");
        public final static Property ClockTime = new Property(4, long.class, "clockTime", false, "CLOCK_TIME");
        public final static Property ClockType = new Property(5, int.class, "clockType", false, "CLOCK_TYPE");
        public final static Property ClockVoicePath = new Property(6, String.class, "clockVoicePath", false, "CLOCK_VOICE_PATH");
        public final static Property PrytimeName = new Property(7, String.class, "prytimeName", false, "PRYTIME_NAME");
        public final static Property IconId = new Property(8, String.class, "iconId", false, "ICON_ID");
        public final static Property RemarkF = new Property(9, String.class, "remarkF", false, "REMARK_F");
        public final static Property RemarkS = new Property(10, String.class, "remarkS", false, "REMARK_S");
        public final static Property RemarkT = new Property(11, String.class, "remarkT", false, "REMARK_T");
        public final static Property RemarkSs = new Property(12, String.class, "remarkSs", false, "REMARK_SS");
    }


    public ClockDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ClockDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL and reference fields allow NULL; _id as INTEGER PRIMARY
        // KEY is SQLite's rowid, so a NULL inserted there gets the next rowid, and without IF NOT
        // EXISTS the statement fails when CLOCK already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME_MILL\" INTEGER NOT NULL ," + // 1: timeMill
                "\"TIME_YMD\" TEXT," + // 2: timeYMD
                "\"PRE_MUNITE\" INTEGER NOT NULL ," + // 3: preMunite
                "\"CLOCK_TIME\" INTEGER NOT NULL ," + // 4: clockTime
                "\"CLOCK_TYPE\" INTEGER NOT NULL ," + // 5: clockType
                "\"CLOCK_VOICE_PATH\" TEXT," + // 6: clockVoicePath
                "\"PRYTIME_NAME\" TEXT," + // 7: prytimeName
                "\"ICON_ID\" TEXT," + // 8: iconId
                "\"REMARK_F\" TEXT," + // 9: remarkF
                "\"REMARK_S\" TEXT," + // 10: remarkS
                "\"REMARK_T\" TEXT," + // 11: remarkT
                "\"REMARK_SS\" TEXT);"); // 12: remarkSs
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Clock entity) {
        // Statements are reused across entities and null fields below are skipped rather than
        // bound, so clearing first makes every skipped slot NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into _id, so SQLite picks the rowid that
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are 1-based: field ordinal n binds at n+1, e.g. timeMill (ordinal 1)
        // at 2 and remarkSs (ordinal 12) at 13.
        stmt.bindLong(2, entity.getTimeMill());

        String timeYMD = entity.getTimeYMD();
        if (timeYMD != null) {
            stmt.bindString(3, timeYMD);
        }
        // The int fields widen to long because bindLong is the only integer binder.
        stmt.bindLong(4, entity.getPreMunite());
        stmt.bindLong(5, entity.getClockTime());
        stmt.bindLong(6, entity.getClockType());

        String clockVoicePath = entity.getClockVoicePath();
        if (clockVoicePath != null) {
            stmt.bindString(7, clockVoicePath);
        }

        String prytimeName = entity.getPrytimeName();
        if (prytimeName != null) {
            stmt.bindString(8, prytimeName);
        }

        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(9, iconId);
        }

        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(10, remarkF);
        }

        String remarkS = entity.getRemarkS();
        if (remarkS != null) {
            stmt.bindString(11, remarkS);
        }

        String remarkT = entity.getRemarkT();
        if (remarkT != null) {
            stmt.bindString(12, remarkT);
        }

        String remarkSs = entity.getRemarkSs();
        if (remarkSs != null) {
            stmt.bindString(13, remarkSs);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Clock entity) {
        // Same bindings as the DatabaseStatement overload, on Android's own statement type; both
        // must follow the Properties order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeMill());

        String timeYMD = entity.getTimeYMD();
        if (timeYMD != null) {
            stmt.bindString(3, timeYMD);
        }
        stmt.bindLong(4, entity.getPreMunite());
        stmt.bindLong(5, entity.getClockTime());
        stmt.bindLong(6, entity.getClockType());

        String clockVoicePath = entity.getClockVoicePath();
        if (clockVoicePath != null) {
            stmt.bindString(7, clockVoicePath);
        }

        String prytimeName = entity.getPrytimeName();
        if (prytimeName != null) {
            stmt.bindString(8, prytimeName);
        }

        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(9, iconId);
        }

        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(10, remarkF);
        }

        String remarkS = entity.getRemarkS();
        if (remarkS != null) {
            stmt.bindString(11, remarkS);
        }

        String remarkT = entity.getRemarkT();
        if (remarkT != null) {
            stmt.bindString(12, remarkT);
        }

        String remarkSs = entity.getRemarkSs();
        if (remarkSs != null) {
            stmt.bindString(13, remarkSs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and the key is the first of
        // them, so a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Clock readEntity(Cursor cursor, int offset) {
        // Reads 13 consecutive columns starting at offset: with offset 0 id is column 0, and if
        // Clock's columns follow 5 columns of another table in a join, offset 5 puts remarkSs at
        // column 17. Nullable columns go through isNull so NULL stays null, while NOT NULL columns
        // are read directly into primitives.
        Clock entity = new Clock( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // timeMill
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timeYMD
                cursor.getInt(offset + 3), // preMunite
                cursor.getLong(offset + 4), // clockTime
                cursor.getInt(offset + 5), // clockType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clockVoicePath
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // prytimeName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iconId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remarkF
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarkS
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remarkT
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // remarkSs
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Clock entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path, so code already holding this object sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeMill(cursor.getLong(offset + 1));
        entity.setTimeYMD(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPreMunite(cursor.getInt(offset + 3));
        entity.setClockTime(cursor.getLong(offset + 4));
        entity.setClockType(cursor.getInt(offset + 5));
        entity.setClockVoicePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrytimeName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemarkF(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemarkS(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemarkT(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarkSs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Clock entity, long rowId) {
        // rowId is the value SQLite assigned to _id; writing it back lets the entity be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Clock entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Clock entity) {
        // Unlike getKey this dereferences entity, so it must not be null; a null id means the
        // entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update calls for Clock entities.
        return true;
    }

}
