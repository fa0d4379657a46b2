/*
 * Maps SearchLibraryHistory entities to the SEARCH_LIBRARY_HISTORY table, which has an id, a
 * keyword and a creation time. The static createTable and dropTable manage the schema. greenDAO
 * calls bindValues to write an entity into an insert or update statement, readEntity and readKey
 * to rebuild it from a cursor, and updateKeyAfterInsert to copy the new row id back. Properties
 * ordinals, bind indices and cursor offsets all follow the same 0, 1, 2 column layout and must
 * change together.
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
 * DAO for table "SEARCH_LIBRARY_HISTORY".
*/
public class SearchLibraryHistoryDao extends AbstractDao<SearchLibraryHistory, Long> {

    public static final String TABLENAME = "SEARCH_LIBRARY_HISTORY";

    /**
     * Properties of entity SearchLibraryHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions read through the cursor offsets. _id is the
         * primary key and may be null because it is a boxed Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
    }


    public SearchLibraryHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchLibraryHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does not
        // fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_LIBRARY_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_LIBRARY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchLibraryHistory entity) {
        // Clearing first matters when a statement is reused. A null id or keyword skips its bind
        // and must then go in as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound inserts NULL, and SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchLibraryHistory entity) {
        // Binds exactly as the DatabaseStatement version above, for the Android SQLiteStatement
        // path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchLibraryHistory readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset. At offset 0 the entity uses columns 0, 1 and 2; at
        // offset 5 it uses columns 5, 6 and 7, so the row can sit inside a wider joined cursor.
        SearchLibraryHistory entity = new SearchLibraryHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchLibraryHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
     }
    
    /**
     * Stores the row id that SQLite returned on the entity, so a new history item has its id after
     * insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(SearchLibraryHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchLibraryHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchLibraryHistory entity) {
        // Unlike getKey, this throws NullPointerException when the entity is null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
