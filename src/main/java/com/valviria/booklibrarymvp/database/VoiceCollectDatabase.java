/*
 * Keeps a local SQLite cache of voice books and their per-book voice records in two tables,
 * "books" and "voice", behind one shared instance. getInstance builds the helper and opens a
 * single writable, write-ahead-logged connection that every method reuses. The read methods map
 * cursor rows to bean objects by column position, and the add methods insert one row each.
 * StoreAllData compares the stored book list with a downloaded model and, if they differ, wipes
 * both tables and reinserts everything from the model. A schema version change drops all tables
 * and recreates them empty.
 */
package com.valviria.booklibrarymvp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.valviria.booklibrarymvp.model.bean.MyCollectAudioDownloadModel;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;

import java.util.ArrayList;
import java.util.List;

public class VoiceCollectDatabase {

    /**
     * Created lazily by the first getInstance call; the Context passed then is the one the helper
     * keeps.
     */
    private static VoiceCollectDatabase sInstance;

    private static final String DATABASE_NAME = "zdebookvoice.db";
    private static final int DATABASE_VERSION = 1;

    // Table names
    public static final String[] TABLE_NAMES = {"books", "voice"};

    /**
     * Indexes into TABLE_NAMES, so TABLE_NAMES[VOICE] is "voice"; onUpgrade drops every name
     * listed in that array.
     */
    public static final int BOOKS = 0;
    public static final int VOICE = 1;

    private Context mContext;
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;

    /**
     * Column names for the books table; they must match VOICE_COLLECT_BOOK_CREATE_TABLE.
     */
    public static class ColumnsBooks {
        public static final String _ID = "_id";
        public static final String BookId = "bookid";
        public static final String Name = "name";
        public static final String Author = "author";
        public static final String ProductCount = "productcount";
        public static final String Cover = "cover";
    }

    /**
     * Column names for the voice table, listed in the same order as the projection in
     * getBookVoiceList, whose positional indexes 0 to 14 depend on that order.
     */
    public static class ColumnsVoice {
        public static final String _ID = "_id";
        public static final String BookId = "bookid";
        public static final String Name = "name";
        public static final String MemberId = "memberid";
        public static final String HeaderUrl = "headerurl";
        public static final String ProductId = "productid";
        public static final String ChapterNum = "chapternum";
        public static final String BookPercent = "bookpercent";
        public static final String ProductTime = "producttime";
        public static final String BrowseCount = "browsecount";
        public static final String LikeCount = "likecount";
        public static final String CollectCount = "collectcount";
        public static final String CommentCount = "commentcount";
        public static final String BookContent = "bookcontent";
        public static final String AudioUrl = "audiourl";
    }

    /**
     * Returns the shared instance, creating it on the first call; later calls ignore their context
     * argument.
     */
    public static VoiceCollectDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceCollectDatabase(context);
        }
        return sInstance;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        Context con;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.con = context;
        }

        /**
         * Called only when the database file does not exist yet, from the getWritableDatabase call
         * in the constructor; it creates both tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("db", "---VoiceCollectDatabase onCreate---");
            db.execSQL(VoiceCollectDatabase.VOICE_COLLECT_VOICE_CREATE_TABLE);
            db.execSQL(VoiceCollectDatabase.VOICE_COLLECT_BOOK_CREATE_TABLE);
        }

        /**
         * Any version change discards all cached data: each table named in TABLE_NAMES is dropped,
         * then onCreate rebuilds the empty schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int i = 0; i < TABLE_NAMES.length; i++) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMES[i]);
            }
            onCreate(db);
        }
    }

    /**
     * These static strings are initialised when this class loads, which happens before getInstance
     * can reach the helper's onCreate, so they are ready when it runs.
     */
    private static final String VOICE_COLLECT_VOICE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAMES[VOICE] +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER, name INTEGER, memberid TEXT, headerurl TEXT, " +
            "productid BIGINT, chapternum INTEGER, bookpercent FLOAT, producttime BIGINT, browsecount INTEGER, " +
            "likecount INTEGER, collectcount INTEGER, commentcount INTEGER, bookcontent TEXT, audiourl TEXT );";

    private static final String VOICE_COLLECT_BOOK_CREATE_TABLE = "CREATE TABLE " + TABLE_NAMES[BOOKS] +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid INTEGER, name TEXT, author TEXT, productcount INTEGER, cover TEXT );";

    /**
     * Opening the writable database here runs onCreate on first use; write-ahead logging then lets
     * reads proceed alongside writes on this connection.
     */
    private VoiceCollectDatabase(Context context) {
        mContext = context;
        mDbHelper = new DatabaseHelper(context);
        mDb = mDbHelper.getWritableDatabase();
        mDb.enableWriteAheadLogging();
    }

    /**
     * Returns every stored book ordered by descending _id, that is newest insert first; an empty
     * table gives an empty list.
     */
    public List<MyReadVoiceBook> getAllVoiceBookList() {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { ColumnsBooks._ID, ColumnsBooks.BookId, ColumnsBooks.Name, ColumnsBooks.Author, ColumnsBooks.ProductCount, ColumnsBooks.Cover
        };

        qb.setTables(TABLE_NAMES[BOOKS]);

        Cursor c = qb.query(mDb, sqlSelect, null, null, null, null, "_id" + " desc");

        List<MyReadVoiceBook> list = new ArrayList<MyReadVoiceBook>();

        // If the query didn't work, return an empty list.
        if (c == null) {
            return list;
        }

        while (c.moveToNext()) {
            MyReadVoiceBook book = new MyReadVoiceBook();
            // Numeric columns are read as strings and parsed; a NULL in bookid or productcount
            // gives a null string, and parseInt then throws.
            book.setBookId(Integer.parseInt(c.getString(1)));
            book.setBookName(c.getString(2));
            book.setAuthor(c.getString(3));
            book.setProductCount(Integer.parseInt(c.getString(4)));
            book.setBookCover(c.getString(5));

            list.add(book);
        }
        c.close();

        return list;
    }

    /**
     * Returns the voice records stored for one book, newest first, filtering on bookid through a
     * bound argument; for example bookId 42 becomes the argument "42".
     */
    public List<MyReadVoiceList.MyReadVoice> getBookVoiceList(int bookId) {
        Log.d("db", "BookId:" + bookId);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { ColumnsVoice._ID, ColumnsVoice.BookId, ColumnsVoice.Name, ColumnsVoice.MemberId, ColumnsVoice.HeaderUrl,
                ColumnsVoice.ProductId, ColumnsVoice.ChapterNum, ColumnsVoice.BookPercent, ColumnsVoice.ProductTime, ColumnsVoice.BrowseCount,
                ColumnsVoice.LikeCount, ColumnsVoice.CollectCount, ColumnsVoice.CommentCount, ColumnsVoice.BookContent, ColumnsVoice.AudioUrl
        };

        qb.setTables(TABLE_NAMES[VOICE]);

        String[] params = new String[1];
        params[0] = Integer.toString(bookId);
        Cursor c = qb.query(mDb, sqlSelect, ColumnsVoice.BookId + "=?", params, null, null, ColumnsVoice._ID
                + " desc");

        List<MyReadVoiceList.MyReadVoice> list = new ArrayList<MyReadVoiceList.MyReadVoice>();

        // If the query didn't work, return an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                Log.d("db", "get voice db item");
                MyReadVoiceList voiceList = new MyReadVoiceList();
                // MyReadVoice is an inner class, so each row creates a fresh MyReadVoiceList only
                // to serve as its enclosing instance.
                MyReadVoiceList.MyReadVoice voice = voiceList.new MyReadVoice();
                voice.setBookId(Integer.parseInt(c.getString(1)));
                voice.setUserName(c.getString(2));
                // memberid is declared TEXT in the schema, so parsing relies on addBookVoice
                // having stored the int userId there.
                voice.setUserId(Integer.parseInt(c.getString(3)));
                voice.setUserHeaderUrl(c.getString(4));
                voice.setProductId(Long.parseLong(c.getString(5)));
                voice.setChapterNum(Integer.parseInt(c.getString(6)));
                voice.setReadPercent(Float.parseFloat(c.getString(7)));
                voice.setProductTime(Long.parseLong(c.getString(8)));
                voice.setBrowseCount(Integer.parseInt(c.getString(9)));
                voice.setLikeCount(Integer.parseInt(c.getString(10)));
                voice.setCollectCount(Integer.parseInt(c.getString(11)));
                voice.setCommentCount(Integer.parseInt(c.getString(12)));
                voice.setBookContent(c.getString(13));
                voice.setAudioUrl(c.getString(14));

                list.add(voice);
            }
            c.close();
        }

        return list;
    }

    /**
     * Inserts one book row. SQLiteDatabase.insert returns -1 on failure and the new row id
     * otherwise, so rowId > 0 is the success test. The same bookId can be added twice and then
     * gives two rows.
     */
    public boolean addVoiceBook(int bookId, String name, String author, int productCount, String cover) {
        ContentValues values = new ContentValues();
        values.put(ColumnsBooks.BookId, bookId);
        values.put(ColumnsBooks.Name, name);
        values.put(ColumnsBooks.Author, author);
        values.put(ColumnsBooks.ProductCount, productCount);
        values.put(ColumnsBooks.Cover, cover);

        long rowId = mDb.insert(TABLE_NAMES[BOOKS], null, values);
        Log.d("db", "add db rowId: " + rowId);
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts one voice record. The parameters map one to one onto the ColumnsVoice columns, with
     * userName stored in name and userId in memberid. Success is judged the same way as in
     * addVoiceBook.
     */
    public boolean addBookVoice(int bookId, String userName, int userId, String userHeaderUrl, long productId, int chapterNum, float percent,
                               long time, int browseCount, int likeCount, int collectCount, int commentCount, String bookContent, String audioUrl) {
        ContentValues values = new ContentValues();
        values.put(ColumnsVoice.BookId, bookId);
        values.put(ColumnsVoice.Name, userName);
        values.put(ColumnsVoice.MemberId, userId);
        values.put(ColumnsVoice.HeaderUrl, userHeaderUrl);
        values.put(ColumnsVoice.ProductId, productId);
        values.put(ColumnsVoice.ChapterNum, chapterNum);
        values.put(ColumnsVoice.BookPercent, percent);
        values.put(ColumnsVoice.ProductTime, time);
        values.put(ColumnsVoice.BrowseCount, browseCount);
        values.put(ColumnsVoice.LikeCount, likeCount);
        values.put(ColumnsVoice.CollectCount, collectCount);
        values.put(ColumnsVoice.CommentCount, commentCount);
        values.put(ColumnsVoice.BookContent, bookContent);
        values.put(ColumnsVoice.AudioUrl, audioUrl);

        long rowId = mDb.insert(TABLE_NAMES[VOICE], null, values);
        Log.d("db", "add addBookVoice rowId: " + rowId);
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * A null where clause deletes every row, and delete returns how many were removed. Voice rows
     * are cleared before book rows. AUTOINCREMENT ids keep rising after the tables are emptied.
     */
    public void clearAllCacheData() {
        int rowCount = mDb.delete(TABLE_NAMES[VOICE], null, null);
        Log.d("db", "VOICE DB count:" + rowCount);
        rowCount = mDb.delete(TABLE_NAMES[BOOKS], null, null);
        Log.d("db", "BOOKS DB count:" + rowCount);
    }

    /**
     * Syncs the cache with a downloaded model, and rewrites both tables only when the book list
     * looks changed.
     */
    public void StoreAllData(MyCollectAudioDownloadModel model)
    {
        List<MyReadVoiceBook> lst = getAllVoiceBookList();
        boolean bchange = true;
        // Lists of different size always count as changed. At equal size, each stored book must
        // match some model book on both bookId and productCount, in any order. For example, stored
        // {(1,3),(2,5)} against model {(2,5),(1,4)}: book 1 finds no pair with count 3, so bchange
        // becomes true. The voice details are never compared.
        if(lst.size() == model.BookList.size())
        {
            bchange = false;
            for(int m = 0; m < lst.size(); m++)
            {
                boolean bfind = false;
                for(int n = 0; n < model.BookList.size(); n++)
                {
                    if((lst.get(m).getBookId() == model.BookList.get(n).getBookId()) &&
                         lst.get(m).getProductCount() == model.BookList.get(n).getProductCount())
                    {
                        bfind = true;
                        break;
                    }
                }
                if(!bfind)
                {
                    bchange = true;
                    break;
                }
            }
        }

        // Clearing first keeps old rows from mixing with new ones; the boolean results of the add
        // calls below are not checked, so a failed insert is only logged.
        if(bchange) {
            Log.d("down", "voice db changed");

            clearAllCacheData();

            for (int i = 0; i < model.BookList.size(); i++) {
                MyReadVoiceBook book = model.BookList.get(i);
                addVoiceBook((int) book.bookId, book.bookName, book.author, book.productCount, book.bookCover);
            }

            for (int i = 0; i < model.DetailList.size(); i++) {
                MyReadVoiceList.MyReadVoice read = model.DetailList.get(i);
                addBookVoice((int) read.bookId, read.userName, read.userId, read.userHeaderUrl, read.productId, read.chapterNum, read.readPercent,
                        read.productTime, read.browseCount, read.likeCount, read.collectCount, read.commentCount, read.BookContent, read.audioUrl);
            }
        }
        else
        {
            // Same book list: both tables are left untouched, including voice details that may
            // differ in the model.
            Log.d("down", "voice db same");
        }
    }
}
