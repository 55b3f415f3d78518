/*
 * Lets greenDAO store ScriptureCatalog entities in SCRIPTURE_CATALOG, keyed by the display_id text
 * the caller supplies rather than by a rowid. Schema, statement binding and cursor reading share
 * one column order: Properties ordinals 0 to 5, bind indexes 1 to 6 and cursor offsets 0 to 5.
 * Number and count are primitives, so they are stored NOT NULL, always bound and read without a
 * null check. The three titles may be null.
 */
package com.jalderix.muslim.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalderix.muslim.db.scripture.ScriptureCatalog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCRIPTURE_CATALOG", keyed by the display_id text column. The ayas list is not
 * stored.
 */
public class ScriptureCatalogDao extends AbstractDao<ScriptureCatalog, String> {

    public static final String TABLENAME = "SCRIPTURE_CATALOG";

    /**
     * Properties of entity ScriptureCatalog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is TEXT, so it is not a rowid alias and SQLite never fills it in.
         */
        public final static Property Display_id = new Property(0, String.class, "display_id", true, "DISPLAY_ID");
        public final static Property Number = new Property(1, int.class, "number", false, "NUMBER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Translate_title = new Property(3, String.class, "translate_title", false, "TRANSLATE_TITLE");
        public final static Property Arabic_title = new Property(4, String.class, "arabic_title", false, "ARABIC_TITLE");
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
    }


    public ScriptureCatalogDao(DaoConfig config) {
        super(config);
    }

    public ScriptureCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DISPLAY_ID is NOT NULL, so an entity must carry its display_id before insert. A null one
        // leaves parameter 1 unbound, SQLite sees NULL and rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"SCRIPTURE_CATALOG\" (" +
                "\"DISPLAY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: display_id
                "\"NUMBER\" INTEGER NOT NULL ," + // 1: number
                "\"TITLE\" TEXT," + // 2: title
                "\"TRANSLATE_TITLE\" TEXT," + // 3: translate_title
                "\"ARABIC_TITLE\" TEXT," + // 4: arabic_title
                "\"COUNT\" INTEGER NOT NULL );"); // 5: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCRIPTURE_CATALOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScriptureCatalog entity) {
        // Cleared first since null strings are skipped; otherwise the reused statement would keep
        // the last entity's text in that slot.
        stmt.clearBindings();

        String display_id = entity.getDisplay_id();
        if (display_id != null) {
            stmt.bindString(1, display_id);
        }
        // A primitive cannot be null, so number is bound on every write without the check the
        // strings need.
        stmt.bindLong(2, entity.getNumber());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String translate_title = entity.getTranslate_title();
        if (translate_title != null) {
            stmt.bindString(4, translate_title);
        }

        String arabic_title = entity.getArabic_title();
        if (arabic_title != null) {
            stmt.bindString(5, arabic_title);
        }
        // Count is bound the same way; with number it fills the two NOT NULL integer columns.
        stmt.bindLong(6, entity.getCount());
    }

    /**
     * Duplicate of the binding above for the platform statement; a column change must be made in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScriptureCatalog entity) {
        stmt.clearBindings();

        String display_id = entity.getDisplay_id();
        if (display_id != null) {
            stmt.bindString(1, display_id);
        }
        stmt.bindLong(2, entity.getNumber());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String translate_title = entity.getTranslate_title();
        if (translate_title != null) {
            stmt.bindString(4, translate_title);
        }

        String arabic_title = entity.getArabic_title();
        if (arabic_title != null) {
            stmt.bindString(5, arabic_title);
        }
        stmt.bindLong(6, entity.getCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the display_id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ScriptureCatalog readEntity(Cursor cursor, int offset) {
        // Number and count use getInt with no isNull check, which the NOT NULL columns allow; a
        // NULL title column becomes null.
        ScriptureCatalog entity = new ScriptureCatalog( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // display_id
                cursor.getInt(offset + 1), // number
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // translate_title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // arabic_title
                cursor.getInt(offset + 5) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScriptureCatalog entity, int offset) {
        entity.setDisplay_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The refresh path uses the same offsets as the constructor above, so both must change
        // with the column order.
        entity.setNumber(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslate_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArabic_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(ScriptureCatalog entity, long rowId) {
        // The key is display_id, not the SQLite rowId.
        return entity.getDisplay_id();
    }

    @Override
    public String getKey(ScriptureCatalog entity) {
        if (entity != null) {
            return entity.getDisplay_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScriptureCatalog entity) {
        // A null display_id means no key; a null entity throws here, while getKey returns null for
        // it.
        return entity.getDisplay_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be updated in place, matched by display_id.
        return true;
    }

}
