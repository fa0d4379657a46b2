/*
 * Maps BookThought objects to rows of the SQLite table BOOK_THOUGHT for greenDAO's AbstractDao,
 * keyed by the entity's nullable Long id in column _id. The 23 columns appear in one fixed order
 * in four places: the Properties ordinals, the CREATE TABLE text, the 1-based indices in both
 * bindValues overloads, and the offset + ordinal reads in both readEntity methods. An insert binds
 * the entity through bindValues and then writes the new row id back with updateKeyAfterInsert; a
 * load reads the key with readKey and builds or refreshes the entity with readEntity. The list of
 * replies on BookThought has no column here and never passes through this class.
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
 * DAO for table "BOOK_THOUGHT", in the form greenDAO generates.
*/
public class BookThoughtDao extends AbstractDao<BookThought, Long> {

    /**
     * createTable and dropTable quote "BOOK_THOUGHT" as a literal rather than using this constant,
     * so both must be changed with it.
     */
    public static final String TABLENAME = "BOOK_THOUGHT";

    /**
     * Properties of entity BookThought.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The sole property marked as primary key and the only boxed type, which lets _id be null
         * for a thought that has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The server's id lives in its own NOT NULL column, independent of the local _id.
         */
        public final static Property ServerThoughtId = new Property(1, long.class, "serverThoughtId", false, "SERVER_THOUGHT_ID");
        public final static Property BookId = new Property(2, long.class, "bookId", false, "BOOK_ID");
        /**
         * One of six String properties, with chapter, content, description, headerUrl and
         * nickName; each maps to a TEXT column that allows NULL.
         */
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookType = new Property(4, int.class, "bookType", false, "BOOK_TYPE");
        public final static Property PageIndex = new Property(5, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property ChapterNum = new Property(6, int.class, "chapterNum", false, "CHAPTER_NUM");
        public final static Property Chapter = new Property(7, String.class, "chapter", false, "CHAPTER");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property ParagraphIndex = new Property(10, int.class, "paragraphIndex", false, "PARAGRAPH_INDEX");
        public final static Property ElementIndex = new Property(11, int.class, "elementIndex", false, "ELEMENT_INDEX");
        public final static Property CharIndex = new Property(12, int.class, "charIndex", false, "CHAR_INDEX");
        /**
         * An int flag stored as a NOT NULL INTEGER, like liked, unliked and ownThought below.
         */
        public final static Property IsPublic = new Property(13, int.class, "isPublic", false, "IS_PUBLIC");
        public final static Property Time = new Property(14, long.class, "time", false, "TIME");
        public final static Property HeaderUrl = new Property(15, String.class, "headerUrl", false, "HEADER_URL");
        public final static Property NickName = new Property(16, String.class, "nickName", false, "NICK_NAME");
        public final static Property LikeCount = new Property(17, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property UnlikeCount = new Property(18, int.class, "unlikeCount", false, "UNLIKE_COUNT");
        public final static Property Liked = new Property(19, int.class, "liked", false, "LIKED");
        public final static Property Unliked = new Property(20, int.class, "unliked", false, "UNLIKED");
        public final static Property OwnThought = new Property(21, int.class, "ownThought", false, "OWN_THOUGHT");
        /**
         * Ordinal 22 is the last, so replyCount binds at index 23 and is read from offset + 22; a
         * new property would take ordinal 23 and has to be appended at the same position
         * everywhere the columns are listed.
         */
        public final static Property ReplyCount = new Property(22, int.class, "replyCount", false, "REPLY_COUNT");
    }


    /**
     * Hands only the config to the base class; the next constructor passes the DaoSession as well.
     */
    public BookThoughtDao(DaoConfig config) {
        super(config);
    }

    public BookThoughtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS "BOOK_THOUGHT", which leaves an
        // existing table as it is; false makes SQLite fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and not NOT NULL, so SQLite treats it as the rowid and picks
        // a key when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_THOUGHT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVER_THOUGHT_ID\" INTEGER NOT NULL," + // 1: serverThoughtId
                "\"BOOK_ID\" INTEGER NOT NULL," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_TYPE\" INTEGER NOT NULL," + // 4: bookType
                "\"PAGE_INDEX\" INTEGER NOT NULL," + // 5: pageIndex
                "\"CHAPTER_NUM\" INTEGER NOT NULL," + // 6: chapterNum
                "\"CHAPTER\" TEXT," + // 7: chapter
                "\"CONTENT\" TEXT," + // 8: content
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"PARAGRAPH_INDEX\" INTEGER NOT NULL," + // 10: paragraphIndex
                "\"ELEMENT_INDEX\" INTEGER NOT NULL," + // 11: elementIndex
                "\"CHAR_INDEX\" INTEGER NOT NULL," + // 12: charIndex
                "\"IS_PUBLIC\" INTEGER NOT NULL," + // 13: isPublic
                "\"TIME\" INTEGER NOT NULL," + // 14: time
                "\"HEADER_URL\" TEXT," + // 15: headerUrl
                "\"NICK_NAME\" TEXT," + // 16: nickName
                "\"LIKE_COUNT\" INTEGER NOT NULL," + // 17: likeCount
                "\"UNLIKE_COUNT\" INTEGER NOT NULL," + // 18: unlikeCount
                "\"LIKED\" INTEGER NOT NULL," + // 19: liked
                "\"UNLIKED\" INTEGER NOT NULL," + // 20: unliked
                "\"OWN_THOUGHT\" INTEGER NOT NULL," + // 21: ownThought
                "\"REPLY_COUNT\" INTEGER NOT NULL );"); // 22: replyCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns the drop of a missing table into a no-op, while false makes it an
        // error; every stored thought is removed when the table exists.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_THOUGHT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookThought entity) {
        // The statement is reused for one row after another, so earlier values are cleared first;
        // every slot this method skips is then NULL, which is how a null id or string is stored.
        stmt.clearBindings();

        // Leaving the key unbound lets SQLite assign it; a set id writes the row under that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are ordinal + 1 because SQLite numbers parameters from 1: ServerThoughtId
        // (ordinal 1) binds at 2.
        stmt.bindLong(2, entity.getServerThoughtId());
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

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        // Description has ordinal 9 and binds at 10; headerUrl (15) and nickName (16) below follow
        // the same rule at 16 and 17.
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
        stmt.bindLong(11, entity.getParagraphIndex());
        stmt.bindLong(12, entity.getElementIndex());
        stmt.bindLong(13, entity.getCharIndex());
        stmt.bindLong(14, entity.getIsPublic());
        stmt.bindLong(15, entity.getTime());

        // Null strings are skipped instead of bound, leaving NULL from clearBindings; readEntity
        // turns that back into null.
        String headerUrl = entity.getHeaderUrl();
        if (headerUrl != null) {
            stmt.bindString(16, headerUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
        // The int counters widen to long through bindLong without loss.
        stmt.bindLong(18, entity.getLikeCount());
        stmt.bindLong(19, entity.getUnlikeCount());
        stmt.bindLong(20, entity.getLiked());
        stmt.bindLong(21, entity.getUnliked());
        stmt.bindLong(22, entity.getOwnThought());
        stmt.bindLong(23, entity.getReplyCount());
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the base class may
     * use either, so both must bind the same index to the same value.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookThought entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getServerThoughtId());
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

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
        stmt.bindLong(11, entity.getParagraphIndex());
        stmt.bindLong(12, entity.getElementIndex());
        stmt.bindLong(13, entity.getCharIndex());
        stmt.bindLong(14, entity.getIsPublic());
        stmt.bindLong(15, entity.getTime());

        String headerUrl = entity.getHeaderUrl();
        if (headerUrl != null) {
            stmt.bindString(16, headerUrl);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
        stmt.bindLong(18, entity.getLikeCount());
        stmt.bindLong(19, entity.getUnlikeCount());
        stmt.bindLong(20, entity.getLiked());
        stmt.bindLong(21, entity.getUnliked());
        stmt.bindLong(22, entity.getOwnThought());
        stmt.bindLong(23, entity.getReplyCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor: 0 for a plain query on this
        // table, or for example 23 if a 23-column entity comes first in the row. SQL NULL gives a
        // null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookThought readEntity(Cursor cursor, int offset) {
        // Values go to the 23-argument constructor by position, so their order must match its
        // parameters exactly; only the seven nullable columns (_id and the six TEXT columns) are
        // checked with isNull. thoughtReplies is not part of the row and comes back null.
        BookThought entity = new BookThought( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // serverThoughtId
            cursor.getLong(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
            cursor.getInt(offset + 4), // bookType
            cursor.getInt(offset + 5), // pageIndex
            cursor.getInt(offset + 6), // chapterNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
            cursor.getInt(offset + 10), // paragraphIndex
            cursor.getInt(offset + 11), // elementIndex
            cursor.getInt(offset + 12), // charIndex
            cursor.getInt(offset + 13), // isPublic
            cursor.getLong(offset + 14), // time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // headerUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nickName
            cursor.getInt(offset + 17), // likeCount
            cursor.getInt(offset + 18), // unlikeCount
            cursor.getInt(offset + 19), // liked
            cursor.getInt(offset + 20), // unliked
            cursor.getInt(offset + 21), // ownThought
            cursor.getInt(offset + 22) // replyCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookThought entity, int offset) {
        // Refreshes an existing object from the same offsets the constructor-based overload uses;
        // it sets each stored column but not thoughtReplies, so a list the object already had
        // stays in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerThoughtId(cursor.getLong(offset + 1));
        entity.setBookId(cursor.getLong(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.getInt(offset + 4));
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setChapterNum(cursor.getInt(offset + 6));
        entity.setChapter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParagraphIndex(cursor.getInt(offset + 10));
        entity.setElementIndex(cursor.getInt(offset + 11));
        entity.setCharIndex(cursor.getInt(offset + 12));
        entity.setIsPublic(cursor.getInt(offset + 13));
        entity.setTime(cursor.getLong(offset + 14));
        entity.setHeaderUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLikeCount(cursor.getInt(offset + 17));
        entity.setUnlikeCount(cursor.getInt(offset + 18));
        entity.setLiked(cursor.getInt(offset + 19));
        entity.setUnliked(cursor.getInt(offset + 20));
        entity.setOwnThought(cursor.getInt(offset + 21));
        entity.setReplyCount(cursor.getInt(offset + 22));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookThought entity, long rowId) {
        // Stores the row id SQLite produced for the insert into the entity, so it can be updated
        // or deleted by key later, and returns it to the base class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookThought entity) {
        // Returns null for a null entity and for one never inserted, because its id is still null
        // then.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookThought entity) {
        // True once the entity carries an id; unlike getKey it does not check entity for null, so
        // callers pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
