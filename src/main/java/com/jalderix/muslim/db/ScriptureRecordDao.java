/*
 * Maps ScriptureRecord entities to the SCRIPTURE_RECORD table through greenDAO's AbstractDao,
 * keyed by the text QURAN column. Besides nullable text columns, it stores three long timestamps
 * and two booleans. The booleans are written as INTEGER 1 or 0 and read back as true for any
 * non-zero value. The Properties ordinals, the createTable column order, the 1-based bind
 * positions and the cursor offsets all describe one 12-column layout and must change together.
 */
package com.jalderix.muslim.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalderix.muslim.db.scripture.ScriptureRecord;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The String key is the quran text, so the table holds at most one row per distinct QURAN value,
 * whatever its USER_ID.
 */
public class ScriptureRecordDao extends AbstractDao<ScriptureRecord, String> {

    public static final String TABLENAME = "SCRIPTURE_RECORD";

    /**
     * Favorite and Read are declared boolean.class but are stored in INTEGER columns. NoteTime,
     * FavoriteTime and ReadTime are primitive longs with no null state.
     */
    public static class Properties {
        /**
         * Quran is the primary key at ordinal 0, so it binds at position 1 and is read from offset
         * + 0.
         */
        public final static Property Quran = new Property(0, String.class, "quran", true, "QURAN");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property NoteTime = new Property(3, long.class, "noteTime", false, "NOTE_TIME");
        public final static Property Favorite = new Property(4, boolean.class, "favorite", false, "FAVORITE");
        public final static Property FavoriteTime = new Property(5, long.class, "favoriteTime", false, "FAVORITE_TIME");
        public final static Property Read = new Property(6, boolean.class, "read", false, "READ");
        public final static Property ReadTime = new Property(7, long.class, "readTime", false, "READ_TIME");
        public final static Property RemarkF = new Property(8, String.class, "remarkF", false, "REMARK_F");
        public final static Property RemarkS = new Property(9, String.class, "remarkS", false, "REMARK_S");
        public final static Property RemarkT = new Property(10, String.class, "remarkT", false, "REMARK_T");
        public final static Property RemarkSs = new Property(11, String.class, "remarkSs", false, "REMARK_SS");
    }


    /**
     * Builds the DAO from a DaoConfig alone, passing no DaoSession to the base class.
     */
    public ScriptureRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession through to AbstractDao together with the config.
     */
    public ScriptureRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which keeps an
        // existing table. With false, SQLite raises an error if SCRIPTURE_RECORD already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five numeric columns, NOTE_TIME through READ_TIME, are NOT NULL, matching the
        // primitive fields that are always bound. QURAN is the NOT NULL primary key, and the six
        // other TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCRIPTURE_RECORD\" (" +
                "\"QURAN\" TEXT PRIMARY KEY NOT NULL ," + // 0: quran
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NOTE\" TEXT," + // 2: note
                "\"NOTE_TIME\" INTEGER NOT NULL ," + // 3: noteTime
                "\"FAVORITE\" INTEGER NOT NULL ," + // 4: favorite
                "\"FAVORITE_TIME\" INTEGER NOT NULL ," + // 5: favoriteTime
                "\"READ\" INTEGER NOT NULL ," + // 6: read
                "\"READ_TIME\" INTEGER NOT NULL ," + // 7: readTime
                "\"REMARK_F\" TEXT," + // 8: remarkF
                "\"REMARK_S\" TEXT," + // 9: remarkS
                "\"REMARK_T\" TEXT," + // 10: remarkT
                "\"REMARK_SS\" TEXT);"); // 11: remarkSs
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCRIPTURE_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScriptureRecord entity) {
        // Clearing ensures that skipped null strings bind as NULL rather than keeping the previous
        // entity's value on a reused statement.
        stmt.clearBindings();
 
        // A null quran leaves the primary key position NULL, which the NOT NULL constraint rejects
        // on execution.
        String quran = entity.getQuran();
        if (quran != null) {
            stmt.bindString(1, quran);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
        // The primitive columns are always bound, and their positions 4 to 8 equal ordinals 3 to 7
        // plus one.
        stmt.bindLong(4, entity.getNoteTime());
        // Each boolean is written as 1L or 0L, so favorite true stores 1. readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(5, entity.getFavorite() ? 1L: 0L);
        stmt.bindLong(6, entity.getFavoriteTime());
        stmt.bindLong(7, entity.getRead() ? 1L: 0L);
        stmt.bindLong(8, entity.getReadTime());
 
        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(9, remarkF);
        }
 
        String remarkS = entity.getRemarkS();
        if (remarkS != null) {
            stmt.bindString(10, remarkS);
        }
 
        String remarkT = entity.getRemarkT();
        if (remarkT != null) {
            stmt.bindString(11, remarkT);
        }
 
        String remarkSs = entity.getRemarkSs();
        if (remarkSs != null) {
            stmt.bindString(12, remarkSs);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScriptureRecord entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. The two must keep
        // the same positions, null handling and boolean encoding.
        stmt.clearBindings();
 
        String quran = entity.getQuran();
        if (quran != null) {
            stmt.bindString(1, quran);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
        stmt.bindLong(4, entity.getNoteTime());
        stmt.bindLong(5, entity.getFavorite() ? 1L: 0L);
        stmt.bindLong(6, entity.getFavoriteTime());
        stmt.bindLong(7, entity.getRead() ? 1L: 0L);
        stmt.bindLong(8, entity.getReadTime());
 
        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(9, remarkF);
        }
 
        String remarkS = entity.getRemarkS();
        if (remarkS != null) {
            stmt.bindString(10, remarkS);
        }
 
        String remarkT = entity.getRemarkT();
        if (remarkT != null) {
            stmt.bindString(11, remarkT);
        }
 
        String remarkSs = entity.getRemarkSs();
        if (remarkSs != null) {
            stmt.bindString(12, remarkSs);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read, and NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public ScriptureRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and follow the column order: with offset 2,
        // quran comes from column 2 and remarkSs from column 13. The two booleans are decoded with
        // getShort(...) != 0, so a stored 0 gives false and 1 or any other non-zero value gives
        // true. The long timestamps are read without null checks because their columns are NOT
        // NULL.
        ScriptureRecord entity = new ScriptureRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // quran
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.getLong(offset + 3), // noteTime
            cursor.getShort(offset + 4) != 0, // favorite
            cursor.getLong(offset + 5), // favoriteTime
            cursor.getShort(offset + 6) != 0, // read
            cursor.getLong(offset + 7), // readTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remarkF
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remarkS
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarkT
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // remarkSs
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScriptureRecord entity, int offset) {
        // Updates an existing instance with the same column mapping and boolean decoding as the
        // constructor form, so both readEntity methods must change together.
        entity.setQuran(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoteTime(cursor.getLong(offset + 3));
        entity.setFavorite(cursor.getShort(offset + 4) != 0);
        entity.setFavoriteTime(cursor.getLong(offset + 5));
        entity.setRead(cursor.getShort(offset + 6) != 0);
        entity.setReadTime(cursor.getLong(offset + 7));
        entity.setRemarkF(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemarkS(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemarkT(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemarkSs(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ScriptureRecord entity, long rowId) {
        // The rowId is ignored because the key is the quran text already on the entity.
        return entity.getQuran();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScriptureRecord entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getQuran();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(ScriptureRecord entity) {
        // There is no null check on entity, so a null argument throws NullPointerException. A
        // record whose quran is null reports that it has no key.
        return entity.getQuran() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that ScriptureRecord entities may be updated.
        return true;
    }
    
}
