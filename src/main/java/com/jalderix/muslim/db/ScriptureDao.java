/*
 * Maps Scripture entities to and from the SCRIPTURE table through greenDAO's AbstractDao, keyed by
 * the text UUID column. The layout is described in several places: the Properties ordinals, the
 * createTable column order, the 1-based bind positions in both bindValues overloads, and the
 * cursor offsets in readKey and both readEntity methods. All of them must agree on the same 18
 * columns, so a column that is added or moved has to change in every one of them together. Writes
 * go through bindValues and reads go through readEntity. The key is taken from the entity's uuid,
 * not from SQLite's row id.
 */
package com.jalderix.muslim.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalderix.muslim.db.scripture.Scripture;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * The String key type means AbstractDao identifies Scripture rows by their uuid text, and the base
 * class supplies the statements and cursors that the overrides below fill or read.
 */
public class ScriptureDao extends AbstractDao<Scripture, String> {

    /**
     * The SQL in createTable and dropTable writes this name again, quoted as "SCRIPTURE", so both
     * spellings must change together.
     */
    public static final String TABLENAME = "SCRIPTURE";

    /**
     * Each Property records an ordinal, a Java type, a property name, a primary-key flag and a
     * column name. The ordinal is the column's cursor position relative to offset, and it is one
     * less than its bind position: Translation has ordinal 6, binds at position 7 and is read from
     * offset + 6.
     */
    public static class Properties {
        /**
         * Only Uuid has the primary-key flag set, matching UUID TEXT PRIMARY KEY NOT NULL in
         * createTable.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Sura_title = new Property(1, String.class, "sura_title", false, "SURA_TITLE");
        /**
         * Sura_number is the only primitive property here, so it has no null state and maps to the
         * one NOT NULL INTEGER column.
         */
        public final static Property Sura_number = new Property(2, int.class, "sura_number", false, "SURA_NUMBER");
        public final static Property Aya_number = new Property(3, String.class, "aya_number", false, "AYA_NUMBER");
        public final static Property Quran = new Property(4, String.class, "quran", false, "QURAN");
        public final static Property Phonetic = new Property(5, String.class, "phonetic", false, "PHONETIC");
        public final static Property Translation = new Property(6, String.class, "translation", false, "TRANSLATION");
        public final static Property Mp3 = new Property(7, String.class, "mp3", false, "MP3");
        public final static Property RemarkA = new Property(8, String.class, "remarkA", false, "REMARK_A");
        public final static Property RemarkB = new Property(9, String.class, "remarkB", false, "REMARK_B");
        public final static Property RemarkC = new Property(10, String.class, "remarkC", false, "REMARK_C");
        public final static Property RemarkD = new Property(11, String.class, "remarkD", false, "REMARK_D");
        public final static Property RemarkE = new Property(12, String.class, "remarkE", false, "REMARK_E");
        public final static Property RemarkF = new Property(13, String.class, "remarkF", false, "REMARK_F");
        public final static Property RemarkG = new Property(14, String.class, "remarkG", false, "REMARK_G");
        public final static Property RemarkH = new Property(15, String.class, "remarkH", false, "REMARK_H");
        public final static Property RemarkK = new Property(16, String.class, "remarkK", false, "REMARK_K");
        public final static Property RemarkM = new Property(17, String.class, "remarkM", false, "REMARK_M");
    }


    /**
     * Builds the DAO from a DaoConfig alone, passing no DaoSession to the base class.
     */
    public ScriptureDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession through to AbstractDao together with the config.
     */
    public ScriptureDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SCRIPTURE"
        // (...), which leaves an existing table untouched. With false, SQLite raises an error when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Only UUID and SURA_NUMBER are
        // NOT NULL; the remaining sixteen TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCRIPTURE\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"SURA_TITLE\" TEXT," + // 1: sura_title
                "\"SURA_NUMBER\" INTEGER NOT NULL ," + // 2: sura_number
                "\"AYA_NUMBER\" TEXT," + // 3: aya_number
                "\"QURAN\" TEXT," + // 4: quran
                "\"PHONETIC\" TEXT," + // 5: phonetic
                "\"TRANSLATION\" TEXT," + // 6: translation
                "\"MP3\" TEXT," + // 7: mp3
                "\"REMARK_A\" TEXT," + // 8: remarkA
                "\"REMARK_B\" TEXT," + // 9: remarkB
                "\"REMARK_C\" TEXT," + // 10: remarkC
                "\"REMARK_D\" TEXT," + // 11: remarkD
                "\"REMARK_E\" TEXT," + // 12: remarkE
                "\"REMARK_F\" TEXT," + // 13: remarkF
                "\"REMARK_G\" TEXT," + // 14: remarkG
                "\"REMARK_H\" TEXT," + // 15: remarkH
                "\"REMARK_K\" TEXT," + // 16: remarkK
                "\"REMARK_M\" TEXT);"); // 17: remarkM
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCRIPTURE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Scripture entity) {
        // Clearing first matters because the statement can be reused across entities. A null field
        // skips its bind call, and without the clear it would keep the previous entity's value
        // instead of binding NULL.
        stmt.clearBindings();
 
        // A null uuid leaves position 1 as NULL, which the NOT NULL primary key rejects when the
        // statement executes.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String sura_title = entity.getSura_title();
        if (sura_title != null) {
            stmt.bindString(2, sura_title);
        }
        // Sura_number is bound unconditionally with bindLong, widening the int to long, because
        // the primitive field always holds a value for the NOT NULL column.
        stmt.bindLong(3, entity.getSura_number());
 
        String aya_number = entity.getAya_number();
        if (aya_number != null) {
            stmt.bindString(4, aya_number);
        }
 
        String quran = entity.getQuran();
        if (quran != null) {
            stmt.bindString(5, quran);
        }
 
        String phonetic = entity.getPhonetic();
        if (phonetic != null) {
            stmt.bindString(6, phonetic);
        }
 
        String translation = entity.getTranslation();
        if (translation != null) {
            stmt.bindString(7, translation);
        }
 
        String mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindString(8, mp3);
        }
 
        // The remark columns follow the same pattern as the text fields above: each is bound only
        // when non-null and otherwise stays NULL from the clear. Their positions 9 to 18 are the
        // Properties ordinals 8 to 17 plus one.
        String remarkA = entity.getRemarkA();
        if (remarkA != null) {
            stmt.bindString(9, remarkA);
        }
 
        String remarkB = entity.getRemarkB();
        if (remarkB != null) {
            stmt.bindString(10, remarkB);
        }
 
        String remarkC = entity.getRemarkC();
        if (remarkC != null) {
            stmt.bindString(11, remarkC);
        }
 
        String remarkD = entity.getRemarkD();
        if (remarkD != null) {
            stmt.bindString(12, remarkD);
        }
 
        String remarkE = entity.getRemarkE();
        if (remarkE != null) {
            stmt.bindString(13, remarkE);
        }
 
        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(14, remarkF);
        }
 
        String remarkG = entity.getRemarkG();
        if (remarkG != null) {
            stmt.bindString(15, remarkG);
        }
 
        String remarkH = entity.getRemarkH();
        if (remarkH != null) {
            stmt.bindString(16, remarkH);
        }
 
        String remarkK = entity.getRemarkK();
        if (remarkK != null) {
            stmt.bindString(17, remarkK);
        }
 
        String remarkM = entity.getRemarkM();
        if (remarkM != null) {
            stmt.bindString(18, remarkM);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Scripture entity) {
        // This overload makes the same bindings as the DatabaseStatement one, but for a raw
        // Android SQLiteStatement. The two must stay identical in positions and null handling, or
        // the same entity would be stored differently depending on which statement type the base
        // class uses.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String sura_title = entity.getSura_title();
        if (sura_title != null) {
            stmt.bindString(2, sura_title);
        }
        stmt.bindLong(3, entity.getSura_number());
 
        String aya_number = entity.getAya_number();
        if (aya_number != null) {
            stmt.bindString(4, aya_number);
        }
 
        String quran = entity.getQuran();
        if (quran != null) {
            stmt.bindString(5, quran);
        }
 
        String phonetic = entity.getPhonetic();
        if (phonetic != null) {
            stmt.bindString(6, phonetic);
        }
 
        String translation = entity.getTranslation();
        if (translation != null) {
            stmt.bindString(7, translation);
        }
 
        String mp3 = entity.getMp3();
        if (mp3 != null) {
            stmt.bindString(8, mp3);
        }
 
        String remarkA = entity.getRemarkA();
        if (remarkA != null) {
            stmt.bindString(9, remarkA);
        }
 
        String remarkB = entity.getRemarkB();
        if (remarkB != null) {
            stmt.bindString(10, remarkB);
        }
 
        String remarkC = entity.getRemarkC();
        if (remarkC != null) {
            stmt.bindString(11, remarkC);
        }
 
        String remarkD = entity.getRemarkD();
        if (remarkD != null) {
            stmt.bindString(12, remarkD);
        }
 
        String remarkE = entity.getRemarkE();
        if (remarkE != null) {
            stmt.bindString(13, remarkE);
        }
 
        String remarkF = entity.getRemarkF();
        if (remarkF != null) {
            stmt.bindString(14, remarkF);
        }
 
        String remarkG = entity.getRemarkG();
        if (remarkG != null) {
            stmt.bindString(15, remarkG);
        }
 
        String remarkH = entity.getRemarkH();
        if (remarkH != null) {
            stmt.bindString(16, remarkH);
        }
 
        String remarkK = entity.getRemarkK();
        if (remarkK != null) {
            stmt.bindString(17, remarkK);
        }
 
        String remarkM = entity.getRemarkM();
        if (remarkM != null) {
            stmt.bindString(18, remarkM);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column at offset + 0, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public Scripture readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start later in the cursor: with offset 5, uuid
        // comes from column 5, sura_number from column 7 and remarkM from column 22. The
        // constructor arguments are positional and follow the column order. Only sura_number is
        // read without an isNull check, through getInt, since its column is NOT NULL.
        Scripture entity = new Scripture(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sura_title
            cursor.getInt(offset + 2), // sura_number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aya_number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // quran
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phonetic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // translation
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mp3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remarkA
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remarkB
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarkC
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remarkD
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarkE
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remarkF
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remarkG
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarkH
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remarkK
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // remarkM
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Scripture entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form, so the two readEntity methods must change together.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSura_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSura_number(cursor.getInt(offset + 2));
        entity.setAya_number(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuran(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhonetic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTranslation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMp3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemarkA(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemarkB(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemarkC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemarkD(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarkE(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemarkF(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarkG(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemarkH(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemarkK(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRemarkM(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Scripture entity, long rowId) {
        // The rowId is ignored because the key is the uuid text the entity already carries, not
        // SQLite's row id.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Scripture entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(Scripture entity) {
        // Unlike getKey, this dereferences entity without a check, so a null argument throws
        // NullPointerException. An entity whose uuid is null reports that it has no key.
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that Scripture entities may be updated.
        return true;
    }
    
}
