/*
 * Maps BookNote objects to rows of the SQLite table BOOK_NOTE for greenDAO's AbstractDao, keyed by
 * a nullable Long in column _id. The column order is set in three places that must change
 * together: the Properties ordinals, the CREATE TABLE text, and the positions used by bindValues
 * (ordinal + 1) and readEntity (offset + ordinal). On insert the base class binds the entity with
 * bindValues and then hands the new row id to updateKeyAfterInsert. On load it calls readKey and a
 * readEntity method with the cursor offset where this table's columns begin. Only _id and the four
 * TEXT columns may hold NULL; every other column is NOT NULL.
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
 * DAO for table "BOOK_NOTE", in the form greenDAO generates.
*/
public class BookNoteDao extends AbstractDao<BookNote, Long> {

    /**
     * createTable and dropTable spell out the same name as a literal instead of reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "BOOK_NOTE";

    /**
     * Properties of entity BookNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key and the only boxed type (Long), so it can be
         * null until the row exists; its column _id is declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long kept apart from the local _id, matching a NOT NULL column, so it can
         * never be read back as null.
         */
        public final static Property ServerBookNoteId = new Property(1, long.class, "serverBookNoteId", false, "SERVER_BOOK_NOTE_ID");
        public final static Property BookId = new Property(2, long.class, "bookId", false, "BOOK_ID");
        /**
         * String properties like this one map to nullable TEXT columns: bindValues skips a null
         * value and readEntity turns SQL NULL back into null.
         */
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookType = new Property(4, int.class, "bookType", false, "BOOK_TYPE");
        public final static Property PageIndex = new Property(5, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property ChapterNum = new Property(6, int.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property Chapter = new Property(7, String.class, "chapter", false, "CHAPTER");
        public final static Property LineColor = new Property(8, int.class, "lineColor", false, "LINE_COLOR");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property ParagraphIndex = new Property(11, int.class, "paragraphIndex", false, "PARAGRAPH_INDEX");
        public final static Property ElementIndex = new Property(12, int.class, "elementIndex", false, "ELEMENT_INDEX");
        public final static Property CharIndex = new Property(13, int.class, "charIndex", false, "CHAR_INDEX");
        public final static Property ParagraphEndIndex = new Property(14, int.class, "paragraphEndIndex", false, "PARAGRAPH_END_INDEX");
        public final static Property ElementEndIndex = new Property(15, int.class, "elementEndIndex", false, "ELEMENT_END_INDEX");
        public final static Property CharEndIndex = new Property(16, int.class, "charEndIndex", false, "CHAR_END_INDEX");
        public final static Property Percent = new Property(17, int.class, "percent", false, "PERCENT");
        /**
         * Last ordinal, 18, so it binds at index 19 and is read from offset + 18; a new property
         * would take ordinal 19 and has to be added to createTable, both bindValues overloads,
         * both readEntity methods and BookNote's constructor in that position.
         */
        public final static Property Time = new Property(18, long.class, "time", false, "TIME");
    }


    /**
     * Passes only the config to the base class; the second constructor also hands over the
     * DaoSession.
     */
    public BookNoteDao(DaoConfig config) {
        super(config);
    }

    public BookNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "BOOK_NOTE", so
        // running it on an existing table does nothing; with false SQLite reports an error when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, which makes it SQLite's rowid alias:
        // inserting NULL there lets SQLite choose the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVER_BOOK_NOTE_ID\" INTEGER NOT NULL," + // 1: serverBookNoteId
                "\"BOOK_ID\" INTEGER NOT NULL," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_TYPE\" INTEGER NOT NULL," + // 4: bookType
                "\"PAGE_INDEX\" INTEGER NOT NULL," + // 5: pageIndex
                "\"CHAPTER_NUM\" INTEGER NOT NULL," + // 6: chapterNum
                "\"CHAPTER\" TEXT," + // 7: chapter
                "\"LINE_COLOR\" INTEGER NOT NULL," + // 8: lineColor
                "\"DESC\" TEXT," + // 9: desc
                "\"CONTENT\" TEXT," + // 10: content
                "\"PARAGRAPH_INDEX\" INTEGER NOT NULL," + // 11: paragraphIndex
                "\"ELEMENT_INDEX\" INTEGER NOT NULL," + // 12: elementIndex
                "\"CHAR_INDEX\" INTEGER NOT NULL," + // 13: charIndex
                "\"PARAGRAPH_END_INDEX\" INTEGER NOT NULL," + // 14: paragraphEndIndex
                "\"ELEMENT_END_INDEX\" INTEGER NOT NULL," + // 15: elementEndIndex
                "\"CHAR_END_INDEX\" INTEGER NOT NULL," + // 16: charEndIndex
                "\"PERCENT\" INTEGER NOT NULL," + // 17: percent
                "\"TIME\" INTEGER NOT NULL );"); // 18: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false gives DROP TABLE "BOOK_NOTE", which fails if the table is missing; true
        // inserts IF EXISTS and turns that case into a no-op. Existing notes are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookNote entity) {
        // The statement object is reused for many rows, so values from the previous entity must be
        // cleared first; any parameter left unbound after this is NULL, which is how a null id or
        // a null string reaches the table.
        stmt.clearBindings();

        // With no id bound, SQLite assigns the key on insert; with an id bound, the row is written
        // under that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters count from 1, so each index is the property ordinal plus one:
        // ServerBookNoteId has ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getServerBookNoteId());
        stmt.bindLong(3, entity.getBookId());

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        // int values go through bindLong; widening to long loses nothing.
        stmt.bindLong(5, entity.getBookType());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getChapterNum());

        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(8, chapter);
        }
        stmt.bindLong(9, entity.getLineColor());

        // Desc has ordinal 9, so it binds at 10; for a null desc the slot stays NULL after
        // clearBindings.
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getParagraphIndex());
        stmt.bindLong(13, entity.getElementIndex());
        stmt.bindLong(14, entity.getCharIndex());
        stmt.bindLong(15, entity.getParagraphEndIndex());
        stmt.bindLong(16, entity.getElementEndIndex());
        stmt.bindLong(17, entity.getCharEndIndex());
        stmt.bindLong(18, entity.getPercent());
        stmt.bindLong(19, entity.getTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement as the overload above does for greenDAO's
     * DatabaseStatement; the base class may use either, so an index changed in one has to change
     * in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookNote entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getServerBookNoteId());
        stmt.bindLong(3, entity.getBookId());

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        stmt.bindLong(5, entity.getBookType());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getChapterNum());

        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(8, chapter);
        }
        stmt.bindLong(9, entity.getLineColor());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getParagraphIndex());
        stmt.bindLong(13, entity.getElementIndex());
        stmt.bindLong(14, entity.getCharIndex());
        stmt.bindLong(15, entity.getParagraphEndIndex());
        stmt.bindLong(16, entity.getElementEndIndex());
        stmt.bindLong(17, entity.getCharEndIndex());
        stmt.bindLong(18, entity.getPercent());
        stmt.bindLong(19, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start: with offset 0 the key is
        // column 0, and if 19 columns of another table came first, offset is 19 and the key is
        // column 19. SQL NULL yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookNote readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow BookNote's constructor order; many are ints, so
        // a swapped pair such as pageIndex and chapterNum still compiles and silently exchanges
        // values. Only the nullable columns are checked with isNull; NOT NULL columns are read
        // directly.
        BookNote entity = new BookNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // serverBookNoteId
            cursor.getLong(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
            cursor.getInt(offset + 4), // bookType
            cursor.getInt(offset + 5), // pageIndex
            cursor.getInt(offset + 6), // chapterNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter
            cursor.getInt(offset + 8), // lineColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getInt(offset + 11), // paragraphIndex
            cursor.getInt(offset + 12), // elementIndex
            cursor.getInt(offset + 13), // charIndex
            cursor.getInt(offset + 14), // paragraphEndIndex
            cursor.getInt(offset + 15), // elementEndIndex
            cursor.getInt(offset + 16), // charEndIndex
            cursor.getInt(offset + 17), // percent
            cursor.getLong(offset + 18) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookNote entity, int offset) {
        // Writes every column into an existing object through its setters, so a caller holding
        // that object sees the row's current values; it must use the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerBookNoteId(cursor.getLong(offset + 1));
        entity.setBookId(cursor.getLong(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.getInt(offset + 4));
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setChapterNum(cursor.getInt(offset + 6));
        entity.setChapter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLineColor(cursor.getInt(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParagraphIndex(cursor.getInt(offset + 11));
        entity.setElementIndex(cursor.getInt(offset + 12));
        entity.setCharIndex(cursor.getInt(offset + 13));
        entity.setParagraphEndIndex(cursor.getInt(offset + 14));
        entity.setElementEndIndex(cursor.getInt(offset + 15));
        entity.setCharEndIndex(cursor.getInt(offset + 16));
        entity.setPercent(cursor.getInt(offset + 17));
        entity.setTime(cursor.getLong(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookNote entity, long rowId) {
        // rowId is the key SQLite produced for the insert; storing it in the entity lets later
        // update or delete calls find the row, and the same value is returned to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookNote entity) {
        // Null both for a null entity and for one that has not been inserted yet, since its id is
        // still null then.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookNote entity) {
        // True once an id is present, for example after updateKeyAfterInsert; unlike getKey it
        // reads from entity without a null check, so callers pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports BookNote as updateable; to match, updateKeyAfterInsert and the three-argument
        // readEntity both change an existing object rather than build a new one.
        return true;
    }

}
