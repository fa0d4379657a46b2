/*
 * Maps BookMark objects to rows of the SQLite table BOOK_MARK and back, keyed by the nullable Long
 * id. Writing goes through bindValues, which puts each field at a 1-based statement index one
 * higher than its Property ordinal; reading goes through readEntity, which takes the same fields
 * from cursor columns offset+ordinal. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity so later updates and deletes find the row. Column order in createTable,
 * Properties, the binds and the reads must all agree.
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
 * DAO for table "BOOK_MARK", in the form greenDAO generates.
*/
public class BookMarkDao extends AbstractDao<BookMark, Long> {

    /**
     * Table name shared by createTable, dropTable and the Properties columns.
     */
    public static final String TABLENAME = "BOOK_MARK";

    /**
     * Properties of entity BookMark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and the column name; only Id is the key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerBookmarkId = new Property(1, long.class, "serverBookmarkId", false, "SERVER_BOOKMARK_ID");
        public final static Property BookId = new Property(2, long.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookType = new Property(4, int.class, "bookType", false, "BOOK_TYPE");
        public final static Property PageIndex = new Property(5, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property ChapterNum = new Property(6, int.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property ParagraphIndex = new Property(8, int.class, "paragraphIndex", false, "PARAGRAPH_INDEX");
        public final static Property ElementIndex = new Property(9, int.class, "elementIndex", false, "ELEMENT_INDEX");
        public final static Property CharIndex = new Property(10, int.class, "charIndex", false, "CHAR_INDEX");
        public final static Property ParagraphEndIndex = new Property(11, int.class, "paragraphEndIndex", false, "PARAGRAPH_END_INDEX");
        /**
         * Column and property names keep the field's spelling (ELEMET, not ELEMENT); queries built
         * from this Property use that name.
         */
        public final static Property ElemetEndIndex = new Property(12, int.class, "elemetEndIndex", false, "ELEMET_END_INDEX");
        public final static Property CharEndIndex = new Property(13, int.class, "charEndIndex", false, "CHAR_END_INDEX");
        public final static Property LastRead = new Property(14, int.class, "lastRead", false, "LAST_READ");
        public final static Property Percent = new Property(15, int.class, "percent", false, "PERCENT");
        /**
         * The field timne is stored in column TIMNE; ordinal 16 is the last column.
         */
        public final static Property Timne = new Property(16, long.class, "timne", false, "TIMNE");
    }


    /**
     * Constructor for use without a session.
     */
    public BookMarkDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used when the DAO belongs to a DaoSession.
     */
    public BookMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns and the two String fields (BOOK_NAME, CONTENT)
        // plain nullable TEXT; _id as INTEGER PRIMARY KEY is SQLite's row id, so a row inserted
        // without an id gets one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVER_BOOKMARK_ID\" INTEGER NOT NULL," + // 1: serverBookmarkId
                "\"BOOK_ID\" INTEGER NOT NULL," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_TYPE\" INTEGER NOT NULL," + // 4: bookType
                "\"PAGE_INDEX\" INTEGER NOT NULL," + // 5: pageIndex
                "\"CHAPTER_NUM\" INTEGER NOT NULL," + // 6: chapterNum
                "\"CONTENT\" TEXT," + // 7: content
                "\"PARAGRAPH_INDEX\" INTEGER NOT NULL," + // 8: paragraphIndex
                "\"ELEMENT_INDEX\" INTEGER NOT NULL," + // 9: elementIndex
                "\"CHAR_INDEX\" INTEGER NOT NULL," + // 10: charIndex
                "\"PARAGRAPH_END_INDEX\" INTEGER NOT NULL," + // 11: paragraphEndIndex
                "\"ELEMET_END_INDEX\" INTEGER NOT NULL," + // 12: elemetEndIndex
                "\"CHAR_END_INDEX\" INTEGER NOT NULL," + // 13: charEndIndex
                "\"LAST_READ\" INTEGER NOT NULL," + // 14: lastRead
                "\"PERCENT\" INTEGER NOT NULL," + // 15: percent
                "\"TIMNE\" INTEGER NOT NULL );"); // 16: timne
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists a missing table is not an error; without it, dropping a table that is not
        // there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMark entity) {
        // Statements are reused across entities; clearing first makes every skipped (null)
        // parameter bind as NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();

        // A null id is left unbound, so on insert SQLite picks the row id itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement indices start at 1: serverBookmarkId has ordinal 1 and binds at index 2, and
        // so on up to timne at index 17.
        stmt.bindLong(2, entity.getServerBookmarkId());
        stmt.bindLong(3, entity.getBookId());

        // Only the String fields can be null and are skipped when null; the int and long fields
        // always bind.
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        stmt.bindLong(5, entity.getBookType());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getChapterNum());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getParagraphIndex());
        stmt.bindLong(10, entity.getElementIndex());
        stmt.bindLong(11, entity.getCharIndex());
        stmt.bindLong(12, entity.getParagraphEndIndex());
        stmt.bindLong(13, entity.getElemetEndIndex());
        stmt.bindLong(14, entity.getCharEndIndex());
        stmt.bindLong(15, entity.getLastRead());
        stmt.bindLong(16, entity.getPercent());
        stmt.bindLong(17, entity.getTimne());
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMark entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getServerBookmarkId());
        stmt.bindLong(3, entity.getBookId());

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        stmt.bindLong(5, entity.getBookType());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getChapterNum());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getParagraphIndex());
        stmt.bindLong(10, entity.getElementIndex());
        stmt.bindLong(11, entity.getCharIndex());
        stmt.bindLong(12, entity.getParagraphEndIndex());
        stmt.bindLong(13, entity.getElemetEndIndex());
        stmt.bindLong(14, entity.getCharEndIndex());
        stmt.bindLong(15, entity.getLastRead());
        stmt.bindLong(16, entity.getPercent());
        stmt.bindLong(17, entity.getTimne());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset lets the entity start at a later
        // column of a wider cursor, e.g. offset 3 reads the id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookMark readEntity(Cursor cursor, int offset) {
        // Only the nullable columns (id, book name, content) are checked with isNull; the others
        // are NOT NULL and read straight into primitives. The argument order must match the
        // BookMark constructor's parameters.
        BookMark entity = new BookMark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // serverBookmarkId
            cursor.getLong(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
            cursor.getInt(offset + 4), // bookType
            cursor.getInt(offset + 5), // pageIndex
            cursor.getInt(offset + 6), // chapterNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getInt(offset + 8), // paragraphIndex
            cursor.getInt(offset + 9), // elementIndex
            cursor.getInt(offset + 10), // charIndex
            cursor.getInt(offset + 11), // paragraphEndIndex
            cursor.getInt(offset + 12), // elemetEndIndex
            cursor.getInt(offset + 13), // charEndIndex
            cursor.getInt(offset + 14), // lastRead
            cursor.getInt(offset + 15), // percent
            cursor.getLong(offset + 16) // timne
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookMark entity, int offset) {
        // Refills an existing instance from the cursor rather than creating one, with the same
        // column order and null checks as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerBookmarkId(cursor.getLong(offset + 1));
        entity.setBookId(cursor.getLong(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.getInt(offset + 4));
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setChapterNum(cursor.getInt(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParagraphIndex(cursor.getInt(offset + 8));
        entity.setElementIndex(cursor.getInt(offset + 9));
        entity.setCharIndex(cursor.getInt(offset + 10));
        entity.setParagraphEndIndex(cursor.getInt(offset + 11));
        entity.setElemetEndIndex(cursor.getInt(offset + 12));
        entity.setCharEndIndex(cursor.getInt(offset + 13));
        entity.setLastRead(cursor.getInt(offset + 14));
        entity.setPercent(cursor.getInt(offset + 15));
        entity.setTimne(cursor.getLong(offset + 16));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookMark entity, long rowId) {
        // Copies SQLite's new row id into the entity; e.g. an entity inserted with id null that
        // lands in row 42 leaves here with id 42, so a later update or delete by key reaches that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookMark entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMark entity) {
        // False while id is null, i.e. for an entity not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new row id back into the entity and refresh it in
        // place.
        return true;
    }

}
