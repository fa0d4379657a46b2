/*
 * Maps BooksFolder objects to rows of BOOKS_FOLDER and back through the hooks greenDAO's
 * AbstractDao calls. One column order runs through every part: the Properties ordinals, the CREATE
 * TABLE column list, the 1-based statement bind indices (ordinal + 1) and the cursor offsets
 * (offset + ordinal). The _id key may be null before insert; SQLite then assigns it and
 * updateKeyAfterInsert copies it back. The books list of BooksFolder has no column and is neither
 * written nor read here.
 */
package com.valviria.booklibrarymvp.model.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOKS_FOLDER", in the form greenDAO generates.
*/
public class BooksFolderDao extends AbstractDao<BooksFolder, Long> {

    public static final String TABLENAME = "BOOKS_FOLDER";

    /**
     * Properties of entity BooksFolder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is column _id and the entity key; each Property's ordinal is also its cursor
         * offset and, plus one, its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, long.class, "folderId", false, "FOLDER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property LocalCache = new Property(3, int.class, "localCache", false, "LOCAL_CACHE");
        public final static Property OldFolderId = new Property(4, long.class, "oldFolderId", false, "OLD_FOLDER_ID");
    }


    public BooksFolderDao(DaoConfig config) {
        super(config);
    }

    public BooksFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS" lets a repeated call succeed on a table that is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKS_FOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FOLDER_ID\" INTEGER NOT NULL," + // 1: folderId
                "\"NAME\" TEXT," + // 2: name
                "\"LOCAL_CACHE\" INTEGER NOT NULL," + // 3: localCache
                "\"OLD_FOLDER_ID\" INTEGER NOT NULL );"); // 4: oldFolderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKS_FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BooksFolder entity) {
        // The statement is reused from row to row; without clearing, a null id or name would keep
        // the previous row's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, and because _id is INTEGER PRIMARY KEY, SQLite then
        // picks the rowid itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // folderId, localCache and oldFolderId are primitives, so they are always bound, and 0 is
        // stored when they were never set.
        stmt.bindLong(2, entity.getFolderId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getLocalCache());
        stmt.bindLong(5, entity.getOldFolderId());
    }

    /**
     * Same bindings for the raw Android statement; a change to any column has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BooksFolder entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFolderId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getLocalCache());
        stmt.bindLong(5, entity.getOldFolderId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is 0 unless columns of other
        // tables come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BooksFolder readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; only id and name are null-checked, as the other three
        // columns are NOT NULL.
        BooksFolder entity = new BooksFolder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // folderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // localCache
            cursor.getLong(offset + 4) // oldFolderId
        );
        return entity;
    }

    /**
     * Refills an existing object instead of creating one; its books list is left as it was, having
     * no column.
     */
    @Override
    public void readEntity(Cursor cursor, BooksFolder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalCache(cursor.getInt(offset + 3));
        entity.setOldFolderId(cursor.getLong(offset + 4));
     }

    /**
     * Copies the new rowid into the entity so that later updates and deletes find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(BooksFolder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BooksFolder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity without a null check, so the argument must not be null.
     */
    @Override
    public boolean hasKey(BooksFolder entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO update rows of this entity in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
