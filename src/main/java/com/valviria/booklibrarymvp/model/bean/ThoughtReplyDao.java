/*
 * Maps ThoughtReply objects to rows of one SQLite table for greenDAO, whose AbstractDao drives
 * insert, update, load and delete through the hooks below. Column order is the contract that ties
 * them together: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal) must all agree. The int replyId is both
 * the entity key and the table's INTEGER PRIMARY KEY.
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
 * DAO for table "THOUGHT_REPLY".
*/
public class ThoughtReplyDao extends AbstractDao<ThoughtReply, Integer> {

    /**
     * Same name as the one quoted in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "THOUGHT_REPLY";

    /**
     * Properties of entity ThoughtReply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; its column is the one read by
         * readKey and bound first on every write.
         */
        public final static Property ReplyId = new Property(0, int.class, "replyId", true, "REPLY_ID");
        public final static Property BookThoughtId = new Property(1, long.class, "bookThoughtId", false, "BOOK_THOUGHT_ID");
        public final static Property SenderId = new Property(2, int.class, "senderId", false, "SENDER_ID");
        /**
         * SendHeaderUrl is the first nullable column: each String property maps to a TEXT column
         * without NOT NULL, while every primitive property maps to an INTEGER NOT NULL column.
         */
        public final static Property SendHeaderUrl = new Property(3, String.class, "sendHeaderUrl", false, "SEND_HEADER_URL");
        public final static Property ReceiverId = new Property(4, int.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ReceiverName = new Property(5, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property SendName = new Property(6, String.class, "sendName", false, "SEND_NAME");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property ReplyContent = new Property(8, String.class, "replyContent", false, "REPLY_CONTENT");
        public final static Property ParagraphIndex = new Property(9, int.class, "paragraphIndex", false, "PARAGRAPH_INDEX");
        public final static Property ChapterIndex = new Property(10, int.class, "chapterIndex", false, "CHAPTER_INDEX");
    };


    public ThoughtReplyDao(DaoConfig config) {
        super(config);
    }
    
    public ThoughtReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"THOUGHT_REPLY\" (" + //
                "\"REPLY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: replyId
                "\"BOOK_THOUGHT_ID\" INTEGER NOT NULL ," + // 1: bookThoughtId
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 2: senderId
                "\"SEND_HEADER_URL\" TEXT," + // 3: sendHeaderUrl
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 4: receiverId
                "\"RECEIVER_NAME\" TEXT," + // 5: receiverName
                "\"SEND_NAME\" TEXT," + // 6: sendName
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"REPLY_CONTENT\" TEXT," + // 8: replyContent
                "\"PARAGRAPH_INDEX\" INTEGER NOT NULL ," + // 9: paragraphIndex
                "\"CHAPTER_INDEX\" INTEGER NOT NULL );"); // 10: chapterIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise turns a missing table into a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THOUGHT_REPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThoughtReply entity) {
        // Statements can be reused from row to row, so earlier values are cleared first; a null
        // String below is then simply left unbound and its column receives NULL. Example: with
        // replyContent null, parameter 9 stays unbound and REPLY_CONTENT is stored as NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above each property ordinal: replyId (ordinal 0) is
        // parameter 1 and chapterIndex (ordinal 10) is parameter 11.
        stmt.bindLong(1, entity.getReplyId());
        stmt.bindLong(2, entity.getBookThoughtId());
        stmt.bindLong(3, entity.getSenderId());
 
        String sendHeaderUrl = entity.getSendHeaderUrl();
        if (sendHeaderUrl != null) {
            stmt.bindString(4, sendHeaderUrl);
        }
        stmt.bindLong(5, entity.getReceiverId());
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(6, receiverName);
        }
 
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }
        stmt.bindLong(8, entity.getTime());
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(9, replyContent);
        }
        stmt.bindLong(10, entity.getParagraphIndex());
        stmt.bindLong(11, entity.getChapterIndex());
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's own SQLiteStatement; both
     * must be edited together or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThoughtReply entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getReplyId());
        stmt.bindLong(2, entity.getBookThoughtId());
        stmt.bindLong(3, entity.getSenderId());
 
        String sendHeaderUrl = entity.getSendHeaderUrl();
        if (sendHeaderUrl != null) {
            stmt.bindString(4, sendHeaderUrl);
        }
        stmt.bindLong(5, entity.getReceiverId());
 
        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(6, receiverName);
        }
 
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }
        stmt.bindLong(8, entity.getTime());
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(9, replyContent);
        }
        stmt.bindLong(10, entity.getParagraphIndex());
        stmt.bindLong(11, entity.getChapterIndex());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThoughtReply readEntity(Cursor cursor, int offset) {
        // Builds a new instance in constructor argument order; TEXT columns go through isNull so a
        // stored NULL comes back as null, while the NOT NULL integer columns are read directly.
        ThoughtReply entity = new ThoughtReply( //
            cursor.getInt(offset + 0), // replyId
            cursor.getLong(offset + 1), // bookThoughtId
            cursor.getInt(offset + 2), // senderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendHeaderUrl
            cursor.getInt(offset + 4), // receiverId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receiverName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sendName
            cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replyContent
            cursor.getInt(offset + 9), // paragraphIndex
            cursor.getInt(offset + 10) // chapterIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ThoughtReply entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor form, so the two readEntity versions must stay in step.
        entity.setReplyId(cursor.getInt(offset + 0));
        entity.setBookThoughtId(cursor.getLong(offset + 1));
        entity.setSenderId(cursor.getInt(offset + 2));
        entity.setSendHeaderUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiverId(cursor.getInt(offset + 4));
        entity.setReceiverName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setReplyContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParagraphIndex(cursor.getInt(offset + 9));
        entity.setChapterIndex(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Integer updateKeyAfterInsert(ThoughtReply entity, long rowId) {
        // Returns the replyId already on the entity instead of rowId. Because REPLY_ID is an
        // INTEGER PRIMARY KEY, SQLite takes the bound replyId as the row's rowid, so the two agree
        // for a row that was just inserted.
        return entity.getReplyId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(ThoughtReply entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getReplyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ThoughtReply entity) {
        // Any call throws; with a primitive int key every entity always carries a value, so there
        // is no absent-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
